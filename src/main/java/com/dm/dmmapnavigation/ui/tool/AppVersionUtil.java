/*
 * Handles app self-update. checkVersion posts the package name to an update endpoint, and the
 * response is parsed with fastjson. The apk data returned is cached in the APP_CHECK
 * SharedPreferences file. The listener is then told onUpdate, onNormal or onError. The cached
 * values drive downLoadAPK, which starts a download into the Download folder, and the getters.
 * installApk opens the system installer for a file. getFileMD5 gives a hex digest that can be
 * compared with the cached MD5. initialize(Context) must run before getInstance, which otherwise
 * returns null.
 */
package com.dm.dmmapnavigation.ui.tool;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.dm.dmmapnavigation.BuildConfig;
import com.dm.dmmapnavigation.ui.entity.ApkEntity;
import com.dm.dmmapnavigation.ui.entity.UpdateResponseEntity;
import com.dm.dmmapnavigation.ui.err.NoPermissionsException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AppVersionUtil {

    /**
     * Computed once when the class loads.
     */
    private static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static final String localDir = rootDir + File.separator + "Download";

    private static final String fileName = "点明出行.apk";

    private static final String PREFERENCE_FILE_NAME = "APP_CHECK";
    private static final String CHECK_PARAM_NAME = "name";

    /**
     * The system property update.url overrides the default endpoint when set.
     */
    private static final String CHECK_VERSION_URL = System.getProperty("update.url", "http://update-server.example/market/checkupdatev2.do");

    /**
     * Returned when a key is absent. Before any check, getUpdateVersionCode is -1, which is below
     * any nonnegative build version code, so downLoadAPK returns false.
     */
    private static final int DEFAULT_INT_VALUE = -1;
    private static final long DEFAULT_LONG_VALUE = -1;
    private static final String DEFAULT_STRING_VALUE = "";
    private static final boolean DEFAULT_BOOLEAN_VALUE = false;

    /**
     * 上一次检查时间
     */
    private static final String APP_CHECK_TIME = "APP_CHECK_TIME";
    /**
     * 最新的MD5
     */
    private static final String APP_UPDATE_MD5 = "APP_UPDATE_MD5";
    /**
     * 最新更新内容
     */
    private static final String APP_UPDATE_INFO = "APP_UPDATE_INFO";
    /**
     * 最新更新时间
     */
    private static final String APP_UPDATE_TIME = "APP_UPDATE_TIME";
    /**
     * 是否强制更新
     */
    private static final String APP_UPDATE_FORCE = "APP_UPDATE_FORCE";
    /**
     * 最新更新文件大小
     */
    private static final String APP_UPDATE_FILE_SIZE = "APP_UPDATE_FILE_SIZE";
    /**
     * 最新更新下载路径
     */
    private static final String APP_UPDATE_DOWNLOAD_URL = "APP_UPDATE_DOWNLOAD_URL";
    /**
     * 最新更新版本号
     */
    private static final String APP_UPDATE_VERSION_CODE = "APP_UPDATE_VERSION_CODE";
    /**
     * 最新更新版本名
     */
    private static final String APP_UPDATE_VERSION_NAME = "APP_UPDATE_VERSION_NAME";

    private FileDownloadUtil downloadTool;
    private SharedPreferences appSp;
    /**
     * One Editor is kept for the object's lifetime, and every write path ends with apply().
     */
    private SharedPreferences.Editor appEditor;

    private Context context;
    private static AppVersionUtil tool;
    private OnCheckAppVersionListener onCheckAppVersionListener;

    /**
     * OkHttp calls this from a background thread, so listener code that touches views must post to
     * the main thread itself.
     */
    private Callback checkVersionCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            if (onCheckAppVersionListener != null)
                onCheckAppVersionListener.onError();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // With no listener set, the response is ignored and nothing is cached.
            if (onCheckAppVersionListener == null) return;
            if (response.body() != null) {
                try {
                    UpdateResponseEntity responseEntity = JSON.parseObject(response.body().string(), UpdateResponseEntity.class);
                    if (responseEntity.isSuccess()) {
                        ApkEntity apkEntity = responseEntity.getApk();
                        if (apkEntity != null) {
                            // Cached before the version comparison, so even a same or older
                            // version overwrites the stored data.
                            setAppCheckData(apkEntity);
                            // A strict comparison: server code 42 against build 41 gives onUpdate,
                            // while 41 against 41 gives onNormal.
                            if (apkEntity.getVersioncode() > AppVersionUtil.getVersionCode()) {
                                onCheckAppVersionListener.onUpdate();
                                return;
                            }
                        }
                    }
                    // Reached for an unsuccessful response, a missing apk entry, or a version that
                    // is not newer.
                    onCheckAppVersionListener.onNormal();
                } catch (Exception e) {
                    onCheckAppVersionListener.onError();
                    // The listener hears onError before the exception is rethrown.
                    throw new IOException("处理数据异常!", e);
                }
            } else {
                onCheckAppVersionListener.onError();
                throw new IOException("没有获得请求数据!");
            }
        }
    };

    public interface OnCheckAppVersionListener {

        void onError();

        void onUpdate();

        void onNormal();
    }

    private AppVersionUtil(Context context) {
        this.context = context;
        downloadTool = FileDownloadUtil.getInstance();
        appSp = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        appEditor = appSp.edit();
        appEditor.apply();
    }

    /**
     * Replaces any earlier instance with one bound to this context.
     */
    public static void initialize(Context context) {
        tool = new AppVersionUtil(context);
    }

    public static AppVersionUtil getInstance() {
        return tool;
    }

    public void setOnCheckAppVersionListener(OnCheckAppVersionListener listener) {
        this.onCheckAppVersionListener = listener;
    }

    public void setMyDownloadListener(FileDownloadUtil.MyDownloadListener myDownloadListener) {
        this.downloadTool.setMyDownloadListener(myDownloadListener);
    }

    /**
     * Builds a new client for each check and sends a form POST whose name field is the package
     * name. The call is asynchronous and returns at once.
     */
    public void checkVersion() {
        RequestBody body = new FormBody.Builder().add(CHECK_PARAM_NAME, context.getPackageName()).build();
        Request request = new Request.Builder().url(CHECK_VERSION_URL).post(body).build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(checkVersionCallback);
    }

    /**
     * Needs both a cached version above the build's and a non-empty URL. Returns true once the
     * download is started, not when it finishes.
     */
    public boolean downLoadAPK() {
        if (getUpdateVersionCode() > getVersionCode() && !TextUtils.isEmpty(getUpdateDownloadUrl())) {
            this.downloadTool.buildDownloadTask(getUpdateDownloadUrl(), localDir, fileName, getUpdateFileSize()).start();
            return true;
        }
        return false;
    }

    /**
     * 安装apk 需要适配 7.0
     */
    public boolean installApk(String filePath) {
        return installApk(new File(filePath));
    }

    /**
     * 安装apk 需要适配 7.0
     */
    private boolean installApk(File apkFile) {
        // Any failure, such as a missing file, a null URI or startActivity throwing, yields false.
        try {
            if (!apkFile.exists())
                throw new Exception("apk file is null");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri apkUri;
            // On Android N and later, the file must be exposed as a content URI through
            // FileProvider with a read grant. Older versions use a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 适配7.0
                apkUri = FileProvider.getUriForFile(context, "com.dm.dmmapnavigation.kc.fileProvider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                apkUri = Uri.fromFile(apkFile);
            }
            if (apkUri == null)
                throw new Exception("apkUri is null");
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 清除下载数据
     */
    public void clearCheckData() {
        // Removes every key in the APP_CHECK file, including the check day.
        appEditor.clear();
        appEditor.apply();
    }

    /**
     * 保存检查升级数据
     */
    private void setAppCheckData(ApkEntity apkEntity) {
        // Clearing first keeps fields absent from the new response, such as the update time or
        // URL, from surviving an older check. SharedPreferences applies clear() before the puts in
        // the same edit.
        clearCheckData();
        appEditor.putInt(APP_CHECK_TIME, getNowDay());
        appEditor.putInt(APP_UPDATE_VERSION_CODE, apkEntity.getVersioncode());
        appEditor.putLong(APP_UPDATE_FILE_SIZE, apkEntity.getSize());
        appEditor.putString(APP_UPDATE_INFO, apkEntity.getIntroduction());
        appEditor.putString(APP_UPDATE_MD5, apkEntity.getFileMD5());
        appEditor.putString(APP_UPDATE_VERSION_NAME, apkEntity.getVersionname());
        appEditor.putBoolean(APP_UPDATE_FORCE, apkEntity.isForceUpdate());
        // If absent, getUpdateTime falls back to -1.
        if (apkEntity.getUpdatedate() != null)
            appEditor.putLong(APP_UPDATE_TIME, apkEntity.getUpdatedate().getTime());
        if (apkEntity.getMirror() != null && apkEntity.getFilePath() != null) {
            // Mirror and path are joined directly, with no separator added.
            String downloadUrl = apkEntity.getMirror() + apkEntity.getFilePath();
            appEditor.putString(APP_UPDATE_DOWNLOAD_URL, downloadUrl);
        }
        appEditor.apply();
    }

    /**
     * 上次检查时间
     */
    public int getCheckTime() {
        // Stored as the yyyyMMdd integer from getNowDay.
        return appSp.getInt(APP_CHECK_TIME, DEFAULT_INT_VALUE);
    }

    /**
     * 更新文件MD5
     */
    public String getUpdateMD5() {
        return appSp.getString(APP_UPDATE_MD5, DEFAULT_STRING_VALUE);
    }

    /**
     * 更新文件信息
     */
    public String getUpdateInfo() {
        return appSp.getString(APP_UPDATE_INFO, DEFAULT_STRING_VALUE);
    }

    /**
     * 更新时间
     */
    public long getUpdateTime() {
        return appSp.getLong(APP_UPDATE_TIME, DEFAULT_LONG_VALUE);
    }

    /**
     * 是否强制更新
     */
    public boolean isUpdateForce() {
        return appSp.getBoolean(APP_UPDATE_FORCE, DEFAULT_BOOLEAN_VALUE);
    }

    /**
     * 更新文件大小
     */
    public long getUpdateFileSize() {
        return appSp.getLong(APP_UPDATE_FILE_SIZE, DEFAULT_LONG_VALUE);
    }

    /**
     * 更新文件下载地址
     */
    public String getUpdateDownloadUrl() {
        return appSp.getString(APP_UPDATE_DOWNLOAD_URL, DEFAULT_STRING_VALUE);
    }

    /**
     * 更新版本号
     */
    public int getUpdateVersionCode() {
        return appSp.getInt(APP_UPDATE_VERSION_CODE, DEFAULT_INT_VALUE);
    }

    /**
     * 更新版本名
     */
    public String getUpdateVersionName() {
        return appSp.getString(APP_UPDATE_VERSION_NAME, DEFAULT_STRING_VALUE);
    }

    /**
     * Year, month and day digits are concatenated into one int, so a later day always gives a
     * larger number.
     */
    public int getNowDay() {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String str = sdf.format(date);
        return Integer.valueOf(str);
    }

    /**
     * 获取文件的MD5
     */
    public String getFileMD5(File file) throws Exception {
        // A missing path or a directory is rejected before hashing.
        if (!file.exists() || !file.isFile()) {
            throw new Exception("文件不存在！");
        }
        byte[] buffer = new byte[1024];
        int len;
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (FileInputStream in = new FileInputStream(file)) {
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        }
        // Signum 1 makes the digest bytes read as a non-negative number, which keeps the hex
        // output free of a minus sign.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // Zero-padded to the 32 hex digits of an MD5, as the server writes it.
        return String.format("%032x", bigInt);
    }

    public static int getVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 获取IMEI码
     */
    public static String getImei(Context context) throws Exception {
        // Throws NoPermissionsException when READ_PHONE_STATE is not granted, before touching
        // TelephonyManager.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            throw new NoPermissionsException();
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
