package com.cyvotia.app244832.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkippingInputStream extends FilterInputStream {

	public SkippingInputStream(InputStream in) {
		super(in);
	}

	// keeps skipping until n bytes are skipped or the stream skips nothing
	@Override
	public final long skip(long n) throws IOException {
		long totalSkipped = 0L;
		while (totalSkipped < n) {
			long skippedBytes = in.skip(n - totalSkipped);
			if (skippedBytes == 0L) {
				break;
			}
			totalSkipped += skippedBytes;
		}
		return totalSkipped;
	}

}
