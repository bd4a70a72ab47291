/*
 * Copies an asset or a file to a target path, and provides the photo folder on external storage.
 * Both copy methods open an input stream and pass it to copy. copy creates missing parent folders,
 * streams the data in 8 KB blocks, overwrites the target and closes both streams.
 */
package com.yd425.layout.util;

import android.content.Context;
import android.os.Environment;

import com.yd425.layout.constant.FileConstants;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件复制与目录
 */
public class FileUtil {

	private static final String PHOTO_PATH = "Photo";

	public FileUtil() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * 把 assets 中的文件复制到 outPath
	 */
	public static void assetFile2Out(Context context, String assetName, String outPath) throws IOException {
		InputStream in = context.getAssets().open(assetName);
		// copy closes the stream in every case, so it must not be reused afterwards.
		copy(in, outPath);
	}

	/**
	 * 把 srcPath 文件复制到 outPath
	 */
	public static void inputFile2Out(Context context, String srcPath, String outPath) throws IOException {
		InputStream in = new FileInputStream(srcPath);
		copy(in, outPath);
	}

	/**
	 * 头像照片目录 (不存在时创建)
	 */
	public static String getPhotoPath() {
		// The folder is YL_FOLDER_PATH/Photo under the external storage root.
		File dir = new File(Environment.getExternalStorageDirectory(), FileConstants.YL_FOLDER_PATH + File.separator
				+ PHOTO_PATH);
		if (!dir.exists()) {
			// The path is returned whether or not mkdirs succeeded.
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	private static void copy(InputStream in, String outPath) throws IOException {
		OutputStream out = null;
		try {
			File outFile = new File(outPath);
			File parent = outFile.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			// FileOutputStream truncates an existing file at outPath.
			out = new FileOutputStream(outFile);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}
}
