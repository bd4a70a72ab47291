package com.yd425.layout.widget.Bitmap;

import android.annotation.SuppressLint;
import android.util.LruCache;

/**
 * LRU cache limited by the total of sizeOf over its entries (sizeOf counts 1 per entry unless
 * overridden).
 */
@SuppressLint("NewApi")
public class MemoryLruCache<K, V> extends LruCache<K, V> {

	public MemoryLruCache(int maxSize) {
		super(maxSize);
	}

	/**
	 * 清空缓存
	 */
	public void removeAll() {
		// Every entry is evicted, and entryRemoved is called for each with evicted true.
		evictAll();
	}
}
