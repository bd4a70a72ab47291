/*
 * Keeps bitmaps in memory under string keys within a byte budget that both constructors set to a
 * quarter of their figure, the default one using the VM's maximum heap.
 */
package com.yd425.layout.widget.Bitmap;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import com.ylwl.fixpatch.AntilazyLoad;

public final class BitmapMemoryCache {
	
	private MemoryLruCache<String, Bitmap> cache;
	
	public BitmapMemoryCache(){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		init((int) Runtime.getRuntime().maxMemory() / 4); 
	}
	
	public BitmapMemoryCache(int maxSize){
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		init( maxSize / 4); 
	}
	
	@SuppressLint("NewApi")
	private void init(int maxSize){
		cache = 
				 new MemoryLruCache<String, Bitmap>(maxSize) {
				   @Override
				   protected int sizeOf(String key, Bitmap bitmap) {
				        super.sizeOf(key, bitmap);
				        // Byte size of one bitmap; for example, a 100x100 ARGB_8888 bitmap gives
				        // 400 row bytes times 100 rows, which is 40,000.
				        return SystemTool.getSDKVersion() >= 12 ? bitmap.getByteCount(): bitmap.getRowBytes() * bitmap.getHeight();
				   }
				 };
	}
	
	public Bitmap get(String key){
		return cache.get(key);
	}
	
	public void put(String key,Bitmap bitmap){
		// An existing entry for the key is never replaced.
		if(get(key) == null){
			cache.put(key, bitmap);
		}
	}
	
	public void remove(String key){
		cache.remove(key);
	}
	
	public void removeAll(){
		cache.removeAll();
	}
	

}
