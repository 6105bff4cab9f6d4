/*
 * Bound and sticky Android service that owns the audio MediaPlayer and the playback notification.
 * The AudioBinder returned by onBind creates and drives the player through the package-private
 * fields here. This class receives the player's prepared, buffering, seek and completion events
 * and passes each one to the single registered IPlayerCallback. Errors go through reportError,
 * which logs them and sends their message to that callback. onCreate must have set
 * notificationManager before any notification is shown or cancelled.
 */
package com.cyvotia.app244832.media.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.aidl.IPlayerCallback;
import com.cyvotia.aidl.PlayerServiceStub;
import com.cyvotia.app244832.R;
import com.cyvotia.app244832.activity.FeedLaunchActivity;
import com.cyvotia.app244832.activity.MainActivity;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.exception.ErrorLogger;
import com.cyvotia.app244832.media.MediaPositionPoller;
import com.cyvotia.app244832.util.StringUtils;

public class AudioService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * A string resource ID used as the notification's ID, so showNotification and
     * cancelNotification address the same notification.
     */
    int notificationId = R.string.audio_service_started;
    NotificationManager notificationManager;
    MediaPlayer mediaPlayer;
    MediaPositionPoller progressPoller;
    IPlayerCallback callback;
    String mediaUrl;
    String previousUrl;
    String feedUrl;
    String entryUrl;
    String title;
    /**
     * Highest buffering percentage, 0 to 100, reported for the current player.
     */
    float bufferedPercent;
    private final PlayerServiceStub binder;

    public AudioService() {
        bufferedPercent = 0.0F;
        binder = new AudioBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StatsComponent.getLogger().info("MediaPlayerService onStartCommand");
        // START_STICKY asks Android to recreate the service after its process is killed while it
        // is started.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        StatsComponent.getLogger().info("MediaPlayerService onDestroy");
        // Releases the player directly; any error is reported to a still-registered callback.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            }
            catch (Exception ex) {
                reportError(ex);
            }
        }
        cancelNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onPrepared();
            }
            catch (RemoteException ex) {
                reportError(ex);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // only increases of the buffered amount are reported
        if (callback != null && bufferedPercent < (float) percent) {
            try {
                // Example: an update of 40 stores 40 and sends 0.4, and a later 35 is ignored.
                // resetBufferedPercent lowers the mark back to 0 for a new player.
                bufferedPercent = (float) percent;
                callback.onBufferingUpdate((float) percent / 100F);
            }
            catch (RemoteException ex) {
                reportError(ex);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onSeekComplete();
            }
            catch (RemoteException ex) {
                reportError(ex);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onCompletion();
            }
            catch (RemoteException re) {
                reportError(re);
            }
        }
    }

    /**
     * Used for failures in both the service and the binder. A failure to reach the callback is
     * only logged and is not passed on to the caller.
     */
    final void reportError(Exception ex) {
        ErrorLogger.logException(ex);
        if (callback != null) {
            try {
                callback.onError(ex.getMessage());
            }
            catch (RemoteException ex2) {
                ErrorLogger.logException(ex2);
            }
        }
    }

    final void resetBufferedPercent() {
        bufferedPercent = 0.0F;
    }

    final void showNotification() {
        // Removes any earlier notification before the new one is posted under the same ID.
        cancelNotification();
        CharSequence tickerText = getText(R.string.audio_service_started);
        Notification notification = new Notification(android.R.drawable.ic_media_play, tickerText, System.currentTimeMillis());
        Intent notificationIntent;
        // With an entry URL the notification opens that entry's feed, passing the feed URL as url
        // and the entry URL as entry_url; otherwise it opens the main screen.
        if (!StringUtils.isBlank(entryUrl)) {
            notificationIntent = new Intent(this, FeedLaunchActivity.class);
            Bundle bun = new Bundle();
            bun.putString("url", feedUrl);
            bun.putString("entry_url", entryUrl);
            StatsComponent.getLogger().info((new StringBuilder()).append("Audio Service setting notification for entry [").append(bun.toString()).append("]").toString());
            notificationIntent.putExtras(bun);
        } else {
            notificationIntent = new Intent(this, MainActivity.class);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 268500992);
        // The title set by init becomes the notification title.
        notification.setLatestEventInfo(this, title, getText(R.string.audio_service_hint), contentIntent);
        notificationManager.notify(notificationId, notification);
    }

    final void cancelNotification() {
        notificationManager.cancel(notificationId);
    }
}
