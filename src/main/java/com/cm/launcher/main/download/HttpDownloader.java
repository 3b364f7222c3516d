/*
 * Downloads a file to path + ".tmp" with resume support and renames it to path + ".apk" when
 * finished. Both methods take the temp file's current size as the resume offset and ask for the
 * rest with a Range header. A 200 reply restarts at offset 0 and a 206 reply appends. Data is
 * written through a RandomAccessFile in "rwd" mode, and the SizeCallback gets progress after every
 * chunk. Each method returns the bytes received in that call, -2 when cancelled, or -1 on failure;
 * in the last two cases the temp file stays on disk for a later resume.
 */
package com.cm.launcher.main.download;

import com.cm.launcher.bean.ThemeItemInfo;
import com.cm.launcher.callback.SizeCallback;
import com.cm.launcher.main.ui.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader {
	private final String TAG = "Http";
	private long totalLength = 0;
	/**
	 * Written from another thread through DownloadThread.cancel and read after each chunk, hence
	 * volatile. Each download call resets it to false at its start, so a cancel made before the
	 * call begins has no effect.
	 */
	public volatile boolean cancelled = false;
	public HttpURLConnection connection = null;
	SizeCallback callback = null;
	private boolean initialized = false;

	public HttpDownloader() {
	}

	/**
	 * 设置cancelled true为中断下载
	 */
	public final long downloadWithConnection(String path, String urlStr, SizeCallback callback,
			ThemeItemInfo themeItemInfo) {
		HttpURLConnection connection = null;
		RandomAccessFile randomFile = null;
		InputStream inputStream = null;
		// Stays -1 when the response is neither 200 nor 206, or when an exception occurs.
		long state = -1;
		int currSize = 0;
		long currLength = 0;
		long length = 0;

		if (urlStr == null) {
			Logger.error(TAG, "Url NULL");
			return -1;
		}
		this.callback = callback;
		cancelled = false;
		int BUFFER_SIZE = 4096;
		File tmpFile = null;
		currSize = 0;

		try {
			tmpFile = new File(path + ".tmp");

			// A newly created empty file means starting at 0; an existing file means resuming
			// after its bytes.
			if (tmpFile.createNewFile()) {
				currSize = 0;
			} else {
				currSize = (int) tmpFile.length();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			URL url = new URL(urlStr);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setRequestMethod("GET");
			connection.addRequestProperty("Range", "bytes=" + currSize + "-");
			int code = connection.getResponseCode();
			if (code == HttpStatus.SC_OK) currSize = 0; // Range ignored: the whole file again

			if (code == HttpStatus.SC_OK || code == HttpStatus.SC_PARTIAL_CONTENT) {
				inputStream = connection.getInputStream();
				String acceptLength = connection.getHeaderField("Accept-Length");
				// Total size is the Accept-Length header when present, otherwise the resume offset
				// plus this response's length. For example, 1000 bytes on disk and a 206 of 4000
				// give 5000, while a 200 resets the offset so the total is just the content
				// length.
				this.totalLength = acceptLength != null ? Integer.parseInt(acceptLength) : currSize + connection.getContentLength();
				length = this.totalLength;

				// "rwd" writes content synchronously, so bytes already counted are on disk for a
				// later resume.
				randomFile = new RandomAccessFile(tmpFile, "rwd");
				randomFile.seek(currSize);
				
				byte[] buffer = new byte[BUFFER_SIZE];
				currLength = 0;
				
				while (true) {
					int count = inputStream.read(buffer);
					if (count == -1) break;
				    randomFile.write(buffer, 0, count);
				    // currSize tracks the absolute file offset and drives progress, while
				    // currLength counts only this call's bytes and becomes the return value.
				    currSize += count;
					randomFile.seek(currSize);
					currLength += count;
					Logger.debug("xiaomi", "66===========xiaomi====count====" + currLength);
					callback.onSizeComputed(currSize, length, false);
					// Cancel takes effect only after the chunk in hand is written, so the temp
					// file keeps every byte counted.
					if (cancelled) break;
				}

				inputStream.close();
				if (!cancelled) {
					// The final callback passes currLength, the bytes of this call, not the file
					// total; in the resume example it reports 4000 of 5000.
					callback.onSizeComputed(currLength, length, true);
				}

				if (!cancelled) {
					File file = new File(path + ".apk");
					// An existing .apk is deleted first, then the temp file is renamed into its
					// place.
					if (file.exists()) {
						file.delete();
					}
					tmpFile.renameTo(file);
					state = currLength;
				} else {
					state = -2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			state = -1;
		} finally {
			// Closes streams and disconnects on every path, including after an exception.
			try {
				if (inputStream != null) inputStream.close();
				if (randomFile != null) randomFile.close();
				connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return state;
	}

	/**
	 * 设置cancelled true为中断下载
	 */
	public final long downloadWithHttpClient(String path, String urlStr, SizeCallback callback,
			ThemeItemInfo themeItemInfo) {
		this.callback = callback;

		Logger.debug(TAG, "================httpUrl\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + urlStr);
		RandomAccessFile randomfile = null;
		InputStream is = null;
		long state = -2;
		long currLength = 0;
		long length = 0;
		int currSize = 0;
		cancelled = false;
		// Here the temp file is created and opened before the URL is checked, so a null URL still
		// leaves a .tmp file.
		File tmpFile = new File(path + ".tmp");

		try {
			if (tmpFile.createNewFile()) {
				currSize = 0;
			} else {
				currSize = (int) tmpFile.length();
				Logger.debug(
						"xiaogan",
						"================currSize\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"
								+ currSize);
			}
			randomfile = new RandomAccessFile(tmpFile, "rwd");
			randomfile.seek(currSize);
		} catch (IOException e1) {
			e1.printStackTrace();
			return -1;
		}
		if (urlStr == null) {
			Logger.error(TAG, "Url NULL");
			return -1;
		} else {
			Logger.debug("Amain", ">>>>>>>>>>>>>88888888888>>>>>>>>" + urlStr);
			try {
				HttpGet httpGet = new HttpGet(urlStr);
				httpGet.addHeader("Range", "bytes=" + currSize + "-");
				// A new DefaultHttpClient per call, with 60-second connect and socket-read
				// timeouts.
				HttpClient client = new DefaultHttpClient();
				HttpParams params = client.getParams();
				HttpConnectionParams.setConnectionTimeout(params, 60000);
				HttpConnectionParams.setSoTimeout(params, 60000);
				HttpResponse response = client.execute(httpGet);
				// 响应状态
				int stateCode = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				currLength = 0;
				// length is this response's entity length alone, without the resume offset added.
				length = entity.getContentLength();
				Logger.debug("applying", ">>>>>>>>>>>>>>>>>>>>>HTTP_OK" + length);
				// 200 restarts from byte 0 and 206 appends after the existing bytes. Any other
				// status returns -1 at once, and the finally block still closes the stream and
				// file.
				switch (stateCode) {
				case 200:
					Logger.debug("nimei",
							">>>>>>>>>>>>>>>>>>>>>HTTP_OK");
					currSize = 0; // Range ignored: the whole file again
					randomfile.seek(currSize);

					byte[] buffer = new byte[1024];
					int count = 0;

					while ((count = is.read(buffer)) != -1) {
						randomfile.write(buffer, 0, count);
						currSize += count;
						randomfile.seek(currSize);
						currLength += count;
						callback.onSizeComputed(currSize, length, false);

						if (cancelled) {
							break;
						}
					}

					is.close();
					if (!cancelled) {
						callback.onSizeComputed(currLength, length, true);
					}

					break;
				case 206:
					buffer = new byte[1024];
					count = 0;
					while ((count = is.read(buffer)) != -1) {
						randomfile.write(buffer, 0, count);
						currSize += count;
						randomfile.seek(currSize);
						currLength += count;
						callback.onSizeComputed(currSize, length, false);
						if (cancelled) {
							break;
						}
					}

					is.close();
					if (!cancelled) {
						callback.onSizeComputed(currLength, length, true);
					}
					break;
				default:
					return -1;
				}

				// Same completion step as downloadWithConnection: replace any existing .apk with
				// the temp file and return this call's byte count.
				if (!cancelled) {
					File file = new File(path + ".apk");
					if (file.exists()) {
						file.delete();
					}
					tmpFile.renameTo(file);
					state = currLength;
				} else {
					state = -2;
				}
			} catch (NullPointerException e) {
				Logger.error(TAG, "NullPointerException");
				e.printStackTrace();
				state = -1;
			} catch (IndexOutOfBoundsException e) {
				Logger.error(TAG, "IndexOutOfBoundsException");
				e.printStackTrace();
				state = -1;
			} catch (IOException e) {
				Logger.error(TAG, "IOException");
				e.printStackTrace();
				System.out.println("e.tostring===" + e.toString());
				state = -1;
			} catch (Exception e) {
				System.out.println("e.tostring==d=" + e.toString());
				state = -1;
			} finally {
				try {
					if (is != null) is.close();
					randomfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return state;
	}
}
