package com.cyvotia.app244832.cache;

import android.content.Context;

/**
 * Readable texts for the load status codes.  A status with bit 0x01000000 set and bit 0x10000000
 * clear is a success, one with 0x10000000 set is an error.
 */
public final class ErrorMessages {

	/**
	 * Text of the status, for logs and for the error screen.
	 */
	public static final String getMessage(int status) {
		switch(status) {
		// 16777216 is 0x01000000, the success bit alone; 16777217 adds bit 0.
		case 16777216:
		case 16777217:
			return "Success";
		case 16777232:
		case 16777233:
			return "Loaded from cache";
		// 256 is 0x100: neither bit is set, so it is neither a success nor an error.
		case 256:
			return "The cached copy has expired";
		// 268435457 is 0x10000001, the error bit with bit 0.
		case 268435457:
			return "The content could not be found";
		case 268435472:
			return "Not enough memory to load the content";
		case 268435473:
			return "Could not connect to the server";
		case 268435713:
			return "No loader is available for this content";
		case 268435729:
			return "The content could not be read";
		case 268439552:
			return "The connection timed out";
		case 268439553:
			return "The address is not a valid URL";
		case 268439568:
			return "The content is too large to download";
		case 268439569:
			// Set when the XML parser cannot be set up and when the database fails.
			return "The content could not be processed";
		case 268439824:
			return "No network connection";
		default:
			// Also the text of 268435712, the unknown error status.
			return "Unknown error";
		}
	}

	/**
	 * The same text as {@link #getMessage(int)}; the texts are built in, so the context is not
	 * read.
	 */
	public static final String getMessage(Context context, int status) {
		return getMessage(status);
	}
}
