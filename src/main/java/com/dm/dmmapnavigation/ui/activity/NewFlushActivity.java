/*
 * Runs the startup sequence before the main screen. The steps are a network check, runtime
 * permissions, an optional update check with download and install, TTS initialization and a
 * one-time GPS prompt, ending in MainActivity. Each stage ends in a callback (permission result,
 * AppVersionUtil and download listeners, onInitialize, onActivityResult) that passes control to
 * checkPermissions or startApp. Every prompt goes through sendCheckDialog, which posts a Bundle to
 * a main-looper Handler. The dialog's code then picks the next stage in the button and dismiss
 * listeners. The firstCheckTTS and firstCheckGps flags make repeated startApp calls move the flow
 * forward instead of repeating a stage.
 */
package com.dm.dmmapnavigation.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dm.dmmapnavigation.MainActivity;
import com.dm.dmmapnavigation.R;
import com.dm.dmmapnavigation.tts.OnInitializeListener;
import com.dm.dmmapnavigation.tts.SpeakerManager;
import com.dm.dmmapnavigation.ui.tool.AppVersionUtil;
import com.dm.dmmapnavigation.ui.tool.CommonUtils;
import com.dm.dmmapnavigation.ui.tool.DebugUtil;
import com.dm.dmmapnavigation.ui.tool.DialogUtil;
import com.dm.dmmapnavigation.ui.tool.FileDownloadUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// 启动流程 : 权限检测 -> 检测更新 -> 语音合成初始化 -> gps 检测 -> 启动主界面
public class NewFlushActivity extends AppCompatActivity
        implements OnInitializeListener, AppVersionUtil.OnCheckAppVersionListener, FileDownloadUtil.MyDownloadListener {

    /* 权限 Code */
    private static final int PERMISSIONS_REQUEST = 240;

    /* 界面跳转 Code */
    private final static int REQUEST_TTS = 1;
    /**
     * Request codes are passed to startActivityForResult and come back in onActivityResult;
     * turnToSystemSetting opens a screen only for these three and returns false for any other
     * code.
     */
    private final static int REQUEST_GPS = 2;
    private final static int REQUEST_PERMISSIONS = 3;

    /* 显示页设置 Code */
    private final static int CODE_ERROR = 255;
    /**
     * Dialog codes tag each prompt and pick the branch in the button and dismiss listeners; codes
     * with no branch there, such as DIALOG_FORCE and DIALOG_PAUSE, end in finish(). CODE_ERROR is
     * what handleMessage reads when a Bundle key is missing.
     */
    private final static int DIALOG_TTS = 16;
    private final static int DIALOG_GPS = 17;
    private final static int DIALOG_PERMISSIONS = 18;
    private final static int DIALOG_UPDATE = 19;
    private final static int DIALOG_NO_WIFI = 20;
    private final static int DIALOG_FORCE = 21;
    private final static int DIALOG_PAUSE = 31;
    /**
     * Dialog types choose which DialogUtil builder handleMessage uses, independent of the dialog
     * code.
     */
    private final static int DIALOG_TYPE_OK = 32;
    private final static int DIALOG_TYPE_OK_CANCEL = 33;
    private final static int DIALOG_TYPE_PROGRESS = 34;

    /* 各显示页 content */
    private String contentSetTts;
    /**
     * Filled once by initAlertContent from string resources.
     */
    private String contentSetGps;
    private String contentSetPermissions;
    private String contentErrorUndefine;
    private String contentErrorPermissions;
    private String contentErrorNet;
    private String contentErrorDownload;
    private String contentErrorInstall;
    private String contentErrorForce;
    private String contentErrorDownloadWithNoWifi;

    /* 更新提示标题 */
    private String titleUpdate;

    /* Bundle */
    private static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";
    /**
     * Keys of the Bundle carried from sendCheckDialog to checkDialogHandler.
     */
    private static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    private static final String BUNDLE_KEY_CONTENT = "BUNDLE_KEY_CONTENT";
    private static final String BUNDLE_KEY_DIALOG_TYPE = "BUNDLE_KEY_DIALOG_TYPE";

    /* 进度条 */
    private long totalLength;       // 文件总大小
    /**
     * Sum of the chunk sizes reported to progress; onFindFile resets it.
     */
    private long curLength;           // 已下载大小
    /**
     * Bound by ButterKnife in onCreate; hidden again when a download fails.
     */
    @BindView(R.id.number_progress_bar)
    NumberProgressBar numberProgressBar;

    /* 权限列表 */
    private List<String> permissionsList;

    /* 下载重试 Count */
    int tryCount = 0;

    /**
     * Last dialog built by handleMessage; onPause dismisses it if it is showing.
     */
    private AlertDialog alertDialog;

    private Context context;
    /**
     * Shared instance; this activity registers itself as both its download and its version
     * listener.
     */
    private AppVersionUtil appVersionUtil;

    /**
     * True until the first startApp call, which starts TTS; later calls go on to the GPS check.
     */
    private boolean firstCheckTTS = true;
    /**
     * Lets the GPS prompt appear at most once; afterwards checkGps returns true even if GPS is
     * still off.
     */
    private boolean firstCheckGps = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        // Strings must be loaded before any dialog, since the no-network branch below sends one at
        // once.
        initAlertContent();
        // Set before CommonUtils uses it for the network test.
        context = this;

        /* 初始化检测更新服务 */
        appVersionUtil = AppVersionUtil.getInstance();
        // Listeners are registered before checkPermissions can start a version check.
        appVersionUtil.setMyDownloadListener(this);
        appVersionUtil.setOnCheckAppVersionListener(this);

        if (CommonUtils.isNetworkAvailable(context)) {       // 检测权限
            checkPermissions();
        } else {    // 无网络
            // DIALOG_FORCE has no branch in either listener, so confirming or dismissing this
            // dialog closes the activity.
            sendCheckDialog(DIALOG_FORCE, contentErrorNet);
        }
    }

    @Override
    protected void onPause() {
        // 离开页面时关闭显示中的提示框
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PERMISSIONS_REQUEST:
                // An empty array means the request was interrupted; nothing advances until a new
                // request.
                if (permissions.length == 0)
                    return;

                // If all are granted, checkPermissions runs again, drops the granted entries and
                // moves on to the update check. Any denial offers the app settings screen.
                if (verifyPermissions(grantResults)) // 权限检测
                    checkPermissions();
                else
                    sendCheckDialog(DIALOG_PERMISSIONS, contentSetPermissions);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so returning from any settings screen resumes the flow whatever
        // the user changed. For TTS and GPS, startApp now skips TTS init and goes to the GPS
        // check.
        switch (requestCode) {
            case REQUEST_TTS:
            case REQUEST_GPS:
                startApp();
                break;
            case REQUEST_PERMISSIONS:
                // Rechecks only the permissions still left in permissionsList.
                checkPermissions();
                break;
        }
    }

    @Override
    public void onInitialize(boolean success) {
        // On success startApp sees firstCheckTTS already false, so it goes to the GPS check.
        if (success)
            startApp(); // 语音合成初始化后启动应用
        else // 语音合成不可用, 提示设置
            sendCheckDialog(DIALOG_TTS, contentSetTts);
    }

    /* 检测更新回调 */
    @Override
    public void onError() {     // 检测更新服务发生异常
        DebugUtil.d("check app version -> error");
        // If the check failed, the version code AppVersionUtil already holds is used. If it is
        // newer than the installed one the update is still offered; otherwise startup goes on.
        if (appVersionUtil.getUpdateVersionCode() > AppVersionUtil.getVersionCode())
            sendCheckDialog(DIALOG_UPDATE, titleUpdate, appVersionUtil.getUpdateInfo(), DIALOG_TYPE_OK_CANCEL);
        else
            startApp();
    }

    @Override
    public void onNormal() {    // 无最新版本
        DebugUtil.d("check app version -> normal");
        startApp();
    }

    @Override
    public void onUpdate() {
        DebugUtil.d("check app version -> update");
        // An update with no download URL is handled as no update.
        if (!TextUtils.isEmpty(appVersionUtil.getUpdateDownloadUrl()))  // Null == 正常启动
            sendCheckDialog(DIALOG_UPDATE, titleUpdate, appVersionUtil.getUpdateInfo(), DIALOG_TYPE_OK_CANCEL);
        else
            startApp();
    }

    /* 文件下载回调 */
    @Override
    public void onFindFile(long totalLength) {
        numberProgressBar.setVisibility(View.VISIBLE);
        numberProgressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);
        // A max of 100 makes progress a percentage; curLength is reset so a retried download
        // counts from zero.
        numberProgressBar.setMax(100);
        this.totalLength = totalLength;
        curLength = 0;
    }

    @Override
    public void progress(long length) {
        // With a zero total the bar is shown full, which also avoids dividing by zero below.
        if (totalLength == 0) {
            numberProgressBar.setProgress(100);
            return;
        }

        curLength += length;
        // Percent of bytes received, e.g. curLength 512 of totalLength 2048 gives 51200 / 2048 =
        // 25.
        int progress = (int) ((curLength * 100) / totalLength);
        numberProgressBar.setProgress(progress);
    }

    @Override
    public void onComplete(String localPath) { // 下载完成, 校验安装包, 安装
        try {
            File apkFile = new File(localPath);
            // An MD5 mismatch, a failed install and any exception all show the same install error;
            // only a successful install closes this activity.
            if (appVersionUtil.getFileMD5(apkFile).equals(appVersionUtil.getUpdateMD5())) {
                if (appVersionUtil.installApk(localPath))
                    finish();
                else // 安装失败
                    sendCheckDialog(DIALOG_PAUSE, contentErrorInstall, DIALOG_TYPE_OK);
            } else // 文件损坏
                sendCheckDialog(DIALOG_PAUSE, contentErrorInstall, DIALOG_TYPE_OK);
        } catch (Exception e) {
            DebugUtil.d(e.toString(), e);
            sendCheckDialog(DIALOG_PAUSE, contentErrorInstall, DIALOG_TYPE_OK);
        }
    }

    @Override
    public void onFail() { // 下载失败
        // The bar is hidden before the error; confirming a DIALOG_PAUSE dialog finishes the
        // activity.
        numberProgressBar.setVisibility(View.GONE);
        sendCheckDialog(DIALOG_PAUSE, contentErrorDownload, DIALOG_TYPE_OK);
    }

    @Override
    public void onDNSError() {      // dns error 重试, 超过 3 次提示下载失败
        // tryCount counts retries: DNS errors with tryCount 0, 1 or 2 restart the download, so the
        // fourth error (tryCount 3) shows the error instead. The two tests exclude each other, so
        // only one branch runs.
        if (tryCount > 2) {
            sendCheckDialog(DIALOG_PAUSE, contentErrorDownload, DIALOG_TYPE_OK);
            appVersionUtil.clearCheckData(); // 清除版本更新记录
        }
        numberProgressBar.setVisibility(View.GONE);

        if (tryCount <= 2) {
            appVersionUtil.downLoadAPK();   // 重新下载
            tryCount++;
        }
    }

    /**
     * 首次调用初始化 tts, 之后检测 gps 并启动主界面
     */
    private void startApp() {
        // The flag is cleared before init, so the next call, from onInitialize or a settings
        // return, goes to the GPS branch.
        if (firstCheckTTS) {
            firstCheckTTS = false;
            // Passes this activity, which implements OnInitializeListener; the result comes back
            // through onInitialize.
            SpeakerManager.getInstance().initializeModel(this);   // 初始化 tts
        } else if (checkGps()) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    /**
     * 检测并请求所需权限, 全部通过后检测更新或启动应用
     */
    private void checkPermissions() {
        // Built once and reused, so entries removed as granted are not checked again on later
        // calls.
        if (permissionsList == null) {
            permissionsList = new ArrayList<>();
            permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissionsList.add(Manifest.permission.READ_PHONE_STATE);
            permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // FOREGROUND_SERVICE is added only on Android 9 and later.
                permissionsList.add(Manifest.permission.FOREGROUND_SERVICE);
            }
        }

        // Removing an entry shifts later items left, so i-- checks the same index again. With [A,
        // B] and A granted, A is removed at i 0, i goes to -1 then 0, and B is checked.
        for (int i = 0; i < permissionsList.size(); i++) {
            String permission = permissionsList.get(i);
            if (checkPermissions(permission)) {
                permissionsList.remove(permission);
                i--;
            }
        }

        if (permissionsList.isEmpty()) { // 权限检测通过
            // The version check runs when the current day is past the stored check time or an
            // update is forced; otherwise startup goes straight to TTS init.
            if (appVersionUtil.getNowDay() > appVersionUtil.getCheckTime() ||
                    appVersionUtil.isUpdateForce()) { // 到达检测时间或强制更新时检测更新
                appVersionUtil.checkVersion(); // 检测更新
                DebugUtil.d("check app version");
            } else {
                startApp();
            }
        } else {    // 请求启动权限
            // Only the permissions still missing are requested; the answer arrives in
            // onRequestPermissionsResult.
            String[] permissions = permissionsList.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST);
        }
    }

    private boolean checkGps() { // 检测 gps
        // The prompt appears only on the first call made while GPS is off; that call returns false
        // and every other case returns true.
        if (firstCheckGps && !CommonUtils.checkGPSIsOpen(context)) {
            firstCheckGps = false;
            sendCheckDialog(DIALOG_GPS, contentSetGps);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 检测权限是否通过
     * @param grantResults 授权结果
     * @return true 通过
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults passes and returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * 检测权限是否通过
     * @param permission 权限
     * @return true 通过
     */
    private boolean checkPermissions(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The shorter overloads default to a single OK button and an empty title.
     */
    private void sendCheckDialog(int code, String content) {
        sendCheckDialog(code, content, DIALOG_TYPE_OK);
    }

    private void sendCheckDialog(int code, String content, int dialogType) {
        sendCheckDialog(code, "", content, dialogType);
    }

    private void sendCheckDialog(int code, String title, String content, int dialogType) {
        // The dialog is built when checkDialogHandler handles this message on the main looper, not
        // during this call.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_TYPE, code);
        bundle.putString(BUNDLE_KEY_TITLE, title);
        bundle.putString(BUNDLE_KEY_CONTENT, content);
        bundle.putInt(BUNDLE_KEY_DIALOG_TYPE, dialogType);
        message.setData(bundle);
        checkDialogHandler.sendMessage(message);
    }

    private Handler checkDialogHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Cleared for each new dialog, so a dismissal without a button press runs that
            // dialog's dismiss fallback.
            alert_dismiss = false;
            // A missing key gives CODE_ERROR. As a type it shows the generic undefined-error text,
            // and as a code it exits on confirm.
            int code = msg.getData().getInt(BUNDLE_KEY_TYPE, CODE_ERROR);
            String title = msg.getData().getString(BUNDLE_KEY_TITLE);
            String content = msg.getData().getString(BUNDLE_KEY_CONTENT);
            int dialogType = msg.getData().getInt(BUNDLE_KEY_DIALOG_TYPE, CODE_ERROR);

            DialogInterface.OnClickListener listenerOk = buildDialogOkListener(code, true);
            // The same builder with isOk false serves as the negative button.
            DialogInterface.OnClickListener listenerCancel =  buildDialogOkListener(code, false);
            DialogInterface.OnDismissListener listenerDismiss = buildDismissListener(code);

            switch (dialogType) {
                case DIALOG_TYPE_OK_CANCEL:
                    alertDialog = DialogUtil.okCancelDialogBuilder(context, title, content, listenerOk, listenerCancel);
                    alertDialog.setOnDismissListener(listenerDismiss);
                    break;
                case DIALOG_TYPE_PROGRESS:
                    // The progress dialog gets no click or dismiss listeners.
                    alertDialog = DialogUtil.progressDialogBuilder(context);
                    break;
                case DIALOG_TYPE_OK:
                    alertDialog = DialogUtil.singleButtonDialogBuilder(context, "", content, getString(R.string.confirm), listenerOk);
                    alertDialog.setOnDismissListener(listenerDismiss);
                    break;
                case CODE_ERROR: // 未知参数
                    content = contentErrorUndefine;
                    alertDialog = DialogUtil.singleButtonDialogBuilder(context, "", content, getString(R.string.confirm), listenerOk);
                    alertDialog.setOnDismissListener(listenerDismiss);
                    break;
                default:
            }

            if (alertDialog != null)
                alertDialog.show();
        }
    };

    /**
     * Set to true once a button is pressed, so the dismiss listener knows the click already
     * handled the outcome.
     */
    private boolean alert_dismiss = false;

    private DialogInterface.OnClickListener buildDialogOkListener(final int code, final boolean isOk){//建立dialog内按钮的响应事件
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before dismiss() so the onDismiss this triggers returns at once.
                alert_dismiss = true;
                dialog.dismiss();

                switch (code) {
                    case DIALOG_TTS:
                        // turnToSystemSetting returns true for the three request codes, so the
                        // fallback runs on the negative button. Declining TTS restarts from
                        // checkPermissions.
                        if (!isOk || !turnToSystemSetting(REQUEST_TTS)) {
                            checkPermissions();
                        }
                        break;
                    case DIALOG_GPS:
                        if (!isOk || !turnToSystemSetting(REQUEST_GPS)) {
                            startApp();
                        }
                        break;
                    case DIALOG_PERMISSIONS:
                        if (!isOk || !turnToSystemSetting(REQUEST_PERMISSIONS)) {
                            sendCheckDialog(DIALOG_PAUSE, contentErrorPermissions);
                        }
                        break;
                    case DIALOG_UPDATE:     // 更新处理
                        if (isOk) {
                            // On Wi-Fi the download starts at once; on other networks the user is
                            // asked first through DIALOG_NO_WIFI. If downLoadAPK returns false, a
                            // download error is shown.
                            if (CommonUtils.GetNetworkType(context) == CommonUtils.NETWORK_TYPE.WIFI) {
                                if (!appVersionUtil.downLoadAPK()) {
                                    sendCheckDialog(DIALOG_PAUSE, contentErrorDownload, DIALOG_TYPE_OK);
                                }
                            } else {
                                sendCheckDialog(DIALOG_NO_WIFI, contentErrorDownloadWithNoWifi, DIALOG_TYPE_OK_CANCEL);
                            }
                        } else {
                            // Declining a forced update shows DIALOG_FORCE, which exits.
                            if (appVersionUtil.isUpdateForce()) {   // 强制更新
                                sendCheckDialog(DIALOG_FORCE, contentErrorForce);
                            } else {
                                startApp();     // 正常启动
                            }
                        }
                        break;
                    case DIALOG_NO_WIFI:  // no wifi 下载更新
                        if (isOk) {     // 下载更新
                            if (!appVersionUtil.downLoadAPK()) {
                                sendCheckDialog(DIALOG_PAUSE, contentErrorDownload, DIALOG_TYPE_OK);
                            }
                        } else {
                            if (appVersionUtil.isUpdateForce()) {   // 强制更新
                                sendCheckDialog(DIALOG_FORCE, contentErrorForce);
                            } else {
                                startApp();
                            }
                        }
                        break;
                    // DIALOG_FORCE, DIALOG_PAUSE and CODE_ERROR land here. CODE_ERROR makes
                    // turnToSystemSetting return false without opening anything, so the activity
                    // just finishes.
                    default: // 强制退出
                        turnToSystemSetting(CODE_ERROR);
                        finish();
                }
            }
        };
    }

    private DialogInterface.OnDismissListener buildDismissListener(final int code) {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A button press has already acted; only back-press, outside-touch or onPause
                // dismissals go on.
                if (alert_dismiss) {
                    return;
                }
                dialog.dismiss();
                // Matches the negative-button outcomes, except TTS, which calls startApp here
                // instead of checkPermissions.
                switch (code) {
                    case DIALOG_TTS:
                    case DIALOG_GPS:
                        startApp();
                        break;
                    case DIALOG_PERMISSIONS:
                        sendCheckDialog(DIALOG_PAUSE, contentErrorPermissions);
                        break;
                    case DIALOG_UPDATE:
                    case DIALOG_NO_WIFI:  // no wifi 下载更新
                        if (appVersionUtil.isUpdateForce()) {
                            sendCheckDialog(DIALOG_FORCE, contentErrorForce);
                        } else {
                            startApp();
                        }
                        break;
                    default: // 强制退出
                        finish();
                }
            }
        };
    }

    /**
     * Opens the settings screen for the request code and returns whether one was started; the
     * return lands in onActivityResult with the same code.
     */
    private boolean turnToSystemSetting(int code) {
        Intent intent;
        String str = getPackageName();
        switch (code) {
            case REQUEST_TTS:
                intent = new Intent();
                intent.setAction("com.android.settings.TTS_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case REQUEST_GPS:
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                break;
            case REQUEST_PERMISSIONS:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI points the app-details screen at this app.
                intent.setData(Uri.parse(String.format("package:%s", str)));
                break;
            default: return false;
        }
        startActivityForResult(intent, code);
        return true;
    }

    /**
     * Called once from onCreate, before any dialog can be sent.
     */
    private void initAlertContent() {
        /* 消息内容标题 */
        titleUpdate = getString(R.string.alert_title_update);

        /* 消息内容 */
        contentSetTts = getString(R.string.alert_content_set_tts);
        contentSetGps = getString(R.string.alert_content_set_gps);
        contentSetPermissions = getString(R.string.alert_content_set_permissions);
        contentErrorUndefine = getString(R.string.alert_content_error_undefine);
        contentErrorPermissions = getString(R.string.alert_content_error_permissions);
        contentErrorNet = getString(R.string.alert_content_error_net);
        contentErrorDownload = getString(R.string.alert_content_error_download);
        contentErrorInstall = getString(R.string.alert_content_error_install);
        contentErrorForce = getString(R.string.alert_content_error_force);
        contentErrorDownloadWithNoWifi = getString(R.string.alert_content_download_with_no_wifi);
    }
}
