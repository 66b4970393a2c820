/*
 * Checks a server for a newer build of the running app and, once the user agrees, downloads and
 * offers to install it. check() fetches JSON on a worker thread and posts the parsed object to the
 * main thread, where onChecked compares versionCode with the installed one and shows a prompt.
 * Confirming calls download, which writes the apk on another worker thread and posts progress to
 * updateProgress, then onDownloaded or onDownloadFailed. The dialog and notification fields are
 * filled by showProgress, which runs before the worker starts, so the posted callbacks always find
 * them set. forceMode is read each time a dialog is built.
 */
package com.mitenia.updater;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：向服务器查询最新版本（GET 检查地址），比本应用的 versionCode 新时弹出更新提示框，
 * 确认后下载 apk（进度框 + 通知栏进度），下载完成后提示安装。
 *
 * 服务器返回：{"versionCode":2,"versionName":"1.1","url":"http://.../app.apk","msg":"更新内容"}
 *
 * 强制更新（setForceMode(true)）：提示框和进度框没有取消，返回键和点外面也关不掉。
 */
public class AppUpdater {

    private static final String TAG = "AppUpdater";
    private static final String CHANNEL_ID = "app_updater";
    private static final int NOTIFY_ID = 1101;

    private final Context context;
    /**
     * Bound to the main looper; the worker threads hand every view and notification update to the
     * main thread through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean forceMode;
    private String checkUrl;

    /**
     * This field and the progress fields below are null until showProgress runs, and each new
     * download overwrites them.
     */
    private Dialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressMsg;
    private TextView progressPercent;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notifyBuilder;
    private RemoteViews notifyViews;

    private AppUpdater(Context context) {
        this.context = context;
    }

    /**
     * Each call makes a separate instance, so the chained setters configure only the updater they
     * are called on.
     */
    public static AppUpdater with(Context context) {
        return new AppUpdater(context);
    }

    /**
     * 强制更新：不能取消
     */
    public AppUpdater setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    /**
     * 检查新版本的地址
     */
    public AppUpdater setHostUpdateCheckUrl(String url) {
        this.checkUrl = url;
        return this;
    }

