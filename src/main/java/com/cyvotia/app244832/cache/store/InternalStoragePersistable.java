/*
 * Points FilePersistable at one named file in the app's private internal storage, opened through
 * Context; deleteFile removes that file.
 */
package com.cyvotia.app244832.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Persistable plug-in for internal storage on Android devices
 */
public abstract class InternalStoragePersistable extends FilePersistable {
	
	private String fileName;
	
	public InternalStoragePersistable(String fileName) {
		this.fileName = fileName;
	}

	@Override
	protected final OutputStream openOutput(Context context) throws FileNotFoundException {
		// MODE_PRIVATE replaces any existing file and keeps it readable only by this app.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}
	
	@Override
	protected final InputStream openInput(Context context) throws FileNotFoundException {
		return context.openFileInput(fileName);
	}
	
	public final void deleteFile(Context context) {
		// The path is built from getFilesDir, the directory that openFileOutput and openFileInput
		// use, so it names the same file.
		File file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
		if(file.exists()) {
			file.delete();
		}
	}
}
