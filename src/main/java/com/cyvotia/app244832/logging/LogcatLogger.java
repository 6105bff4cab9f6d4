/*
 * Sends the app's log calls to Android logcat, each method checking the one level field against
 * its own threshold before writing. The constructor and resetLevel both set level to 1, and
 * nothing else here changes it, so as shown every debug, info, warn and error call reaches logcat.
 */
package com.cyvotia.app244832.logging;

import android.util.Log;

/**
 * Writes to logcat under the tag "CyvoTia"; a message is emitted when level is at or below its
 * severity (debug 1, info 2, warn 3, error 4).
 */
public final class LogcatLogger extends Logger {

    private int level;

    public LogcatLogger() {
        level = 1;
    }

    /**
     * Mirrors the guard in debug, so callers can skip building a debug string that would be
     * dropped.
     */
    @Override
    public final boolean isDebugEnabled() {
        return level <= 1;
    }

    @Override
    public final void debug(String message) {
        if (level <= 1) {
            Log.d("CyvoTia", message);
        }
    }

    @Override
    public final void error(String message) {
        if (level <= 4) {
            Log.e("CyvoTia", message);
        }
    }

    @Override
    public final void errorWithCause(String message, Throwable e) {
        if (level <= 4) {
            Log.e("CyvoTia", message, e);
        }
    }

    @Override
    public final void info(String message) {
        if (level <= 2) {
            Log.i("CyvoTia", message);
        }
    }

    @Override
    public final void warn(String message) {
        if (level <= 3) {
            Log.w("CyvoTia", message);
        }
    }

    @Override
    public final void warnWithCause(String message, Throwable e) {
        if (level <= 3) {
            Log.w("CyvoTia", message, e);
        }
    }

    public final void resetLevel() {
        level = 1;
    }
}
