/*
 * Turns a Throwable's full printed stack trace into a String.
 */
package com.cyvotia.app244832.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ThrowableUtils {
    public static final String getStackTrace(Throwable aThrowable) {
        // The message is kept as the result in case flushing throws.
        String errorString = aThrowable.getMessage();
        final Writer writer = new StringWriter();
        final PrintWriter writerWrapper = new PrintWriter(writer, true);
        // Writes the trace and any causes into the StringWriter through the wrapper.
        aThrowable.printStackTrace(writerWrapper);
        try {
            writerWrapper.flush();
            writer.flush();
            errorString = writer.toString();
        } catch (IOException ex) {
            // Ignore
        }
        return errorString;
    }
}
