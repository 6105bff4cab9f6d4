/*
 * Stores an object's map form in a file as one encoded key:value pair per line, with subclasses
 * choosing where the bytes go through openInput and openOutput. writeToFile turns toMap into such
 * lines, and readFromFile parses them back into a map that it hands to fromMap.
 */
package com.cyvotia.app244832.cache.store;

import android.content.Context;

import com.cyvotia.app244832.util.HashUtils;
import com.cyvotia.app244832.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Provides persistence methods that write to a standard name value pair format
 */
public abstract class FilePersistable extends AbstractPersistable {

	public boolean readFromFile(Context context) throws IOException {
		InputStream in = null;

		try {
			in = openInput(context);

			if(in != null) {
				Map data = new HashMap();

				String[] lines = StreamUtils.readLines(in);
				String[] kv = null;

				for(String line : lines) {
					kv = line.split(":");
					// Key and value are decoded separately with HashUtils, as writeToFile encodes
					// each of them on its own.
					data.put(HashUtils.decodeString(kv[0]), HashUtils.decodeString(kv[1]));
				}

				fromMap(data);
			} else {
				// A null stream counts as nothing to read, so fromMap is not called and the caller
				// gets false.
				return false;
			}
		} finally {
			if(in != null) {
				in.close();
			}
		}
		return true;
	}

	public boolean writeToFile(Context context) throws IOException {
		OutputStream out = null;

		try {
			out = openOutput(context);

			final Map map = toMap();

			final Set keySet = map.keySet();
			String key = null;
			String value = null;


			for(Iterator i=keySet.iterator();i.hasNext();) {
				key = (String)i.next();
				value = (String)map.get(key);
				// Null values are skipped, so after a read their keys are absent from the map
				// given to fromMap.
				if(value != null) {
					out.write(HashUtils.encodeBytes(key.getBytes()));
					out.write(":".getBytes());
					out.write(HashUtils.encodeBytes(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
			out.flush();
		} finally {
			if(out != null) {
				out.close();
			}
		}
		// Reached only after a successful write.
		return true;
	}

	protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;
	protected abstract InputStream openInput(Context context) throws FileNotFoundException;
}
