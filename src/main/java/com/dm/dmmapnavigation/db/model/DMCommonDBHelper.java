/*
 * Keeps at most one common POI and one common route, delegating storage to DMCommonPoiDBHelper and
 * DMCommonRouteDBHelper. Each setter clears its table and inserts the new value. Each getter reads
 * all rows and, when more than one is present, deletes every row but the last and returns that
 * one, trimming the table back to a single entry.
 */
package com.dm.dmmapnavigation.db.model;

import com.dm.dmmapnavigation.db.entity.DMCommonPoi;
import com.dm.dmmapnavigation.db.entity.DMCommonRoute;

import java.util.List;

/**
 * @Title: DMCommonDBHelper
 * @Package com.dm.dmmapnavigation.db.model
 */
public class DMCommonDBHelper {

    private static DMCommonDBHelper helper;

    private DMCommonDBHelper() {
    }

    public static DMCommonDBHelper getInstance() {
        if (helper == null) {
            helper = new DMCommonDBHelper();
        }
        return helper;
    }

    public DMCommonPoi getDMCommonPoi() {
        // The list is ordered by createDate descending, so its last element is the row with the
        // earliest createDate.
        List<DMCommonPoi> list = DMCommonPoiDBHelper.getInstance().getAllItems();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            if (list.size() > 1) {
                // With three rows, indices 0 and 1 are deleted and index 2 is returned.
                for (int i = 0; i < list.size() - 1; i++) {
                    list.get(i).delete();
                }
                return list.get(list.size() - 1);
            } else {
                return list.get(0);
            }
        }
    }

    public void setDMCommonPoi(DMCommonPoi poi) {
        // The clear is queued asynchronously while the insert runs at once on the calling thread.
        DMCommonPoiDBHelper.getInstance().deleteAllItem();
        DMCommonPoiDBHelper.getInstance().insertItem(poi);
    }

    public void clearDMCommonPoi() {
        DMCommonPoiDBHelper.getInstance().deleteAllItem();
    }

    public DMCommonRoute getCommonRoute() {
        // Same trimming as getDMCommonPoi, applied to the route table.
        List<DMCommonRoute> list = DMCommonRouteDBHelper.getInstance().getAllItems();
        if (list == null || list.size() == 0) {
            return null;
        } else {
            if (list.size() > 1) {
                for (int i = 0; i < list.size() - 1; i++) {
                    list.get(i).delete();
                }
                return list.get(list.size() - 1);
            } else {
                return list.get(0);
            }
        }
    }

    public void setDMCommonRoute(DMCommonRoute commonRoute) {
        DMCommonRouteDBHelper.getInstance().deleteAllItems();
        DMCommonRouteDBHelper.getInstance().insertItem(commonRoute);
    }

    public void clearDMCommonRoute() {
        DMCommonRouteDBHelper.getInstance().deleteAllItems();
    }
}
