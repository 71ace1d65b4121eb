/*
 * Wraps any input stream so that skip keeps going past short skips.
 */
package org.fenmevex.moml.core.framework;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets BitmapFactory read an image whole: skip may stop short on some streams, so it reads on
 * until the requested count is skipped or the stream ends.
 */
public class BitmapInputStream extends FilterInputStream {
	public BitmapInputStream(InputStream in) {
		super(in);
	}
	
	@Override
	public long skip(long n) throws IOException {
		// For skip(10), when the wrapped stream skips 4, then 0, then 5: the 0 is replaced by
		// reading one byte, so the total is 4 + 1 + 5 = 10. It is less than n only when the stream
		// ends.
		long totalSkipped = 0;
		while (totalSkipped < n) {
			long skipped = in.skip(n - totalSkipped);
			if (skipped == 0) {
				if (read() < 0) {
					break;
				}
				skipped = 1;
			}
			totalSkipped += skipped;
		}
		return totalSkipped;
	}
}
