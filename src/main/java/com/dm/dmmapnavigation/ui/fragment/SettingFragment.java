/*
 * Shows the app's settings as a list and carries out the action for a tapped row. The recycler
 * view is built in onAttach with uiHandler. Row callbacks arrive on the main thread as messages
 * carrying a SettingItem and its row position. handleSetting dispatches on the SETTING constant:
 * it flips a stored value, opens a choice dialog, or starts another activity. Its boolean result
 * decides whether that one row is redrawn. The hosting activity must call registerMainContext
 * before a map-engine row is tapped, because that branch uses mainContext without a null check.
 */
package com.dm.dmmapnavigation.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dm.dmmapnavigation.MainActivity;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.application.AppLocalData;
import com.dm.dmmapnavigation.application.AppLocalData.DEFLECTION_VALUE;
import com.dm.dmmapnavigation.application.AppLocalData.DISTANCE_VALUE;
import com.dm.dmmapnavigation.application.AppLocalData.LANGUAGE_VALUE;
import com.dm.dmmapnavigation.application.AppLocalData.MAP_ENGINE_VALUE;
import com.dm.dmmapnavigation.application.AppLocalData.SETTING;
import com.dm.dmmapnavigation.application.DMMapApplication;
import com.dm.dmmapnavigation.map.entity.DMLocation;
import com.dm.dmmapnavigation.tts.SpeakerManager;
import com.dm.dmmapnavigation.tts.TtsLevel;
import com.dm.dmmapnavigation.ui.activity.AppAboutActivity;
import com.dm.dmmapnavigation.ui.activity.FeedbackActivity;
import com.dm.dmmapnavigation.ui.activity.CommonSettingActivity;
import com.dm.dmmapnavigation.ui.adapter.SettingItemQuickAdapter;
import com.dm.dmmapnavigation.ui.entity.SettingItem;
import com.dm.dmmapnavigation.ui.tool.DebugUtil;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.view.SettingItemQuickRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends Fragment {

    public final static String FRAGMENT_TAG = SettingFragment.class.getName();
    private Context context;
    /**
     * Set only through registerMainContext. COMMON_ITEM tolerates it being null, but MAP_ENGINE
     * does not.
     */
    private MainActivity mainContext;
    @BindView(R.id.layout_frame)
    FrameLayout layoutFrame;
    Unbinder unbinder;
    private View view;
    /**
     * Created in onAttach, before onCreateView adds its content view into layoutFrame.
     */
    private SettingItemQuickRecyclerView recyclerView;

    /**
     * Bound to the main looper, so the adapter updates below run on the UI thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only CALLBACK_DATA messages are handled; any other what value is dropped.
            if (UiHandlerDataCompressUtil.CALLBACK_DATA != msg.what)
                return;
            Bundle dataBundle = msg.getData();
            Serializable serializable = dataBundle.getSerializable(UiHandlerDataCompressUtil.BUNDLE_KEY_DATA);
            // A missing position becomes -1, and then no row is refreshed even if the setting
            // changed.
            int position = dataBundle.getInt(UiHandlerDataCompressUtil.BUNDLE_KEY_POSITION, -1);
            if (serializable == null)
                DebugUtil.d("error");
            else if (serializable instanceof SettingItem) {
                // For example, a DIRECTION_AB tap at position 3 flips the stored boolean, returns
                // true, and so calls notifyItemChanged(3).
                boolean isSubmit = handleSettingItem((SettingItem) serializable);
                if (isSubmit && position != -1) {
                    SettingItemQuickAdapter adapter = recyclerView.getAdapter();
                    adapter.notifyItemChanged(position);
                }
            }
        }
    };

    /**
     * Returns false when the row has no SETTING. Any exception thrown by handleSetting is logged
     * and also reported as false, so one failing action does not escape the handler.
     */
    private boolean handleSettingItem(SettingItem settingItem) {
        if (settingItem.getSettingItem() != null)
            try {
                return handleSetting(settingItem.getSettingItem());
            } catch (Exception e) {
                DebugUtil.d(e.toString(), e);
            }
        return false;
    }

    /**
     * Returns true when the row should be redrawn. Dialog branches return true right after showing
     * the dialog, before any choice is made. Their listeners then store the pick and call
     * notifyDataSetChanged themselves. Branches that only launch an activity return false.
     */
    private boolean handleSetting(AppLocalData.SETTING settingItem) {
        switch (settingItem) {
            case TTS_SETTING: {
                // Opens the system text-to-speech settings screen by its action string. NEW_TASK
                // lets it start as a separate task.
                Intent intent = new Intent();
                intent.setAction("com.android.settings.TTS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            return true;
            case MAP_ENGINE: { // 切换地图引擎
                // Reads the stored int, maps it to an engine, and writes the other engine's
                // ordinal. Each tap therefore toggles between the two handled values.
                MAP_ENGINE_VALUE oldMapEngine = MAP_ENGINE_VALUE.findItemByIndex(AppLocalData.getIntegerSetting(settingItem));
                String changeMapEngineStr = "";
                switch (oldMapEngine) {
                    case NAVER: {
                        AppLocalData.setAppLocationData(settingItem, MAP_ENGINE_VALUE.GOOGLE.ordinal());
                        changeMapEngineStr = String.format(mainContext.getString(R.string.map_engine_str), MAP_ENGINE_VALUE.GOOGLE.getStr());
                        break;
                    }
                    case GOOGLE: {
                        AppLocalData.setAppLocationData(settingItem, MAP_ENGINE_VALUE.NAVER.ordinal());
                        changeMapEngineStr = String.format(mainContext.getString(R.string.map_engine_str), MAP_ENGINE_VALUE.NAVER.getStr());
                        break;
                    }
                }
                // Announces the new engine through TTS at WARNING level. It then asks the activity
                // to rebuild the map for the new type.
                SpeakerManager.getInstance().speak(TtsLevel.WARNING, changeMapEngineStr);
                mainContext.resetMapType();
            }
            return true;
            case ROUTE_DISTANCE_VALUE: {
                DISTANCE_VALUE nowItem = DISTANCE_VALUE.findItemByIndex(AppLocalData.getIntegerSetting(settingItem));
                String[] items = getAllDistanceValue();
                // Preselects the current ordinal. The listener stores which, the picked position
                // in items. Items follow DISTANCE_VALUE.values() order, so position i is the
                // constant with ordinal i.
                DialogUtil.radioDialogBuilder(context, R.string.setting_item_distance, nowItem.ordinal(), items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppLocalData.setAppLocationData(settingItem, which);
                        SettingItemQuickAdapter adapter = recyclerView.getAdapter();
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                }).show();
            }
            return true;
            case ROUTE_DEFLECTION_VALUE: {
                DEFLECTION_VALUE nowItem = DEFLECTION_VALUE.findItemByIndex(AppLocalData.getIntegerSetting(settingItem));
                String[] items = getAllDeflectionValue();
                // Same flow as the distance dialog, but over the DEFLECTION_VALUE labels.
                DialogUtil.radioDialogBuilder(context, R.string.setting_item_distance, nowItem.ordinal(), items, (dialog, which) -> {
                    AppLocalData.setAppLocationData(settingItem, which);
                    SettingItemQuickAdapter adapter = recyclerView.getAdapter();
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }).show();
            }
            return true;
            case DIRECTION_AB: {
                // Writes back the negation of the stored boolean. No dialog is shown, so the row
                // refresh comes from the returned true.
                AppLocalData.setAppLocationData(settingItem, !AppLocalData.getBooleanSetting(settingItem));
            }
            return true;
            case COMMON_ITEM: {
                // Stays null when no activity was registered; the null is passed on to
                // compressData as is.
                DMLocation dmLocation = null;
                if (mainContext != null) {
                    dmLocation = mainContext.getLocation();
                }
                Intent intent = CommonSettingActivity.compressData(getActivity(), dmLocation);
                startActivity(intent);
            }
            return false;
            case APP_ABOUT:
                startActivity(new Intent(getActivity(), AppAboutActivity.class));
                return false;
            case FEEDBACK:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                return false;
            case LOCAL_SETTING: {
                int index = AppLocalData.getIntegerSetting(settingItem);
                // The stored int is resolved with findItemByValue, while the listener stores the
                // picked list position.
                LANGUAGE_VALUE nowItem = LANGUAGE_VALUE.findItemByValue(index);
                String[] items = getAllLanguageValue();
                DialogUtil.radioDialogBuilder(context, R.string.string_local_setting, nowItem.ordinal(), items, (dialog, which) -> {
                    // Picking a different entry stores it, refreshes the list and offers a
                    // restart. Picking the same entry only closes the dialog.
                    if (which != index) {
                        AppLocalData.setAppLocationData(settingItem, which);
                        SettingItemQuickAdapter adapter = recyclerView.getAdapter();
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                        // OK dismisses and calls restartApp on the application. Cancel only
                        // dismisses, which leaves the new value stored while the app keeps
                        // running.
                        DialogUtil.okCancelDialogBuilder(context, "", getString(R.string.language_with_relunch_app), (dialog1, which1) -> {
                            dialog1.dismiss();
                            DMMapApplication.application.restartApp();
                        }, (dialog1, which1) -> dialog1.dismiss()).show();
                    } else {
                        dialog.dismiss();
                    }
                }).show();
            }
            return true;
        }
        // Reached only for SETTING constants without a case above, and those rows are never
        // redrawn.
        return false;
    }

    public SettingFragment() {
    }

    /**
     * Must run before any MAP_ENGINE tap; it is not checked for null.
     */
    public void registerMainContext(MainActivity mainContext) {
        this.mainContext = mainContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Passing uiHandler is what routes row callbacks into handleMessage. The list is filled
        // once and loading is closed, since the setting rows are fixed.
        recyclerView = new SettingItemQuickRecyclerView(context, uiHandler);
        List<SettingItem> settingItems = getAllSetting();
        recyclerView.setDataList(settingItems);
        recyclerView.closeLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.view_simple_framelayout, container, false);
        // Binding fills layoutFrame, which must happen before addView below.
        unbinder = ButterKnife.bind(this, view);
        layoutFrame.addView(recyclerView.getContentView());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding, which sets layoutFrame to null; recyclerView itself is kept.
        unbinder.unbind();
    }

    /**
     * Null until onCreateView has run.
     */
    public View getContentView() {
        return this.view;
    }

    /**
     * 获取所有设置
     */
    private List<SettingItem> getAllSetting() {
        // Keeps only constants whose isShow() is true, in their declaration order.
        List<SettingItem> settingItems = new ArrayList<>();
        AppLocalData.SETTING[] settings = AppLocalData.SETTING.values();
        for (SETTING item : settings) {
            if (item.isShow()) {
                settingItems.add(new SettingItem(item));
            }
        }
        return settingItems;
    }

    /**
     * Labels are in DISTANCE_VALUE.values() order, so a dialog position equals the constant's
     * ordinal.
     */
    private String[] getAllDistanceValue() {
        List<String> distanceValueStrList = new ArrayList<>();
        DISTANCE_VALUE[] values = DISTANCE_VALUE.values();
        for (DISTANCE_VALUE item : values) {
            distanceValueStrList.add(item.getValueStr());
        }
        return distanceValueStrList.toArray(new String[0]);
    }

    /**
     * Same order rule as getAllDistanceValue, applied to DEFLECTION_VALUE.
     */
    private String[] getAllDeflectionValue() {
        List<String> distanceValueStrList = new ArrayList<>();
        DEFLECTION_VALUE[] values = DEFLECTION_VALUE.values();
        for (DEFLECTION_VALUE item : values) {
            distanceValueStrList.add(item.getValueStr());
        }
        return distanceValueStrList.toArray(new String[0]);
    }

    /**
     * Uses getStr() labels in LANGUAGE_VALUE.values() order.
     */
    private String[] getAllLanguageValue() {
        List<String> localValueStrList = new ArrayList<>();
        LANGUAGE_VALUE[] values = LANGUAGE_VALUE.values();
        for (LANGUAGE_VALUE item : values) {
            localValueStrList.add(item.getStr());
        }
        return localValueStrList.toArray(new String[0]);
    }
}
