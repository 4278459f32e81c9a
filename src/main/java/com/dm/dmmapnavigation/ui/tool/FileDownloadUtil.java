/*
 * Holds one okdownload task for the whole process and reports its events to a single app-supplied
 * MyDownloadListener. Callers set the listener, call buildDownloadTask with the expected size,
 * then call start. During the trial connection, the inner DownloadListener compares the server's
 * reported total with that size. It then forwards byte increments and turns the end cause into
 * onComplete or onFail. Building a new task replaces the stored reference without cancelling the
 * old one. After cancel, start does nothing until the next build.
 */
package com.dm.dmmapnavigation.ui.tool;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

public class FileDownloadUtil {
    /**
     * Created on the first getInstance call, then reused for the rest of the process.
     */
    private static FileDownloadUtil tool;
    private MyDownloadListener myDownloadListener;
    private DownloadTask task;
    /**
     * Expected size in bytes, set by buildDownloadTask and checked against the total the server
     * reports.
     */
    private long fileSize;

    private FileDownloadUtil() {
    }

    private DownloadListener listener = new DownloadListener() {
        @Override
        public void taskStart(@NonNull DownloadTask task) {

        }

        @Override
        public void downloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo info, @NonNull ResumeFailedCause cause) {

        }

        @Override
        public void downloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo info) {

        }

        @Override
        public void connectStart(@NonNull DownloadTask task, int blockIndex, @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

        }

        @Override
        public void connectTrialStart(@NonNull DownloadTask task, @NonNull Map<String, List<String>> requestHeaderFields) {

        }

        @Override
        public void connectTrialEnd(@NonNull DownloadTask task, int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {
            try {
                // The key is matched with this exact lower-case spelling. Without it, neither
                // onFindFile nor onDNSError is called for this task.
                if (responseHeaderFields.containsKey("content-range")) {
                    List<String> contentRanges = responseHeaderFields.get("content-range");
                    if (contentRanges != null) {
                        for (String str : contentRanges) {
                            // Takes the total after the last slash, so "bytes 0-0/204800" gives
                            // 204800. A non-numeric total throws, and the catch below swallows it,
                            // so no callback fires.
                            long realSize = Long.valueOf(str.substring(str.lastIndexOf('/') + 1));
                            // A total more than 5120 bytes from fileSize cancels the task and
                            // reports onDNSError. For fileSize 200000, a realSize of 210000 (10000
                            // off) cancels. A realSize of 204000 (4000 off) reports
                            // onFindFile(204000).
                            if (Math.abs(fileSize - realSize) > 5120L) {
                                task.cancel();
                                if (myDownloadListener != null) {
                                    myDownloadListener.onDNSError();
                                }
                            } else {
                                if (myDownloadListener != null) {
                                    myDownloadListener.onFindFile(realSize);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void fetchStart(@NonNull DownloadTask task, int blockIndex, long contentLength) {

        }

        @Override
        public void fetchProgress(@NonNull DownloadTask task, int blockIndex, long increaseBytes) {
            // increaseBytes counts only the bytes fetched since the previous callback, not a
            // running total, so the listener must add them up itself.
            if (myDownloadListener != null) {
                myDownloadListener.progress(increaseBytes);
            }
        }

        @Override
        public void fetchEnd(@NonNull DownloadTask task, int blockIndex, long contentLength) {

        }

        @Override
        public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause) {
            if (realCause != null) {
                DebugUtil.d(realCause.toString(), realCause);
            }
            if (myDownloadListener == null) {
                return;
            }
            try {
                // Only COMPLETED with a non-null file reaches onComplete with its absolute path.
                // Every other cause, a null file, or an exception ends in onFail.
                if (cause == EndCause.COMPLETED) {
                    if (task.getFile() == null) {
                        throw new Exception("文件不存在！");
                    }
                    myDownloadListener.onComplete(task.getFile().getAbsolutePath());
                } else {
                    myDownloadListener.onFail();
                }
            } catch (Exception e) {
                myDownloadListener.onFail();
            }
        }
    };

    public static FileDownloadUtil getInstance() {
        if (tool == null) {
            tool = new FileDownloadUtil();
        }
        return tool;
    }

    public void setMyDownloadListener(MyDownloadListener myDownloadListener) {
        this.myDownloadListener = myDownloadListener;
    }

    /**
     * Stores size for the content-range check. Progress callbacks are spaced at least 30 ms apart.
     * setPassIfAlreadyCompleted(false) makes an already finished file download again rather than
     * end at once. Returns this so start can be chained.
     */
    public FileDownloadUtil buildDownloadTask(String url, String folderPath, String name, long size) {
        this.fileSize = size;
        this.task = new DownloadTask.Builder(url, folderPath, name)
                .setMinIntervalMillisCallbackProcess(30) //下载进度回调的间隔时间（毫秒）
                .setPassIfAlreadyCompleted(false) //任务过去已完成是否要重新下载
                .build();
        return this;
    }

    public void start() {
        if (task != null) {
            task.enqueue(listener);
        }
    }

    public void cancel() {
        if (task != null) {
            task.cancel();
            // Nulling task makes later start and cancel calls do nothing until buildDownloadTask
            // runs again.
            task = null;
        }
    }

    public interface MyDownloadListener {
        void progress(long progress);

        void onComplete(String path);

        void onFail();

        void onFindFile(long realSize);

        void onDNSError();
    }
}
