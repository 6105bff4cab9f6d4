package com.cyvotia.app244832.exception;

/**
 * {@link AppException} that simply wraps a cause exception.
 */
public final class WrappedException extends AppException {

	public WrappedException() {}

	/**
	 * Keeps the given throwable as the cause so the original stack trace survives.
	 */
	public WrappedException(Throwable e) {
		super(e);
	}
}
