package com.yd425.layout.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;

/**
 * 头像: 拍照、相册选图、裁剪与读取
 */
public class PhotoUtil {

	private static final String ACTION_CROP = "com.android.camera.action.CROP";

	public PhotoUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 拍照, 照片写入 outFile
	 */
	public static void takePhoto(Activity activity, int requestCode, File outFile) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full image to outFile instead of returning a
		// thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册选图; 选中的图片随后裁剪到 outFile (见 crop)
	 */
	public static void pickPhoto(Activity activity, int requestCode, File outFile) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// The chosen image's Uri comes back as the result intent's data.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 裁剪 src, 结果写入 outPath
	 */
	public static Intent crop(Uri src, String outPath, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent(ACTION_CROP);
		intent.setDataAndType(src, "image/*");
		// This lets the crop activity read src when it is a content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// The cropped image goes to EXTRA_OUTPUT and is not returned as a bitmap inside the result
		// intent.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		return intent;
	}

	/**
	 * 拍照完成后裁剪 path 处的照片 (宽高比 aspect:aspect, 输出 outputX*outputY), 结果写回 path
	 *
	 * @return 裁剪结果的路径
	 */
	public static String onPhotoFromCamera(Activity activity, int requestCode, String path, int outputX,
			int outputY, int aspect, boolean scale) {
		// Source and output are the same file, so the crop overwrites the camera photo in place.
		Intent intent = crop(Uri.fromFile(new File(path)), path, aspect, aspect, outputX, outputY);
		intent.putExtra("scale", scale);
		activity.startActivityForResult(intent, requestCode);
		return path;
	}

	/**
	 * 按不超过 maxWidth*maxHeight 的尺寸读取本地图片, 文件不存在时返回 null
	 */
	public static Bitmap getLocalImage(File file, int maxWidth, int maxHeight) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the image size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int sampleSize = 1;
		// Halve until both sides fit. For example, 4000x3000 with a 1000x1000 limit goes 1, 2, 4
		// and decodes at 1000x750. A file that cannot be decoded leaves outWidth at -1, so
		// sampleSize stays 1 and the second decode returns null.
		while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
