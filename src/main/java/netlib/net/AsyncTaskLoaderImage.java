/*
 * Loads images by URL, keeping decoded bitmaps in a byte-bounded LRU memory cache keyed by TAG
 * plus the URL's MD5 hash, and downloaded files on disk under that hash. loadAsync answers cache
 * hits at once and merges concurrent requests for one key into a single callback list. It then
 * submits one LoaderImageThread per key to a pool. That thread runs loadSync (memory, then disk
 * file, then download), removes the waiting callbacks and calls each one. _callbacks, threads and
 * urlMap are shared between callers and loader threads under _lock. recycleBitmap cancels pending
 * work for a key through the thread's own flag.
 */
package netlib.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import netlib.util.ImageUtil;
import netlib.util.LibIOUtil;
import netlib.util.PhoneUtil;

public class AsyncTaskLoaderImage {

	private final String MY_TAG = "AsyncTaskLoaderImage";
	private final Object _lock = new Object();
	/**
	 * Keys are TAG + hash, so the same URL requested under two TAGs is cached twice. Capacity is
	 * in bytes, because sizeOf returns each bitmap's byte count.
	 */
	public LruCache<String, Bitmap> _cache;
	/**
	 * A list for a key means a load for that key is in flight. Later requests only append to it.
	 */
	private HashMap<String, List<BitmapImageCallback>> _callbacks;
	/**
	 * Holds the thread registered for each key, so a key is submitted at most once while pending
	 * and can be cancelled.
	 */
	private HashMap<String, LoaderImageThread> threads;

	private static AsyncTaskLoaderImage asyncTaskLoadImage = null;
	private Context context;
	private String imagePath = null;
	private MyThreadPool originalThreadPool = new MyThreadPool(11);
	/**
	 * Maps a URL to the byte length of its last download, as a string. It is created lazily in
	 * loadAsync, and loadSync trusts a disk file only when the file's length matches this value.
	 */
	private HashMap<String, String> urlMap;

	private AsyncTaskLoaderImage(Context context) {
		int cacheSize = PhoneUtil.getCacheSize(context);
		_cache = new LruCache<String, Bitmap>(cacheSize) {
			protected int sizeOf(String key, Bitmap value) {
				return ImageUtil.getBitmapByteCount(value);
			}
		};
		this.context = context;
		_callbacks = new HashMap<String, List<BitmapImageCallback>>();
		threads = new HashMap<String, LoaderImageThread>();

		imagePath = LibIOUtil.getImagePath(context);
	}

	/**
	 * The first Context passed is kept for the life of the instance; later ones are ignored.
	 */
	public synchronized static AsyncTaskLoaderImage getInstance(Context context) {
		if (asyncTaskLoadImage == null) {
			asyncTaskLoadImage = new AsyncTaskLoaderImage(context);
		}
		return asyncTaskLoadImage;
	}

