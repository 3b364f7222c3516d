/*
 * Buffers a whole stream in memory and decodes it once at the end.
 */
package com.cm.launcher.update;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class StreamUtils {

	/** Reads the stream to its end as UTF-8 text and closes it. */
	static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			// The stream is closed even when a read fails.
			in.close();
		}
		// Decoding after all bytes are in keeps intact a UTF-8 character that was split across two
		// reads.
		return out.toString("UTF-8");
	}
}
