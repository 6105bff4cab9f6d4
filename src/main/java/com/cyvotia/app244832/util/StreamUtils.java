/*
 * Reads a whole stream as text, either as one string or as an array of lines.
 */
package com.cyvotia.app244832.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {
    public static final String readText(InputStream is, String encoding) throws IOException {
        if (is != null) {
            final StringBuilder buffer = new StringBuilder();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, including the last one, ends with "\n", so "\r\n" endings become
                // "\n" and a final newline is added.
                buffer.append(line).append("\n");
            }
            return buffer.toString();
        }
        // A null stream gives an empty string here, while readLines returns null.
        return "";
    }

    public static final String[] readLines(InputStream is) throws IOException {
        if (is != null) {
            List lines = new LinkedList();
            // readLines always decodes as UTF-8 and keeps the "\n" on each line.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line + "\n");
            }
            return (String[])lines.toArray(new String[lines.size()]);
        }
        return null;
    }
}
