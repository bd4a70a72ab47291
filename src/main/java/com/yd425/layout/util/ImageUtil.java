/*
 * Builds intents to pick or capture an image, and turns the result into a local file path under
 * the Image folder on external storage. takeBigPicture asks the camera to write to a new file
 * named by the current time. retrievePath later reads that target back from the same intent. For a
 * picked image, it returns a file URI's path or copies content into a new file in the folder. So
 * the caller has to keep the capture intent and pass it back.
 */
package com.yd425.layout.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.yd425.layout.constant.FileConstants;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 客服页面上传图片: 选图、拍照与取回图片路径
 */
public class ImageUtil {

	private static final String IMAGE_PATH = "Image";

	public ImageUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 图片目录
	 */
	public static String getDirPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ FileConstants.YL_FOLDER_PATH + File.separator + IMAGE_PATH;
	}

	/**
	 * 从相册选图
	 */
	public static Intent choosePicture() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 拍照, 照片写入图片目录下的新文件
	 */
	public static Intent takeBigPicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The target path is chosen now and stored as EXTRA_OUTPUT, which retrievePath reads back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getDirPath(), newPhotoName())));
		return intent;
	}

	/**
	 * 取回图片的文件路径: 拍照时为 sourceIntent 中的输出文件, 选图时为返回的图片
	 * (content 图片先复制到图片目录)
	 */
	public static String retrievePath(Context context, Intent sourceIntent, Intent data) throws IOException {
		// Capture is recognised by the source intent's action, not by data, because with
		// EXTRA_OUTPUT the camera may return no data.
		if (sourceIntent != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(sourceIntent.getAction())) {
			Uri output = sourceIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The path is returned whether or not the camera actually wrote the file.
			return output == null ? null : output.getPath();
		}
		Uri uri = data == null ? null : data.getData();
		if (uri == null) {
			return null;
		}
		// A file URI already names a local file, so no copy is made.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null) {
			return null;
		}
		File dir = new File(getDirPath());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name uses the current time in milliseconds with .jpg, whatever the real image
		// format.
		File outFile = new File(dir, newPhotoName());
		OutputStream out = new FileOutputStream(outFile);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
		return outFile.getAbsolutePath();
	}

	private static String newPhotoName() {
		return System.currentTimeMillis() + ".jpg";
	}
}
