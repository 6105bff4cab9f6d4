/*
 * Audio-service poller that forwards each progress fraction to the callback currently registered
 * on the service. The callback is read afresh on each report, so register and unregister take
 * effect at once; a failing callback goes to reportError.
 */
package com.cyvotia.app244832.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app244832.media.MediaPositionPoller;

final class ProgressPoller extends MediaPositionPoller {
    private AudioBinder binder;

    ProgressPoller(AudioBinder binder, MediaPlayer mp) {
        super(mp);
        this.binder = binder;
    }

    @Override
    public final void onProgress(float progress) {
        if (binder.service.callback != null) {
            try {
                binder.service.callback.onProgress(progress);
            }
            catch (Exception ex) {
                binder.service.reportError(ex);
            }
        }
    }
}
