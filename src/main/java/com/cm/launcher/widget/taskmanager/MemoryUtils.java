package com.cm.launcher.widget.taskmanager;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class MemoryUtils {

	/**
	 * Obtains and returns the total system memory
	 * 
	 * @return memory
	 */
	public static long getTotalMemory() {
		long result = 0;
		// Only the first 1024 bytes are read. The MemTotal line must lie within them, otherwise 0
		// is returned.
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			FileInputStream inputStream = new FileInputStream("/proc/meminfo");
			len = inputStream.read(buffer);
			inputStream.close();
			int length = buffer.length;
			// Scans line by line. A line that does not match is skipped up to its newline, and the
			// loop's i++ then steps past that newline.
			for (int i = 0; i < len; i++) {
				if (matchesKeyAt(buffer, i, "MemTotal")) {
					// Skips the 8-character key. Parsing then takes the first run of digits on the
					// same line.
					i += 8;
					result = parseMemValue(buffer, i);
					break;
				} else {
					while (i < length && buffer[i] != '\n') {
						i++;
					}
				}
			}
		} catch (FileNotFoundException fnfe) {
		} catch (IOException io) {
		}

		return Math.abs(result);
	}

	/**
	 * Obtains and returns the current available memory in bytes
	 * 
	 * @param context used to reach the activity manager
	 */
	public static long getAvailableMemory(Context context) {
		MemoryInfo mMemInfo = null;
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			mMemInfo = new MemoryInfo();
			manager.getMemoryInfo(mMemInfo);
		} catch (OutOfMemoryError ofm) {
		} catch (Exception e) {
		}
		// Bytes available, as reported by ActivityManager.MemoryInfo.
		return Math.abs(mMemInfo.availMem);
	}

	/**
	 * Parses the byte array and gets the value from the system
	 */
	private static long parseMemValue(byte[] buffer, int i) {
		for (int length = buffer.length; i < length && buffer[i] != '\n'; i++) {
			if (buffer[i] >= '0' && buffer[i] <= '9') {
				int index = i;
				i += 1;
				while (i < length && buffer[i] >= '0' && buffer[i] <= '9') {
					i += 1;
				}
				// With a high byte of 0, each ASCII digit byte maps straight to its char.
				String str = new String(buffer, 0, index, i - index);
				int memValue = Integer.parseInt(str);
				// meminfo gives kB. For example, 2048000 becomes 2,097,152,000 bytes. The long
				// literal keeps the multiplication from overflowing int.
				return memValue * 1024l;
			}
		}
		return 0;
	}

	/**
	 * Matches the byte array and checks for the header
	 */
	private static boolean matchesKeyAt(byte[] buffer, int index, String prefix) {
		int length = prefix.length();
		// Returns false when the key would not fit before the end of the buffer, which keeps the
		// comparison inside the array.
		if (index + length >= buffer.length) {
			return false;
		}
		int i = 0;
		boolean matches = true;
		for (; i < length; i++) {
			if (buffer[index + i] != prefix.charAt(i)) {
				matches = false;
				break;
			}
		}
		return matches;
	}
}
