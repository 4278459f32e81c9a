package com.dm.dmmapnavigation.map.naver.helper;

import android.content.Context;
import android.content.Intent;

import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.DMLatLng;
import com.dm.dmmapnavigation.map.entity.DMRouteLine;
import com.dm.dmmapnavigation.map.entity.RouteType;
import com.dm.dmmapnavigation.map.infer.ShareHelper;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;

import java.net.URLEncoder;

/**
 * 네이버 공유 헬퍼
 */

public class NaverShareHelper implements ShareHelper {
    /**
     * Process-wide single instance; each getInstance call hands in the Context that shares next.
     */
    private static NaverShareHelper helper;
    /**
     * Replaced on every getInstance call, so sharing always runs against the caller's most recent
     * Context rather than the one that created the instance.
     */
    private Context context;
    /**
     * Readable part of the current message; each share method overwrites it before building the
     * text.
     */
    private String shareContent;

    private NaverShareHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily on first use, then always swaps in the given Context, even when
     * the instance already existed.
     */
    public static NaverShareHelper getInstance(Context context) {
        if (helper == null) {
            helper = new NaverShareHelper(context);
        }
        helper.context = context;

        return helper;
    }

    @Override
    public void shareLocation(DMLatLng latLng, String addr) {
        if (!CommonUtils.isNetworkAvailable(DMMapApplication.application)) {
            return;
        }
        shareContent = addr;

        String naverShareContent = "nmap://map?lat=" + latLng.getLatitude() + "&lng=" + latLng.getLongitude() + "&zoom=17&appname=com.dm.dmmapnavigation";

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Joins description, tag string and link, then replaces every pair of consecutive
        // ideographic full stops in the whole text with a single one.
        sendIntent.putExtra(Intent.EXTRA_TEXT, (shareContent + context.getString(R.string.string_share_content_tag) + naverShareContent).replaceAll("。。", "。"));
        // 支持的文件类型
        sendIntent.setType("text/plain");
        // 带有intent的选择列表
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.string_share_title_tag)));
    }

    @Override
    public void sharePoi(DMPoi poi) {
        // Readable text is "name:address", while the link's name parameter below carries only the
        // address.
        shareContent = poi.getName() + ":" + poi.getAddr();

        // URLEncoder form-encodes the address, so spaces become "+" and non-ASCII characters
        // become percent escapes that keep the query string intact.
        String poiShareContent = "nmap://place?lat=" + poi.getLat() + "&lng=" + poi.getLon() + "&appname=com.dm.dmmapnavigation"+ "&name="+ URLEncoder.encode(poi.getAddr());

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, (shareContent + context.getString(R.string.string_share_content_tag) + poiShareContent).replaceAll("。。", "。"));

        // 支持的文件类型
        sendIntent.setType("text/plain");

        // 带有intent的选择列表
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.string_share_title_tag)));
    }

    /**
     * 分享路线
     */
    @Override
    public void shareRouteLine(DMRouteLine line) {
        if (!CommonUtils.isNetworkAvailable(DMMapApplication.application)) {
            return;
        }
        DMLatLng enter = line.getEnter();
        DMLatLng exit = line.getExit();
        String lineType;
        String routePath;
        // dataType is compared with RouteType ordinals: driving maps to route/car and bus to
        // route/public. Any other value, walking or unknown, falls to route/walk with the walking
        // label.
        if (line.getDataType() == RouteType.LINE_DRIVING.ordinal()) {
            lineType = this.context.getString(R.string.string_share_line_driving);
            routePath = "route/car";
        } else if (line.getDataType() == RouteType.LINE_BUS.ordinal()) {
            lineType = this.context.getString(R.string.string_share_line_bus);
            routePath = "route/public";
        } else {
            lineType = this.context.getString(R.string.string_share_line_walking);
            routePath = "route/walk";
        }

        // Type label and line content are joined with no separator.
        shareContent = lineType + line.getContent();
        // Start point uses the s-prefixed parameters and destination the d-prefixed ones. Both
        // names are URL-encoded, and coordinates are written as raw doubles.
        String lineShareContent = "nmap://" + routePath +
                "?slat=" + enter.getLatitude() +
                "&slng=" + enter.getLongitude() +
                "&sname=" + URLEncoder.encode(line.getEnterName()) +
                "&dlat=" + exit.getLatitude() +
                "&dlng=" + exit.getLongitude() +
                "&dname=" + URLEncoder.encode(line.getExitName()) +
                "&appname=com.dm.dmmapnavigation";

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, (shareContent + context.getString(R.string.string_share_content_tag) + lineShareContent).replaceAll("。。", "。"));

        // 支持的文件类型
        sendIntent.setType("text/plain");

        // 带有intent的选择列表
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.string_share_title_tag)));
    }
}
