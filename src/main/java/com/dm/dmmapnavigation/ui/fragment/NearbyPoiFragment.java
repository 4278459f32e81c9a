/*
 * Shows nearby points of interest inside one frame, which holds either a list of category tags or
 * a list of POI search results. Both lists are created in onAttach and report back through
 * uiHandler on the main looper. Data messages carrying a tag start a nearby search with that tag,
 * and those carrying a POI click open the POI. Status messages end or fail the POI list's loading.
 * onResume refills the frame for the current map engine: NAVER always shows the POI list and
 * searches at once with no tag, while other engines restore whichever list was showing.
 * registerMainContext supplies the activity whose location every search uses, and reset steps back
 * from results.
 */
package com.dm.dmmapnavigation.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dm.dmmapnavigation.MainActivity;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.db.entity.DMPoi;
import com.dm.dmmapnavigation.map.entity.NaverSearchTag;
import com.dm.dmmapnavigation.map.entity.SearchTag;
import com.dm.dmmapnavigation.map.entity.SearchType;
import com.dm.dmmapnavigation.map.factory.MapHelperBuilder;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;
import com.dm.dmmapnavigation.ui.tool.DebugUtil;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.view.KeyValueQuickRecyclerView;
import com.dm.dmmapnavigation.ui.view.PoiSearchQuickRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近poi页面内容
 */
public class NearbyPoiFragment extends Fragment {

    public static final String FRAGMENT_TAG = "com.dm.dmmapnavigation.ui.fragment.NearbyPoiFragment";

    /**
     * Filled by ButterKnife in onCreateView and nulled in onDestroyView. Every method that fills
     * it calls removeAllViews first, so it holds one list at a time.
     */
    @BindView(R.id.layout_frame)
    FrameLayout layoutFrame;

    /**
     * Both lists are created in onAttach and outlive the fragment's view, so their content and
     * loaded results survive a view rebuild; only layoutFrame is rebound.
     */
    private KeyValueQuickRecyclerView<TagKeyValue> keyValueView;
    private PoiSearchQuickRecyclerView poiSearchView;

    /**
     * Null until registerMainContext is called. onResume and reset check it, but the two click
     * callbacks dereference it directly.
     */
    private MainActivity mainContext;
    /**
     * True while the POI result list is the frame's content. onResume reads it to restore the same
     * list, and reset reads it to decide whether there is anything to step back from.
     */
    private boolean showedPoiView;

    /**
     * Ordinal of the map engine the tag list was last built for, compared in onResume to detect an
     * engine switch.
     */
    private int mapType;

    private View contentView;
    Unbinder unbinder;

    /**
     * 处理数据数据的handler
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // message.what picks the route: data messages carry a payload, status messages carry
            // only a load state; any other value is ignored.
            int type = message.what;
            switch (type) {
                case UiHandlerDataCompressUtil.CALLBACK_DATA:
                    handleData(message);
                    break;
                case UiHandlerDataCompressUtil.CALLBACK_STATUS:
                    handleStatus(message);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A completed or empty load ends loading normally, an error marks it; any other status is
     * ignored.
     */
    private void handleStatus(Message message) {
        // The status is read from the same BUNDLE_KEY_TYPE key that carries the click type in data
        // messages.
        Bundle bundle = message.getData();
        int status = bundle.getInt(UiHandlerDataCompressUtil.BUNDLE_KEY_TYPE);
        switch (status) {
            case PoiSearchQuickRecyclerView.LOAD_COMPLETE:
            case PoiSearchQuickRecyclerView.LOAD_NONE:
                poiSearchView.loadComplete();
                break;
            case PoiSearchQuickRecyclerView.LOAD_ERROR:
                poiSearchView.loadError();
                break;
        }
    }

    /**
     * The payload's runtime type tells which list sent it: a DMPoi comes from the POI result list,
     * a TagKeyValue from the tag list. Any other type is dropped silently, and a missing payload
     * is only logged.
     */
    private void handleData(Message message) {
        Bundle bundle = message.getData();
        Serializable serializable = bundle.getSerializable(UiHandlerDataCompressUtil.BUNDLE_KEY_DATA);
        if (serializable == null) {
            DebugUtil.d("error");
            return;
        }
        if (serializable instanceof DMPoi) {
            // The view id and click type are read only for POI payloads, since tag taps need
            // neither.
            int fromViewId = bundle.getInt(UiHandlerDataCompressUtil.BUNDLE_KEY_VIEW_ID);
            int requestType = bundle.getInt(UiHandlerDataCompressUtil.BUNDLE_KEY_TYPE);
            handleCallBackDMPoi((DMPoi) serializable, fromViewId, requestType);
        } else if (serializable instanceof TagKeyValue) {
            handleCallBackKeyValueItem((TagKeyValue) serializable);
        }
    }

    /**
     * Only a click acts on a POI; a long press is dropped.
     */
    private void handleCallBackDMPoi(DMPoi poi, int fromViewId, int type) {
        switch (type) {
            case UiHandlerDataCompressUtil.KEY_TYPE_CLICK_SHORT:
                // Passes the activity's current location, which may be null. Any other click type,
                // such as a long press, reaches the default branch and does nothing.
                UiHandlerDataCompressUtil.onDMPoiClick(mainContext, mainContext.getLocation(), poi, fromViewId);
                break;
            default:
                break;
        }
    }

