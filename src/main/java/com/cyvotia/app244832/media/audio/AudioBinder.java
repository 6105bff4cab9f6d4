/*
 * Service-side handler for the remote player interface, acting directly on the fields of the
 * AudioService it was built with. A client first calls init to record the URLs and title, then
 * prepare to build a MediaPlayer that loads asynchronously and reports back through the service's
 * listener methods, then play, pause, resume, seekTo and release. Most calls do nothing when no
 * player exists, and errors go to service.reportError. When seekTo, play or resume fail, the
 * player is rebuilt with prepare, and a failing duration or playing check rebuilds it too.
 * Progress comes from a ProgressPoller thread that play starts and that stopPolling or release
 * stops.
 */
package com.cyvotia.app244832.media.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.RemoteException;

import com.cyvotia.aidl.IPlayerCallback;
import com.cyvotia.aidl.PlayerServiceStub;
import com.cyvotia.app244832.component.StatsComponent;
import com.cyvotia.app244832.util.StringUtils;

final class AudioBinder extends PlayerServiceStub {

    final AudioService service;

    AudioBinder(AudioService service) {
        this.service = service;
    }

    @Override
    public final void init(String feedUrl, String mediaUrl, String title, String entryUrl) {
        try {
            StatsComponent.getLogger().info((new StringBuilder()).append("MediaPlayerService init for ").append(entryUrl).toString());
            // The outgoing URL is kept as previousUrl, so getUrl keeps naming the media that was
            // loaded until the new one starts playing.
            if (!StringUtils.isBlank(service.mediaUrl)) {
                service.previousUrl = service.mediaUrl;
            }
            service.mediaUrl = mediaUrl;
            service.feedUrl = feedUrl;
            service.entryUrl = entryUrl;
            service.title = title;
        }
        catch (Exception ex) {
            service.reportError(ex);
        }
    }

    @Override
    public final String getUrl() {
        // Example: after init with A and then init with B, previousUrl is A and this returns A;
        // once play runs, previousUrl becomes B.
        return !StringUtils.isBlank(service.previousUrl) ? service.previousUrl : service.mediaUrl;
    }

    @Override
    public final void seekTo(int position) {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.seekTo(position);
            }
        }
        catch (Exception ex) {
            prepare();
            service.reportError(ex);
        }
    }

    @Override
    public final int getDuration() {
        // Zero stands for no player; a player in an illegal state is rebuilt and also yields zero.
        int duration = 0;
        if (service.mediaPlayer != null) {
            try {
                duration = service.mediaPlayer.getDuration();
            }
            catch (IllegalStateException ex) {
                prepare();
            }
        }
        return duration;
    }

    @Override
    public final float getBufferedPercent() {
        return service.bufferedPercent;
    }

    @Override
    public final boolean isPlaying() {
        boolean playing;
        try {
            if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
                playing = true;
            } else {
                playing = false;
            }
        }
        catch (IllegalStateException ex) {
            // a player in an illegal state is replaced by a fresh one
            prepare();
            playing = false;
        }
        return playing;
    }

    @Override
    public final void prepare() {
        try {
            // An existing player goes through release before its replacement is made, which also
            // cancels the notification, tells the callback onReleased and stops the poller.
            if (service.mediaPlayer != null) {
                release();
            }
            // Buffering starts from zero for the new player, since the service drops any update
            // that is not above the stored value.
            service.resetBufferedPercent();
            service.mediaPlayer = new MediaPlayer();
            // The service is the listener for all four events, so preparing, buffering, seeking
            // and completion reach the registered callback through it.
            service.mediaPlayer.setOnPreparedListener(service);
            service.mediaPlayer.setOnBufferingUpdateListener(service);
            service.mediaPlayer.setOnSeekCompleteListener(service);
            service.mediaPlayer.setOnCompletionListener(service);
            service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
            // Returns before loading ends; the service's onPrepared tells the callback when play
            // can be called.
            service.mediaPlayer.prepareAsync();
        }
        catch (Exception ex) {
            service.reportError(ex);
        }
    }

    @Override
    public final void startPolling() {
        startPoller();
    }

    @Override
    public final void stopPolling() {
        if (service.progressPoller != null) {
            service.progressPoller.stopPolling();
            // Dropped so the next startPoller call builds a fresh thread, since a stopped Thread
            // cannot be started again.
            service.progressPoller = null;
        }
    }

    @Override
    public final void play() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.start();
                service.showNotification();
                if (service.callback != null) {
                    service.callback.onStarted();
                }
                // Marks the now-playing URL as current for getUrl.
                service.previousUrl = service.mediaUrl;
                startPoller();
            }
        }
        catch (Exception ex) {
            service.reportError(ex);
            prepare();
        }
    }

    private void startPoller() {
        // A new poller is made only when none exists or the last one has stopped, so repeated play
        // or startPolling calls do not start a second thread on the same player.
        if ((service.progressPoller == null || !service.progressPoller.isRunning()) && service.mediaPlayer != null) {
            service.progressPoller = new ProgressPoller(this, service.mediaPlayer);
            service.progressPoller.start();
        }
    }

    @Override
    public final void pause() {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.pause();
                service.cancelNotification();
                if (service.callback != null) {
                    service.callback.onPaused();
                }
            }
        }
        catch (Exception ex) {
            service.reportError(ex);
        }
    }

    @Override
    public final void resume() throws RemoteException {
        try {
            if (service.mediaPlayer != null) {
                service.mediaPlayer.start();
                service.showNotification();
                if (service.callback != null) {
                    service.callback.onResumed();
                }
            }
        }
        catch (Exception ex) {
            // As in play, the error is reported and the player rebuilt.
            service.reportError(ex);
            prepare();
        }
    }

    @Override
    public final void release() {
        try {
            if (service.mediaPlayer != null) {
                // The poller is stopped only after the player is released, so one more poll may
                // hit the released player; that IllegalStateException ends the poller. The released
                // player is dropped, so later calls find no player instead of a dead one.
                service.mediaPlayer.release();
                service.mediaPlayer = null;
                service.cancelNotification();
                if (service.callback != null) {
                    service.callback.onReleased();
                }
                if (service.progressPoller != null) {
                    service.progressPoller.stopPolling();
                    service.progressPoller = null;
                }
            }
            service.resetBufferedPercent();
        }
        catch (Exception ex) {
            service.reportError(ex);
        }
    }

    @Override
    public final void registerCallback(IPlayerCallback callback) {
        // Only one callback is held; registering replaces any earlier one.
        service.callback = callback;
    }

    @Override
    public final void unregisterCallback() {
        service.callback = null;
    }
}
