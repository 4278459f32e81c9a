/*
 * Foreground service that keeps a persistent notification up and reopens MainActivity when it is
 * tapped. onCreate builds the notification and calls startForeground. onStartCommand asks the
 * system to restart the service after it is killed, and onDestroy removes the notification.
 */
package com.dm.dmmapnavigation.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.dm.dmmapnavigation.MainActivity;
import com.dm.dmmapnavigation.R;

public class KeepNotificationService extends Service {

    private static final int NOTIFICATION_ID = 1;

    private NotificationManager mNotificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a field for onDestroy, which cancels notifications through it.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        startNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY makes the system recreate the service after killing it, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // cancelAll removes every notification this app has posted, not only NOTIFICATION_ID.
        mNotificationManager.cancelAll();
        stopSelf();
        stopForeground(true);
        super.onDestroy();
    }

    private void startNotification() {
        Notification notification;
        // From Android 8 a notification must name an existing channel, so the channel is created
        // first under the same id the builder later passes to setChannelId.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "com.dm.dmmapnavigation", "Channel One",
                    NotificationManager.IMPORTANCE_HIGH
            );
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        // Builds the notification three ways by API level: with a channel from Android 8, with the
        // plain builder from 4.1, and as an empty Notification below that.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(getApplicationContext())
                    .setChannelId("com.dm.dmmapnavigation")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.keep_service_background_working))
                    .setSmallIcon(R.mipmap.icon)
                    .setLargeIcon(icon);
            notification = builder.build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(getApplicationContext())
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.keep_service_background_working))
                    .setSmallIcon(R.mipmap.icon)
                    .setLargeIcon(icon);
            notification = builder.build();
        } else {
            notification = new Notification();
        }
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = pendingIntent;
        // Puts the service in the foreground under id 1, which shows the notification and makes
        // the system less likely to kill the process.
        startForeground(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so it only runs as a started service.
        return null;
    }
}