    /**
     * 在后台线程请求检查地址，有新版本时在主线程弹出提示框；相同或更旧的版本什么也不显示
     */
    public void check() {
        // The request runs off the main thread, and only the parsed JSON crosses back to it. An
        // unset URL, a network error, a non-200 status or malformed JSON is only logged, so the
        // user sees nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The body is decoded as UTF-8 whatever charset the server declares.
                    final JSONObject json = new JSONObject(new String(get(checkUrl), "UTF-8"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onChecked(json);
                        }
                    });
                } catch (IOException | JSONException e) {
                    Log.e(TAG, "检查新版本失败", e);
                }
            }
        }).start();
    }

    private void onChecked(JSONObject json) {
        int versionCode = json.optInt("versionCode");
        // For example, server code 2 against installed code 1 shows the prompt. An equal or lower
        // code returns silently, and so does a missing field, which optInt reads as 0.
        if (versionCode <= getVersionCode()) {
            return;
        }
        // Skips the prompt when the host activity is already finishing, because a dialog needs a
        // live activity window.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final String versionName = json.optString("versionName");
        final String url = json.optString("url");
        showMsgDialog("发现新版本 " + versionName, json.optString("msg"), "更新", new Runnable() {
            @Override
            public void run() {
                download(url, versionName);
            }
        });
    }

    /**
     * 本应用的 versionCode
     */
    private int getVersionCode() {
        try {
            // Falls back to 0 if the app's own package is not found, so any server code above 0
            // counts as newer.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 提示框（fragment_dialog_checkedmsg）：确定执行 onOk；强制更新时没有取消
     */
    private void showMsgDialog(String title, String msg, String okText, final Runnable onOk) {
        // Shared by the new-version prompt and the install prompt; only the title, message, OK
        // text and action differ.
        final Dialog dialog = newDialog(R.layout.fragment_dialog_checkedmsg);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        Button ok = (Button) dialog.findViewById(R.id.btn_ok);
        Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        ok.setText(okText);
        ok.setTextColor(ContextCompat.getColor(context, R.color.blue));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so this prompt is gone before the progress dialog or the
                // installer appears.
                dialog.dismiss();
                onOk.run();
            }
        });
        // In force mode the cancel button is hidden and newDialog has already made the dialog
        // non-cancelable, so OK is the way out.
        if (forceMode) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setTextColor(ContextCompat.getColor(context, R.color.gray));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private Dialog newDialog(int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent window background lets the layout's own background show in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back-key and outside-touch dismissal both follow forceMode as it stands when the dialog
        // is created.
        dialog.setCancelable(!forceMode);
        dialog.setCanceledOnTouchOutside(!forceMode);
        return dialog;
    }

    /**
     * 在后台线程下载 apk，进度显示在进度框和通知栏
     */
    private void download(final String url, String versionName) {
        // The file name includes versionName, so a second download of the same version overwrites
        // the earlier file.
        final File apk = new File(context.getCacheDir(), "update_" + versionName + ".apk");
        // Runs on the main thread before the worker starts, so the progress views exist before any
        // posted updateProgress runs.
        showProgress(versionName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength gives -1 when the length is unknown. In that case percent
                    // stays 0 and the size text omits the total.
                    final long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            // The product is computed in long, so large files do not overflow; for
                            // example, 3,000,000 of 6,000,000 bytes gives 50.
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            // Posts only when the percent changes, which is at most about 101
                            // posts instead of one per 8 KB chunk. With an unknown length only the
                            // first chunk posts, because 0 differs from the starting -1.
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                // Copied into a final local because the Runnable cannot capture
                                // done, which keeps changing.
                                final long size = done;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateProgress(percent, size, total);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Closes both streams even when a read or write fails, and before
                        // completion is posted, so the installer gets a complete file.
                        out.close();
                        in.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloaded(apk);
                        }
                    });
                } catch (IOException e) {
                    // Any IOException here, including a non-200 status or a failed connection,
                    // ends in onDownloadFailed on the main thread.
                    Log.e(TAG, "下载失败", e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadFailed();
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * 进度框（fragment_dialog_progress）和通知（layout_notification_download）
     */
    private void showProgress(String versionName) {
        progressDialog = newDialog(R.layout.fragment_dialog_progress);
        progressBar = (ProgressBar) progressDialog.findViewById(R.id.progress_download);
        progressMsg = (TextView) progressDialog.findViewById(R.id.tv_progress_msg);
        progressPercent = (TextView) progressDialog.findViewById(R.id.tv_progress_percent);
        progressBar.setMax(100);
        progressMsg.setText("正在下载新版本 " + versionName);
        progressMsg.setTextColor(ContextCompat.getColor(context, R.color.black));
        progressPercent.setText("0%");
        progressDialog.show();

        // The channel and notification are created only after the dialog is shown, so both show
        // the same download.
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android 8.0. IMPORTANCE_LOW keeps the repeated progress
            // updates silent.
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        notifyViews = new RemoteViews(context.getPackageName(), R.layout.layout_notification_download);
        // The application icon resource is 0 when none is set; the system download icon is used in
        // that case.
        int icon = context.getApplicationInfo().icon;
        notifyViews.setImageViewResource(R.id.notify_icon, icon != 0 ? icon : android.R.drawable.stat_sys_download);
        notifyViews.setTextViewText(R.id.notify_title, "正在下载新版本 " + versionName);
        notifyViews.setProgressBar(R.id.notify_progress, 100, 0, false);
        notifyViews.setTextViewText(R.id.notify_progress_size, "");
        notifyViews.setTextViewText(R.id.notify_progress_percent, "0%");
        // setOngoing keeps the user from swiping the notification away during the download.
        // setOnlyAlertOnce stops the repeated notify calls from alerting again.
        notifyBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContent(notifyViews)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        notificationManager.notify(NOTIFY_ID, notifyBuilder.build());
    }

    /**
     * Runs on the main thread. It mutates the shared RemoteViews and reposts under NOTIFY_ID,
     * which replaces the previous notification.
     */
    private void updateProgress(int percent, long size, long total) {
        progressBar.setProgress(percent);
        progressPercent.setText(percent + "%");
        notifyViews.setProgressBar(R.id.notify_progress, 100, percent, false);
        notifyViews.setTextViewText(R.id.notify_progress_size,
                formatSize(size) + (total > 0 ? "/" + formatSize(total) : ""));
        notifyViews.setTextViewText(R.id.notify_progress_percent, percent + "%");
        notificationManager.notify(NOTIFY_ID, notifyBuilder.build());
    }

    /**
     * 下载完成：通知栏点击安装，并弹框提示安装
     */
    private void onDownloaded(final File apk) {
        progressDialog.dismiss();
        notifyViews.setProgressBar(R.id.notify_progress, 100, 100, false);
        notifyViews.setTextViewText(R.id.notify_title, "下载完成，点击安装");
        notifyViews.setTextColor(R.id.notify_title, ContextCompat.getColor(context, R.color.green));
        notifyViews.setTextViewText(R.id.notify_progress_percent, "100%");
        // FLAG_IMMUTABLE is passed only from Android 6.0, where the flag exists; earlier versions
        // get no flags.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        // Turns the progress notification into a dismissible one that opens the installer when
        // tapped and clears itself.
        notifyBuilder.setOngoing(false)
                .setAutoCancel(true)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentIntent(PendingIntent.getActivity(context, 0, installIntent(apk), flags));
        notificationManager.notify(NOTIFY_ID, notifyBuilder.build());
        // The install prompt follows the same forceMode rules as the update prompt.
        showMsgDialog("下载完成", "新版本已下载完成，是否立即安装？", "安装", new Runnable() {
            @Override
            public void run() {
                context.startActivity(installIntent(apk));
            }
        });
    }

    private void onDownloadFailed() {
        // The progress dialog stays on screen showing the failure. It becomes back-cancelable even
        // in force mode, and the progress notification is removed.
        progressMsg.setText("下载失败");
        progressMsg.setTextColor(ContextCompat.getColor(context, R.color.red));
        progressDialog.setCancelable(true);
        notificationManager.cancel(NOTIFY_ID);
        Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 安装 apk：ACTION_VIEW，Android 7.0 起经 FileProvider（authority 为 包名 + ".updater.fileprovider"）
     */
    private Intent installIntent(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7.0 a file URI cannot be handed to another app. A FileProvider content URI
        // with a read grant is used instead, and the provider with this authority must cover the
        // cache directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updater.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static String formatSize(long bytes) {
        // Converts bytes to megabytes with one decimal; for example, 1,048,576 gives "1.0M".
        return String.format("%.1fM", bytes / 1024f / 1024f);
    }

    /**
     * Reads the whole body into memory, which suits the small check response; a non-200 status
     * throws an IOException.
     */
    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