	/**
	 * Hex string of the MD5 digest of the string's default-charset bytes, built through
	 * BigInteger. If MD5 is unavailable, the string itself is returned.
	 */
	public static String getHash(String string) {
		String ret;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(string.getBytes());
			ret = new BigInteger(digest.digest()).toString(16);
		} catch (NoSuchAlgorithmException ex) {
			ret = string;
		}
		return ret;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (null != bitmap && !bitmap.isRecycled()) {
			_cache.put(key, bitmap);
		}
	}

	/**
	 * Recycled bitmaps are dropped from the cache here, so callers never receive one.
	 */
	private Bitmap getbitmapFromCache(String key) {
		synchronized (_lock) {
			Bitmap b = _cache.get(key);
			if (null != b && b.isRecycled()) {
				_cache.remove(key);
				b = null;
			}
			return b;
		}
	}

	public Bitmap getbitmap(String key) {
		synchronized (_lock) {
			Bitmap b = _cache.get(key);
			if (null != b && b.isRecycled()) {
				_cache.remove(key);
				b = null;
			}
			return b;
		}
	}

	/**
	 * Example: if urlMap holds "2048" and the file is 2048 bytes, the file is decoded with no
	 * download. If the file is 1000 bytes instead, it is downloaded again. Exceptions are printed
	 * and whatever d held is returned.
	 */
	private Bitmap loadSync(String TAG, String url, String hash, int width, int height, LoaderImageThread thread) {

		Bitmap d = null;
		try {
			Log.i("AsyncTaskLoaderImage", "url=" + url);
			d = getbitmapFromCache(TAG + hash);
			File f = null;
			if (imagePath == null) {
				f = new File(context.getCacheDir(), hash);
			} else {
				f = new File(imagePath + hash);
			}

			if (d != null)
				return d;

			String recordedLength;
			synchronized (_lock) {
				recordedLength = urlMap.get(url);
			}
			// A file that fails to decode is deleted, so it is not trusted again.
			if (f.exists() && recordedLength != null && recordedLength.equals(f.length() + "")) {
				d = getBitmap(f.getAbsolutePath(), width, height);
				if (d == null)
					f.delete();
			}

			// 文件不存在，或已记录的长度与本地文件不一致时重新下载
			if (!f.exists() || (recordedLength != null
					&& !recordedLength.equals(f.length() + ""))) {
				// Runs when the file is missing or its length differs from the record. If no
				// length was recorded but the file exists, nothing is downloaded and the file is
				// decoded below.
				long length = HttpClientUtil.downloadFile(url, f, context);
				synchronized (_lock) {
					urlMap.put(url, "" + length);
				}
			}

			// This uses the overridden isInterrupted, which is the flag set by recycleBitmap, not
			// the thread's interrupt status. A cancelled load returns null and caches nothing.
			if (thread != null && !thread.isInterrupted()) {
				if (f.exists() && d == null) {
					d = getBitmap(f.getAbsolutePath(), width, height);
					if (d == null)
						f.delete();
				}

				synchronized (_lock) {
					// A null d is harmless, because addBitmapToMemoryCache skips null and recycled
					// bitmaps.
					addBitmapToMemoryCache(TAG + hash, d);
				}
			} else {
				d = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return d;
	}

	public void loadAsync(final String TAG, final String urlImage,
			final BitmapImageCallback callback) {
		String url = urlImage;
		synchronized (_lock) {
			if (urlMap == null)
				urlMap = new HashMap<String, String>();
		}
		Log.v("tag", "url" + url);
		// A null or empty URL returns without ever calling the callback.
		if (null == url || url.equals("")) {
			return;
		}

		final String hash = getHash(url);

		Bitmap d = getbitmapFromCache(TAG + hash);
		if (null != d && !d.isRecycled()) {
			callback.onImageLoaded(d, url);
			return;
		}

		// Example: two calls with the same TAG and URL before the first load finishes share one
		// thread, and both callbacks later receive the same bitmap.
		synchronized (_lock) {
			List<BitmapImageCallback> callbacks = _callbacks.get(TAG + hash);
			if (null != callbacks) {
				if (callback != null)
					callbacks.add(callback);
				return;
			}

			callbacks = new ArrayList<BitmapImageCallback>();
			if (callback != null)
				callbacks.add(callback);
			_callbacks.put(TAG + hash, callbacks);
		}

		LoaderImageThread loaderImageThread = new LoaderImageThread(TAG,url, hash);
		synchronized (_lock) {
			if (!threads.containsKey(TAG+hash)) {
				threads.put(TAG+hash, loaderImageThread);
				originalThreadPool.submit(threads.get(TAG+hash));
				Log.d("IMAGEURL", "URL:" + TAG+hash);
			}
		}
	}

	/**
	 * Same as the other loadAsync, but decodes to the ImageView's measured size instead of the
	 * 320x480 default.
	 */
	public void loadAsync(final String TAG, final String urlImage, final ImageView imageView, final BitmapImageCallback callback) {

		final String url = urlImage;
		synchronized (_lock) {
			if (urlMap == null)
				urlMap = new HashMap<String, String>();
		}

		if (null == url || url.equals("")) {
			return;
		}

		final String hash = getHash(url);

		Bitmap d = getbitmapFromCache(TAG + hash);
		if (null != d && !d.isRecycled()) {
			callback.onImageLoaded(d, url);
			return;
		}

		synchronized (_lock) {
			List<BitmapImageCallback> callbacks = _callbacks.get(TAG + hash);
			if (null != callbacks) {
				if (callback != null)
					callbacks.add(callback);
				return;
			}

			callbacks = new ArrayList<BitmapImageCallback>();
			if (callback != null)
				callbacks.add(callback);
			_callbacks.put(TAG + hash, callbacks);
		}

		// 控件尚未测量时，等布局完成后再按控件尺寸加载
		if (imageView.getWidth()>0) {
			LoaderImageThread loaderImageThread = new LoaderImageThread(TAG, url, hash, imageView.getWidth(), imageView.getHeight());
			synchronized (_lock) {
				if (!threads.containsKey(TAG + hash)) {
					threads.put(TAG + hash, loaderImageThread);
					originalThreadPool.submit(threads.get(TAG + hash));
					Log.d("IMAGEURL", "URL:" + TAG + hash);
				}
			}
		}else{
			imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					LoaderImageThread loaderImageThread = new LoaderImageThread(TAG, url, hash, imageView.getWidth(), imageView.getHeight());
					synchronized (_lock) {
						if (!threads.containsKey(TAG + hash)) {
							threads.put(TAG + hash, loaderImageThread);
							originalThreadPool.submit(threads.get(TAG + hash));
							Log.d("IMAGEURL", "URL:" + TAG + hash);
						}
					}
					// Removing the listener keeps submission to the first layout pass only.
					imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			});
		}
	}

	/**
	 * Decodes the file bounded by the requested size. A null result makes callers delete the file.
	 */
	private Bitmap getBitmap(String fileName, int width, int height) {
		return ImageUtil.getBitmapFromMedia(context, fileName, width, height);
	}

	/**
	 * 将图片转为圆角
	 * @param bitmap 原Bitmap图片
	 * @param leftUpPixels 圆角的横向半径(像素)，-1时取图片宽度
	 * @param leftDownPixels 圆角的纵向半径(像素)，-1时取图片高度
	 * @return 带有圆角的图片(Bitmap 类型)，原图为null时返回null
	 */
	public Bitmap toRoundCorner(Bitmap bitmap, int leftUpPixels, int leftDownPixels) {
		Bitmap localBitmap = null;

		if (bitmap != null) {
			localBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas localCanvas = new Canvas(localBitmap);
			final Paint paint = new Paint();
			Log.e("tag", "bitmap.getWidth() = " + bitmap.getWidth());
			Log.e("tag", "bitmap.getHeight() = " + bitmap.getHeight());
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(rect);

			float left_down = bitmap.getWidth();
			float left_up = bitmap.getHeight();

			left_down = leftUpPixels == -1 ? bitmap.getWidth() : leftUpPixels;
			left_up = leftDownPixels == -1 ? bitmap.getHeight() : leftDownPixels;


			// The corner shape is drawn opaque on a fully transparent ARGB_8888 canvas. SRC_IN
			// then draws the source only where that shape covers, so pixels outside the rounded
			// corners stay transparent. Example: a 100x60 bitmap with -1, -1 uses radii of 100 and
			// 60.
			paint.setAntiAlias(true);
			// 去掉锯齿
			localCanvas.drawARGB(0, 0, 0, 0);
			// 画一个透明的
			localCanvas.drawRoundRect(rectF, left_down, left_up,
					paint);
			paint.setXfermode(new PorterDuffXfermode(
					PorterDuff.Mode.SRC_IN));
			localCanvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return localBitmap;
	}

	/**
	 * Removes the key's bitmap from the cache and recycles it, so a view still showing it must not
	 * draw it again. The pending thread is then flagged as cancelled, and its callback list is
	 * cleared so no waiter is called.
	 */
	public void recycleBitmap(String TAG, String urlStr) {
		if (TextUtils.isEmpty(urlStr)) {
			return;
		}

		String key = getHash(urlStr);
		Bitmap bitmap = _cache.remove(TAG + key);
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			Log.i(MY_TAG, "recycleBitmap urlStr = " + urlStr + ", hitCount="
					+ _cache.hitCount() + ",evictionCount="
					+ _cache.evictionCount() + ",size=" + _cache.size());
		}
		LoaderImageThread loaderImageThread;
		List<BitmapImageCallback> list;
		synchronized (_lock) {
			loaderImageThread = threads.remove(TAG + key);
			list = _callbacks.remove(TAG + key);
		}
		if (loaderImageThread != null) {
			loaderImageThread.setInterrupted(true);
		}

		if (list != null)
			list.clear();
	}

	/**
	 * Only the map's keys are used, as URLs; the values are ignored.
	 */
	public void recycleBitmaps(String TAG, Map<String, String> map) {
		if (map == null) {
			return;
		}

		Set<Map.Entry<String, String>> set = map.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, String> item = iterator.next();
			String urlStr = item.getKey();
			recycleBitmap(TAG, urlStr);
		}
	}

	public void recycleBitmaps(String TAG, Collection<String> urlStrs) {
		if (urlStrs == null || urlStrs.isEmpty()) {
			return;
		}

		for (String imageUrl : urlStrs) {
			recycleBitmap(TAG, imageUrl);
		}
	}

	/**
	 * Clears the pending threads, the callback lists and the memory cache, then drops the
	 * references to them.
	 */
	public void releaseMemory() {
		threads.clear();
		threads = null;
		_callbacks.clear();
		_callbacks = null;
		_cache.evictAll();
		_cache = null;
	}

	/**
	 * Submitted to the pool as a task. Its own isInterrupted flag replaces Thread's interrupt
	 * status for cancellation, and the size defaults to 320x480 when no view size is given.
	 */
	private class LoaderImageThread extends Thread {
		private String url;
		private String hash;
		private String TAG;
		private boolean isInterrupted;
		private  int width = DEFAULT_MAX_WIDTH;
		private  int height = DEFAULT_MAX_HEIGHT;
		public LoaderImageThread(String TAG,String url, String hash) {
			this.url = url;
			this.hash = hash;
			this.TAG = TAG;
		}

		public LoaderImageThread(String TAG,String url, String hash, int width, int height) {
			this.url = url;
			this.hash = hash;
			this.TAG = TAG;
			this.width = width;
			this.height = height;
		}

		public void setInterrupted(boolean isInterrupted) {
			this.isInterrupted = isInterrupted;
		}

		@Override
		public boolean isInterrupted() {
			return isInterrupted;
		}

		@Override
		public void run() {
			try {
				Bitmap d = loadSync(TAG,url, hash, width, height, this);
				List<BitmapImageCallback> callbacks;
				synchronized (_lock) {
					callbacks = _callbacks.remove(TAG + hash);
					// A thread is removed only if it is still the one registered, because after a
					// recycleBitmap a newer thread may hold this key.
					if (threads.get(TAG + hash) == this)
						threads.remove(TAG + hash);
				}
				for (BitmapImageCallback iter : callbacks) {
					// Cancellation is checked before each callback. If it is set partway through
					// the list, the bitmap is recycled and the remaining callbacks are skipped.
					if (isInterrupted()) {
						if (d != null && !d.isRecycled()) {
							d.recycle();
							d = null;
						}
						return;
					}
					// When loading failed but was not cancelled, each callback still gets a null
					// bitmap.
					iter.onImageLoaded(d, url);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static final int DEFAULT_MAX_WIDTH = 320;
	public static final int DEFAULT_MAX_HEIGHT = 480;

	public interface BitmapImageCallback {
		public void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	/**
	 * 清理图片缓存并重新创建实例.
	 * 
	 * @param context
	 *            context
	 * @return true成功，false失败
	 */
	public static boolean clearCache(Context context) {
		// Deletes the disk folder, then replaces the singleton, so the new instance starts with an
		// empty memory cache, empty pending maps and no urlMap.
		boolean isSucc = clearImg(context);
		asyncTaskLoadImage = new AsyncTaskLoaderImage(context);
		return isSucc;
	}

	/**
	 * clearImg:清理图片缓存
	 * 
	 * @param context
	 *            context
	 * @return true:清理成功,false,清理失败
	 */
	public static boolean clearImg(Context context) {
		// Uses the same folder as loadSync, falling back to the cache dir. Returns true when the
		// folder does not exist, since there is nothing to delete; otherwise returns
		// deleteFolder's result.
		boolean flag = true;
		String dir = LibIOUtil.getImagePath(context);

		if (null == dir) {
			dir = context.getCacheDir().getAbsolutePath();
		}

		if (LibIOUtil.isDirExist(dir)) {
			flag = LibIOUtil.deleteFolder(new File(dir));
		}

		return flag;
	}
}
