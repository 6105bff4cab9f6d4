/*
 * Abstract logging contract with four severities, two of which also take a Throwable, plus a check
 * callers can use before building debug text.
 */
package com.cyvotia.app244832.logging;

public abstract class Logger {

    public abstract void debug(String s);

    public abstract void info(String s);

    public abstract void warn(String s);

    public abstract void error(String s);

    public abstract void errorWithCause(String s, Throwable throwable);

    public abstract void warnWithCause(String s, Throwable throwable);

    public abstract boolean isDebugEnabled();
}
