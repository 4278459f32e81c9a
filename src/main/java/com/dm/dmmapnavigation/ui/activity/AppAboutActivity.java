/*
 * About screen that shows one row with the current version, plus the flow for checking and
 * installing an update. Tapping the row asks the AppVersionUtil singleton to check. Its callbacks
 * post a CHECK_STATUS to a main-looper handler, which shows a toast or builds the update dialog.
 * The dialog's OK button starts the download. Download callbacks move the progress bar, and on
 * completion the file's MD5 is compared with the expected one before installing and closing the
 * screen. Any download failure is also routed through the handler, which shows a toast and closes
 * the dialog.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.ui.base.BaseSimpleListActivity;
import com.dm.dmmapnavigation.ui.entity.KeyValueItem;
import com.dm.dmmapnavigation.ui.tool.AppVersionUtil;
import com.dm.dmmapnavigation.ui.tool.DebugUtil;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.tool.FileDownloadUtil;
import com.dm.dmmapnavigation.ui.tool.ToastUtil;
import com.dm.dmmapnavigation.ui.tool.UiHandlerDataCompressUtil;
import com.dm.dmmapnavigation.ui.tool.ViewBuilderUtil;
import com.dm.dmmapnavigation.ui.view.KeyValueQuickRecyclerView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppAboutActivity extends BaseSimpleListActivity<KeyValueQuickRecyclerView<KeyValueItem>> implements AppVersionUtil.OnCheckAppVersionListener, FileDownloadUtil.MyDownloadListener {

    //数据管理
    private AppVersionUtil versionUtil;

    //弹窗相关
    private View updateDialogView;
    /**
     * Stays null until an update has been offered; the dialog's button clicks and the failure
     * handling use it.
     */
    private AlertDialog updateDialog;
    /**
     * Found inside the dialog view that resetDialogModel builds, so the progress callbacks depend
     * on that view existing.
     */
    private NumberProgressBar progressBar;

    //需要申请的权限
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;


    @Override
    protected void setActivityTitle() {
        setTitle(R.string.setting_bar_about);
    }

    @Override
    protected void initRecyclerView() {
        recyclerView = new KeyValueQuickRecyclerView<>(this, uiHandler);
        recyclerView.setDataList(getAllItemList());
        recyclerView.closeLoad();

        // The listeners are registered only after the list is built, so check and download
        // callbacks reach this activity from then on.
        initUpdateUtil();
    }

    private void initUpdateUtil() {
        versionUtil = AppVersionUtil.getInstance();
        versionUtil.setOnCheckAppVersionListener(this);
        versionUtil.setMyDownloadListener(this);
    }

    /**
     * Builds a new dialog view each time an update is found. Because the view is built with
     * uiHandler, its OK and Cancel clicks arrive in onItemClick as non-KeyValueItem clicks.
     */
    private void resetDialogModel() {
        ViewBuilderUtil viewBuilderUtil = new ViewBuilderUtil(context, R.layout.dialog_update, uiHandler);
        viewBuilderUtil.setClickListener(R.id.btn_ok, R.id.btn_cancel);
        viewBuilderUtil.setViewText(R.id.update_content, versionUtil.getUpdateInfo());

        // A forced update hides Cancel, which leaves OK as the only way out of the dialog.
        if (versionUtil.isUpdateForce()) {
            viewBuilderUtil.setViewVisible(R.id.btn_cancel, false);
        }

        updateDialogView = viewBuilderUtil.getContentView();
        progressBar = updateDialogView.findViewById(R.id.number_progress_bar);
    }

    @Override
    protected void onItemClick(Serializable item, int viewId, int position, int type) {
        // A long press is ignored on this screen.
        if (type == UiHandlerDataCompressUtil.KEY_TYPE_CLICK_LONG) {
            return;
        }
        if (item instanceof KeyValueItem) {
            handleItemClick((KeyValueItem) item);
        } else {
            //dialog相关
            if (viewId == R.id.btn_cancel) {
                updateDialog.dismiss();
            } else if (viewId == R.id.btn_ok) {
                // Making the dialog non-cancelable and disabling both buttons keeps it on screen
                // and stops a second download from starting while this one runs.
                updateDialog.setCancelable(false);
                updateDialogView.findViewById(R.id.btn_ok).setEnabled(false);
                updateDialogView.findViewById(R.id.btn_cancel).setEnabled(false);

                progressBar.setVisibility(View.VISIBLE);
                progressBar.setReachedBarHeight(20);
                progressBar.setUnreachedBarHeight(20);
                progressBar.setReachedBarColor(Color.rgb(52, 152, 219));
                progressBar.setUnreachedBarColor(Color.rgb(34, 34, 34));
                progressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Visible);
                versionUtil.downLoadAPK();
            }
        }
    }

    /**
     * 处理列表项点击事件
     * @param item 列表项
     */
    private void handleItemClick(KeyValueItem item) {
        switch (item.getItemId()) {
            case R.string.about_version:
                versionUtil.checkVersion();
                break;
            case R.string.about_phone:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On API 23 and above the call permission is checked at runtime and requested
                    // if missing; older versions grant it at install, so the dialer opens
                    // directly.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限，向用户请求权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    } else {
                        callPhone();
                    }
                } else {
                    callPhone();
                }

                break;
            case R.string.about_web:
                // The row's tips text is used as the web address to open in a viewer.
                Uri uri = Uri.parse(item.getTips());
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.setData(uri);
                startActivity(it);
                break;
        }
    }

    private void callPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + getString(R.string.about_phone_num));
        intent.setData(data);
        startActivity(intent);
    }

    private List<KeyValueItem> getAllItemList() {
        List<KeyValueItem> data = new ArrayList<>();
        KeyValueItem item;
        // The tips column shows the current version name inserted into the format string,
        // formatted with the Chinese locale.
        item = new KeyValueItem(R.string.about_version, getString(R.string.about_version), "", String.format(Locale.CHINA, getString(R.string.about_now_version), AppVersionUtil.getVersionName()));
        data.add(item);
        return data;
    }

    @SuppressLint("HandlerLeak")
    private Handler checkVersionHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            CHECK_STATUS status = (CHECK_STATUS) msg.obj;

            switch (status) {
                case CHECK_ERROR:
                case CHECK_NORMAL:
                    ToastUtil.showToast(context, getString(R.string.current_has_new_version));
                    break;
                case CHECK_UPDATE:
                    // The dialog view must exist before the dialog is built around it.
                    resetDialogModel();
                    updateDialog = DialogUtil.buildViewDialog(context, getString(R.string.find_new_version), updateDialogView, null, null);
                    updateDialog.setCancelable(false);
                    updateDialog.show();
                    break;
                case DOWNLOAD_FAIL:
                case DOWNLOAD_DNS_ERROR:
                    ToastUtil.showToast(context, getString(R.string.download_fail));
                    // The null and isShowing check is needed because a download failure can arrive
                    // when no dialog was ever built or after it was closed.
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Only obj is set; the handler ignores what and reads the status from obj.
     */
    private Message buildMessage(CHECK_STATUS obj) {
        Message msg = new Message();
        msg.obj = obj;
        return msg;
    }

    @Override
    public void onError() {
        checkVersionHandler.sendMessage(buildMessage(CHECK_STATUS.CHECK_ERROR));
    }

    @Override
    public void onNormal() {
        checkVersionHandler.sendMessage(buildMessage(CHECK_STATUS.CHECK_NORMAL));
    }

    @Override
    public void onUpdate() {
        checkVersionHandler.sendMessage(buildMessage(CHECK_STATUS.CHECK_UPDATE));
    }


    //Download progress bar
    private long totalData;
    private long curData;

    @Override
    public void onFindFile(long totalData) {
        // A maximum of 100 makes the bar show a percentage. curData is reset to zero so a repeated
        // download starts from an empty bar.
        this.progressBar.setMax(100);
        this.totalData = totalData;
        this.curData = 0;
    }

    @Override
    public void progress(long kb) {
        // An unknown or zero total skips the division and shows the bar as full.
        if (totalData == 0) {
            this.progressBar.setProgress(100);
        } else {
            curData += kb;
            // Multiplying before dividing keeps integer precision, and long arithmetic avoids
            // overflow on large files; for example, a total of 2000 and chunks of 500 give 25, 50,
            // 75 and 100.
            int prog = (int) (curData * 100 / totalData);
            this.progressBar.setProgress(prog);
        }
    }

    @Override
    public void onComplete(String filePath) {
        //进行MD5校验
        boolean md5Matched = false;
        try {
            File file = new File(filePath);
            String md5 = versionUtil.getFileMD5(file);
            // A null hash counts as a mismatch, so a file that could not be hashed is never
            // installed.
            md5Matched = md5 != null && md5.equals(versionUtil.getUpdateMD5());
            //MD5校验通过且安装成功
            if (md5Matched && versionUtil.installApk(filePath)) {
                finish();
                return;
            }
        } catch (Exception e) {
            DebugUtil.d(e.toString(), e);
        }
        // If hashing matched but installation returned false or threw, installation is attempted
        // once more outside the try block; when that fails too, the failure is shown as for a bad
        // download.
        if (md5Matched && versionUtil.installApk(filePath)) {
            finish();
        } else {
            checkVersionHandler.sendMessage(buildMessage(CHECK_STATUS.DOWNLOAD_FAIL));
        }
    }

    @Override
    public void onFail() {
        checkVersionHandler.sendMessage(buildMessage(CHECK_STATUS.DOWNLOAD_FAIL));
    }

    @Override
    public void onDNSError() {
        checkVersionHandler.sendMessage(buildMessage(CHECK_STATUS.DOWNLOAD_DNS_ERROR));
    }


    private enum CHECK_STATUS {
        CHECK_ERROR, CHECK_NORMAL, CHECK_UPDATE, CHECK_UPDATE_FORCE, DOWNLOAD_FILE_LENGTH, DOWNLOAD_PROGRESS, DOWNLOAD_COMPLETE, DOWNLOAD_FAIL, DOWNLOAD_DNS_ERROR
    }
}
