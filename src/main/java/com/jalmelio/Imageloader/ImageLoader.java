/*
 * The shared pool threads download each bitmap and put it in the LRU cache, and the main-thread
 * handler sets it on the view. The wanted map pairs each view with its newest URL, and a task
 * checks that pairing before it downloads and again before it shows the image. pauseLock guards
 * the two flags that hold tasks back while the list scrolls and drop them while the screen is
 * paused. addImageCache must run before loadImage if caching is wanted; without it, every request
 * downloads again.
 */
package com.jalmelio.Imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images over HTTP on background threads into an LRU memory cache and sets them on their
 * views on the main thread. A view shows only the image of the last URL asked for it.
 */
public class ImageLoader {
	/**
	 * One static pool of three threads serves every ImageLoader instance. The threads are daemons,
	 * so queued downloads never keep the process alive.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});
	/**
	 * Views may only be touched on the main thread, so results are posted through this handler.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private LruCache<String, Bitmap> memoryCache;
	/**
	 * This maps each view to the last URL requested for it. Weak keys let discarded views drop
	 * out, and the map is synchronized because worker threads and the main thread both read it.
	 */
	private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Object pauseLock = new Object();
	/**
	 * pauseWork and exitTasksEarly are read and written only while holding pauseLock.
	 */
	private boolean pauseWork = false;
	private boolean exitTasksEarly = false;

	/** The context is not needed: images come over HTTP. */
	public ImageLoader(Context context) {
	}

	public void addImageCache(ImageCacheParams params) {
		// The fraction of the heap is turned into kilobytes. For example, 0.125 of a 64 MB heap
		// gives 8192 KB. Math.max keeps the limit at least 1, because LruCache rejects a
		// non-positive size.
		int kilobytes = (int) (params.memCacheSizePercent * Runtime.getRuntime().maxMemory() / 1024);
		memoryCache = new LruCache<String, Bitmap>(Math.max(kilobytes, 1)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in KB, rounded down plus one, so even a 500-byte bitmap counts
				// as 1.
				return bitmap.getByteCount() / 1024 + 1;
			}
		};
	}

	public void loadImage(final String url, final ImageView view, int flag) {
		if (url == null || view == null) {
			return;
		}
		// With no cache set, this is always a miss and the image is downloaded.
		Bitmap cached = memoryCache != null ? memoryCache.get(url) : null;
		if (cached != null) {
			// A cache hit clears any pending URL, so an older in-flight task for this view finds
			// no match and does not overwrite the image.
			wanted.remove(view);
			show(view, cached);
			return;
		}
		// A later call replaces this entry, so earlier tasks for the same view see a different URL
		// and stop.
		wanted.put(view, url);
		executor.execute(new Runnable() {
			public void run() {
				synchronized (pauseLock) {
					// The task waits while paused. setExitTasksEarly(true) wakes it and makes it
					// quit even if still paused.
					while (pauseWork && !exitTasksEarly) {
						try {
							pauseLock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
				}
				// This is checked before downloading, so views that have since asked for another
				// URL cost no network.
				if (exitTasksEarly || !url.equals(wanted.get(view))) {
					return;
				}
				// On any failure download returns null, and the task ends without changing the
				// view.
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				if (memoryCache != null) {
					memoryCache.put(url, bitmap);
				}
				mainHandler.post(new Runnable() {
					public void run() {
						// The check is repeated on the main thread because a newer request may
						// have arrived during the download.
						if (url.equals(wanted.get(view))) {
							wanted.remove(view);
							show(view, bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			// The connection waits 5 s to connect and 10 s to read. Any exception, including an
			// HTTP error thrown by getInputStream, or an OutOfMemoryError while decoding, yields
			// null.
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				connection.disconnect();
			}
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}

	/**
	 * This also marks a RecyclingImageView as loaded, which is what its isImageLoaded reports.
	 */
	private static void show(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
		if (view instanceof RecyclingImageView) {
			((RecyclingImageView) view).imageLoaded = true;
		}
	}

	/** While true (scrolling), waiting loads do not start. */
	public void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			// Only resuming needs a wake-up, because pausing just makes later tasks wait.
			if (!pause) {
				pauseLock.notifyAll();
			}
		}
	}

	/** While true (screen paused), waiting loads are dropped. */
	public void setExitTasksEarly(boolean exit) {
		synchronized (pauseLock) {
			exitTasksEarly = exit;
			// Waiters are always woken, so when exit is true they return at once instead of
			// waiting on.
			pauseLock.notifyAll();
		}
	}

	/** The cache lives in memory only: nothing to write out. */
	public void flushCache() {
	}

	/**
	 * Only the cached bitmaps are dropped. The cache object stays, and later loads fill it again.
	 */
	public void closeCache() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
	}
}