    /**
     * A tag tap swaps the frame to the POI list first, so the results of the search that follows
     * appear in view, then searches near the current location using the tag's query string.
     */
    private void handleCallBackKeyValueItem(TagKeyValue tagKeyValue) {
        showPoi();
        String tag = tagKeyValue.getTag();
        poiSearchView.searchPoi(mainContext.getLocation(), tag, SearchType.POI_NEARBY);
    }

    public void registerMainContext(MainActivity activity) {
        mainContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Records the engine the first tag list is built for, so onResume can spot a later switch.
        mapType = MapHelperBuilder.getMapEngineType();
        keyValueView = new KeyValueQuickRecyclerView<>(context, uiHandler);
        // getAllTagItem reads the engine again itself, so this list matches the value just stored
        // in mapType.
        keyValueView.setDataList(getAllTagItem());
        keyValueView.closeLoad();
        poiSearchView = new PoiSearchQuickRecyclerView(context, uiHandler);
        showedPoiView = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        contentView = inflater.inflate(R.layout.view_simple_framelayout, container, false);
        // Fills layoutFrame from the inflated layout; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        poiSearchView.onResume();
        // Emptied first because a resumed fragment may still hold a list from its last resume;
        // each branch below adds exactly one.
        layoutFrame.removeAllViews();
        // The engine may have been changed elsewhere while this fragment was paused.
        int currentType = MapHelperBuilder.getMapEngineType();
        if (mapType != currentType) {
            mapType = currentType;
            keyValueView.setDataList(getAllTagItem());
            // The other engine's POI list is not kept: the rebuilt tag list shows first.
            showedPoiView = false;
        }
        // With the NAVER engine the tag list is never shown: every resume shows the POI list and
        // searches with a null tag, but only once an activity and a location are available.
        if (mapType == AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal()) {
            showedPoiView = true;
            layoutFrame.addView(poiSearchView.getContentView());
            // 进来就开始查
            if (mainContext != null && mainContext.getLocation() != null) {
                poiSearchView.searchPoi(mainContext.getLocation(), null, SearchType.POI_NEARBY);
            }
        } else {
            // For other engines, whichever list was showing before is restored, including earlier
            // search results.
            if (showedPoiView) {
                layoutFrame.addView(poiSearchView.getContentView());
            } else {
                layoutFrame.addView(keyValueView.getContentView());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only layoutFrame is released; the two list views stay alive for the next onCreateView.
        unbinder.unbind();
    }

    /**
     * 重置显示内容
     *
     * @return 是否正在显示poi列表
     */
    public boolean reset() {
        // With results showing, they are cleared first. On NAVER the POI list stays and a fresh
        // untagged search starts; on other engines the frame returns to the tag list. Either way
        // the result is true. With the tag list already showing, nothing changes and the result is
        // false.
        if (showedPoiView) {
            poiSearchView.clearData();
            if (mapType == AppLocalData.MAP_ENGINE_VALUE.NAVER.ordinal()) {
                if (mainContext != null && mainContext.getLocation() != null) {
                    poiSearchView.searchPoi(mainContext.getLocation(), null, SearchType.POI_NEARBY);
                }
                return true;
            }
            showKeyValue();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Switches the frame to the tag list and records that results are no longer shown.
     */
    public void showKeyValue() {
        showedPoiView = false;
        layoutFrame.removeAllViews();
        layoutFrame.addView(keyValueView.getContentView());
    }

    /**
     * Switches the frame to the POI result list without starting a search; callers start one
     * themselves.
     */
    public void showPoi() {
        showedPoiView = true;
        layoutFrame.removeAllViews();
        layoutFrame.addView(poiSearchView.getContentView());
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * With the GOOGLE engine the list holds every SearchTag except NEARBY, each paired with its
     * Google search tag. Any other engine gets every NaverSearchTag. For example, five SearchTag
     * values give four items.
     */
    private List<TagKeyValue> getAllTagItem() {
        List<TagKeyValue> result = new ArrayList<>();
        if (MapHelperBuilder.getMapEngineType() == AppLocalData.MAP_ENGINE_VALUE.GOOGLE.ordinal()) {
            for (SearchTag tag : SearchTag.values()) {
                if (tag == SearchTag.NEARBY) {
                    continue;
                }
                result.add(new TagKeyValue(tag.getItem(), tag.getGoogleSearchTag()));
            }
        } else {
            for (NaverSearchTag tag : NaverSearchTag.values()) {
                result.add(new TagKeyValue(tag.getItem(), tag.getTag()));
            }
        }
        return result;
    }

    /**
     * A tag list item that travels inside a handler Bundle as a Serializable payload; handleData
     * recognises it by this type.
     */
    class TagKeyValue extends KeyValueItem implements Serializable {

        private String tag;
        private String name;

        /**
         * value is the text shown in the list; tag is the query string that
         * handleCallBackKeyValueItem passes to the nearby search. Tips and description are hidden,
         * so only the text shows.
         */
        TagKeyValue(String value, String tag) {
            this.tag = tag;
            setContent(value);
            setHideTips(true);
            setHideDescription(true);
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
