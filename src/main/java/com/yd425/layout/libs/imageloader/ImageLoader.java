/*
 * Loads bitmaps from a URL or a local file path into ImageViews. The work runs on a fixed thread
 * pool, and decoded bitmaps are kept in a memory cache keyed by path. loadImage first checks the
 * cache on the calling thread. On a miss it queues a task that fetches the image, down-samples it
 * to the view's size, caches it and posts it to the main thread. The view's tag records the path
 * it asked for last, and a late result for any other path is not shown. One shared instance
 * exists, and its pool size and FIFO/LIFO order come from the first getInstance call.
 */
package com.yd425.layout.libs.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.yd425.layout.util.LogUtil;
import com.yd425.layout.widget.Bitmap.BitmapMemoryCache;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载: 线程池在后台读取网络或本地图片, 内存缓存, 主线程显示
 */
public class ImageLoader {

	/**
	 * 任务调度方式: FIFO 先进先出, LIFO 后进先出 (最近请求的图片先加载)
	 */
	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader mInstance;

	private ExecutorService mThreadPool;

	private BitmapMemoryCache mMemoryCache;

	/**
	 * The handler is bound to the main looper, so posted runnables touch views on the UI thread no
	 * matter which thread built the loader.
	 */
	private Handler mUIHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		BlockingQueue<Runnable> queue;
		if (type == Type.LIFO) {
			// The pool takes tasks from the head, so adding at the head runs the newest first.
			queue = new LinkedBlockingDeque<Runnable>() {
				@Override
				public boolean offer(Runnable runnable) {
					return offerFirst(runnable);
				}
			};
		} else {
			queue = new LinkedBlockingQueue<Runnable>();
		}
		// Core and maximum size are equal and the queue is unbounded, so at most threadCount
		// threads run and extra tasks wait. The first threadCount tasks start their own threads
		// directly. Only later tasks go through offer, so only they follow the LIFO order.
		mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS, queue);
		mMemoryCache = new BitmapMemoryCache();
	}

	/**
	 * 单例; 线程数与调度方式以第一次调用为准
	 */
	public static ImageLoader getInstance(int threadCount, Type type) {
		if (mInstance == null) {
			synchronized (ImageLoader.class) {
				if (mInstance == null) {
					mInstance = new ImageLoader(threadCount, type);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 把 path 的图片显示到 imageView
	 *
	 * @param path 图片地址 (isFromNet 为 true 时是 URL, 否则是本地文件路径)
	 * @param imageView 目标控件; 只显示它最后一次请求的图片
	 * @param isFromNet 是否从网络读取
	 */
	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
		// The tag is set before the empty check and the cache lookup. So an empty path or a cache
		// hit still stops an older pending result from being shown; with an empty path, the view
		// keeps its current image.
		imageView.setTag(path);
		if (TextUtils.isEmpty(path)) {
			return;
		}
		// On a cache hit, setImageBitmap is called directly, so loadImage must be called on the
		// main thread.
		Bitmap bitmap = mMemoryCache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The size is read now, on the caller's thread. A view not yet laid out reports 0, and
		// decode then loads the image at full size.
		final int reqWidth = imageView.getWidth();
		final int reqHeight = imageView.getHeight();
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = isFromNet ? loadFromNet(path, reqWidth, reqHeight)
						: decode(null, path, reqWidth, reqHeight);
				// A failed load is neither cached nor shown. The view keeps its old image, and the
				// next loadImage for the path tries again.
				if (bm == null) {
					return;
				}
				mMemoryCache.put(path, bm);
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						// Example: a recycled row asks for A and then B. If A finishes last, the
						// tag is B, so A is skipped, although A stays cached.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	/**
	 * The whole response is read into memory first, because decode reads the bytes twice: once for
	 * bounds, once for pixels. Any IOException ends in null. This includes a 10 s connect or read
	 * timeout, and an HTTP error status, which makes getInputStream throw.
	 */
	private Bitmap loadFromNet(String path, int reqWidth, int reqHeight) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			return decode(out.toByteArray(), null, reqWidth, reqHeight);
		} catch (IOException e) {
			LogUtil.e(e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 按控件大小缩小解码 (控件未布局时按原图); data 为空时读文件 path
	 */
	private Bitmap decode(byte[] data, String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		if (data != null) {
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} else {
			BitmapFactory.decodeFile(path, options);
		}
		// Example: a 2000x1500 image for a 400x300 view. At size 1, halving gives 1000x750, which
		// is at least the request, so the size becomes 2. At size 2, 500x375 still fits, so it
		// becomes 4. At size 4, 250 is below 400, so it stops at 4 and yields about 500x375, never
		// smaller than the view.
		int sampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outWidth / (sampleSize * 2) >= reqWidth
					&& options.outHeight / (sampleSize * 2) >= reqHeight) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		// The result is null when the bytes or file are not a decodable image.
		return BitmapFactory.decodeFile(path, options);
	}
}
