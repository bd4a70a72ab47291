package com.raldanor.safetypay;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** 支付插件APK存放在应用私有目录下，以content://只读提供给系统安装器(需FLAG_GRANT_READ_URI_PERMISSION) */
public class PudPlugProvider extends ContentProvider {

	/** 插件APK的私有存放目录 */
	public static File getDir(Context context) {
		return new File(context.getFilesDir(), "pud_plug");
	}

	/** 私有目录下fileName对应的content://地址 */
	public static Uri getUri(Context context, String fileName) {
		// The authority is the package name plus ".pudplug", and it has to match the one this
		// provider is registered under. Uri.encode keeps the name as a single path segment.
		return Uri.parse("content://" + context.getPackageName() + ".pudplug/" + Uri.encode(fileName));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			File dir = getDir(getContext()).getCanonicalFile();
			// Both paths are canonicalized. A segment such as ".." resolves outside the directory,
			// so its parent no longer equals dir and it is refused.
			File file = new File(dir, uri.getLastPathSegment()).getCanonicalFile();
			// 只提供该目录下的文件
			if (!dir.equals(file.getParentFile())) {
				throw new FileNotFoundException(uri.toString());
			}
			// The requested mode is ignored, and every file opens read-only.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
		} catch (IOException e) {
			throw new FileNotFoundException(uri.toString());
		}
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
