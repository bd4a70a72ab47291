/*
 * Decodes an image read from the classpath with getResourceAsStream and installs it as a view's
 * background. A path ending in ".9.png" goes through ninePatch instead. ninePatch crops the
 * 1-pixel marker border, reads stretch marks from the top and left edges and padding marks from
 * the bottom and right edges through markedRanges, and serializes them into the chunk that
 * NinePatchDrawable takes. A missing resource or undecodable data leaves the view's background as
 * it was.
 */
package com.lorvatix.mobile.keyboard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * 从类路径(如"/picture/background.png")读图片作为视图背景。
 * ".9.png"是未经aapt编译的点九图：按其1像素黑边生成拉伸区和内边距。
 */
public class ImageLoader {
	private static final int BORDER = 0xFF000000;
	private static final int NO_COLOR = 0x00000001;

	public static void setBackground(String path, View view) {
		Bitmap bitmap = null;
		// Null when nothing exists at the path. The finally block closes the stream even if
		// decoding throws.
		InputStream in = ImageLoader.class.getResourceAsStream(path);
		if (in != null) {
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// decodeStream gives null for data it cannot decode. Returning here keeps the view's
		// current background.
		if (bitmap == null) {
			return;
		}
		Drawable drawable;
		if (path.endsWith(".9.png")) {
			drawable = ninePatch(view, bitmap, path);
		} else {
			drawable = new BitmapDrawable(view.getResources(), bitmap);
		}
		view.setBackground(drawable);
	}

	private static Drawable ninePatch(View view, Bitmap raw, String path) {
		int w = raw.getWidth();
		int h = raw.getHeight();
		// The crop drops the border, and each edge array starts at raw x or y = 1. Index 0 of
		// those arrays is therefore image position 0, so every range is already in image
		// coordinates.
		Bitmap image = Bitmap.createBitmap(raw, 1, 1, w - 2, h - 2);
		int[] top = new int[w - 2];
		int[] left = new int[h - 2];
		int[] bottom = new int[w - 2];
		int[] right = new int[h - 2];
		raw.getPixels(top, 0, w - 2, 1, 0, w - 2, 1);
		raw.getPixels(bottom, 0, w - 2, 1, h - 1, w - 2, 1);
		raw.getPixels(left, 0, 1, 0, 1, 1, h - 2);
		raw.getPixels(right, 0, 1, w - 1, 1, 1, h - 2);
		List<Integer> xDivs = markedRanges(top);
		List<Integer> yDivs = markedRanges(left);
		// Stretching needs marks on both the top and left edges. Missing either one makes the
		// cropped image a plain bitmap.
		if (xDivs.isEmpty() || yDivs.isEmpty()) {
			// 没有拉伸标记：当普通图片用
			return new BitmapDrawable(view.getResources(), image);
		}
		List<Integer> xPadding = markedRanges(bottom);
		List<Integer> yPadding = markedRanges(right);
		Rect padding = new Rect();
		if (!xPadding.isEmpty()) {
			padding.left = xPadding.get(0);
			// Padding runs from the first mark start to the last mark end. For example, a bottom
			// mark over 2..8 in a 10-pixel-wide image gives left 2 and right 10-8 = 2.
			padding.right = image.getWidth() - xPadding.get(xPadding.size() - 1);
		}
		if (!yPadding.isEmpty()) {
			padding.top = yPadding.get(0);
			padding.bottom = image.getHeight() - yPadding.get(yPadding.size() - 1);
		}
		// Each list holds band boundaries, and n boundaries cut an axis into n+1 parts. One
		// stretch band per axis gives [a,b] twice, so 3×3 = 9 patches and a buffer of 32 +
		// 4×(2+2+9) = 84 bytes.
		int colors = (xDivs.size() + 1) * (yDivs.size() + 1);
		// Res_png_9patch的序列化格式(本机字节序)
		ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
				.order(ByteOrder.nativeOrder());
		// The header is four bytes plus seven ints, which is 32 bytes. That matches the fixed part
		// of the allocation, and the divs and per-patch values follow it in order.
		chunk.put((byte) 1);
		chunk.put((byte) xDivs.size());
		chunk.put((byte) yDivs.size());
		chunk.put((byte) colors);
		chunk.putInt(0);
		chunk.putInt(0);
		chunk.putInt(padding.left);
		chunk.putInt(padding.right);
		chunk.putInt(padding.top);
		chunk.putInt(padding.bottom);
		chunk.putInt(0);
		for (int x : xDivs) {
			chunk.putInt(x);
		}
		for (int y : yDivs) {
			chunk.putInt(y);
		}
		for (int i = 0; i < colors; i++) {
			chunk.putInt(NO_COLOR);
		}
		return new NinePatchDrawable(view.getResources(), image, chunk.array(), padding, path);
	}

	/** 黑色标记段的起止位置(起点含，终点不含)，依次排列 */
	private static List<Integer> markedRanges(int[] pixels) {
		List<Integer> ranges = new ArrayList<Integer>();
		boolean inside = false;
		for (int i = 0; i < pixels.length; i++) {
			boolean marked = pixels[i] == BORDER;
			if (marked != inside) {
				ranges.add(i);
				inside = marked;
			}
		}
		if (inside) {
			ranges.add(pixels.length);
		}
		return ranges;
	}
}
