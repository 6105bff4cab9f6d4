package com.cyvotia.app244832.exception;

/**
 * Generic exception thrown when something bad happens in our application.
 */
public class AppException extends Exception {

	public AppException() {}

	/**
	 * Wraps the given throwable as the cause.
	 */
	public AppException(Throwable t) {
		super(t);
	}
}
