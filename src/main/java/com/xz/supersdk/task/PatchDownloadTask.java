/*
 * Downloads a patch archive from the BundleInfo URL into its path directory, checks the archive's
 * MD5 against the expected value, then unpacks it into the same directory. It reports to the
 * Handler through what codes: 1 for progress with the percent in obj, 2 when the download is done,
 * 4 when cancelled, 3 when unpacked, and 5 for any failure.
 */
package com.xz.supersdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.xz.supersdk.config.SdkConstants;
import com.xz.supersdk.model.bean.BundleInfo;
import com.yd425.layout.util.Md5Util;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PatchDownloadTask extends AsyncTask {
	private BundleInfo mBundleInfo;
	private boolean mCancelled = false;
	private Handler mHandler;
	private Context mContext;

	public PatchDownloadTask(Context context, BundleInfo info, Handler handler) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		mBundleInfo = info;
		mHandler = handler;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			URL url = new URL(mBundleInfo.getDownLoadUrl());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();

			int length = conn.getContentLength(); // 获得内容长度
			InputStream is = conn.getInputStream();
			File file = new File(mBundleInfo.getPath());
			if (!file.exists()) {
				file.mkdirs();
			}
			// The archive is kept under a fixed name and is replaced on every run.
			String apkFile = mBundleInfo.getPath() + File.separator + SdkConstants.YL_FIX_PACKAGE_NAME;
			File ApkFile = new File(apkFile);
			if (ApkFile.exists())
				ApkFile.delete();
			ApkFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(ApkFile);

			int count = 0; // 已读出总大小
			byte buf[] = new byte[1024];
			do {
				int numread = is.read(buf);
				count += numread;
				// This is the percent of Content-Length read so far; for example, 512 of 2048
				// bytes gives 25.
				int progress = (int) (((float) count / length) * 100);
				// 更新进度条
				Message msg = mHandler.obtainMessage();
				msg.obj = progress;
				msg.what = 1;
				mHandler.sendMessage(msg);
				// A read of -1 marks the end of the stream; a what=1 message is still sent for
				// that read before what=2.
				if (numread <= 0) {
					// 下载完毕
					mHandler.sendEmptyMessage(2);
					break;
				}
				fos.write(buf, 0, numread);
			} while (!mCancelled); // 取消后停止下载
			fos.close();
			is.close();
			if (mCancelled) {
				mHandler.sendEmptyMessage(4);
			}
			// 补丁包的MD5须与更新接口给出的md5一致, 否则不解压、不加载
			if (!Md5Util.getMd5ByFile(ApkFile).equalsIgnoreCase(mBundleInfo.getMd5())) {
				// A mismatch, including a null expected md5, reaches the general catch and sends
				// what=5; the archive stays on disk.
				throw new IOException("patch md5 mismatch: " + mBundleInfo.getMd5());
			}
			InputStream in = new FileInputStream(ApkFile);
			ZipInputStream inZip = new ZipInputStream(in);
			ZipEntry zipEntry = inZip.getNextEntry();
			byte[] b = new byte[1024 * 1024];
			int len;
			while (zipEntry != null) {
				if (!zipEntry.isDirectory()) {
					// createNewFile needs the parent directory to exist already, so that directory
					// must come from an earlier directory entry.
					File file1 = resolveEntry(file, mBundleInfo.getPath() + File.separator + zipEntry.getName());
					file1.createNewFile();
					FileOutputStream out = new FileOutputStream(file1);
					while ((len = inZip.read(b)) > 0) {
						out.write(b, 0, len);
					}
					out.close();
				} else {
					// 如果zipEntry是文件夹的话，创建一个空的文件夹
					File file2 = resolveEntry(file, mBundleInfo.getPath() + File.separator + zipEntry.getName());
					file2.mkdir();
				}
				zipEntry = inZip.getNextEntry();
			}
			inZip.close();
			mHandler.sendEmptyMessage(3);
		} catch (NullPointerException e) {
			System.out.println("未找到相应的zip文件");
			mHandler.sendEmptyMessage(5);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(5);
		}
		return null;
	}

	/**
	 * Returns entryPath as a File only if its canonical path is baseDir or lies under it. With
	 * base /data/p, the entry ../x resolves to /data/x and throws. /data/p2 is also rejected,
	 * because the prefix that is checked includes the separator.
	 */
	private static File resolveEntry(File baseDir, String entryPath) throws IOException {
		File target = new File(entryPath);
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
			throw new IOException("zip entry outside target directory: " + entryPath);
		}
		return target;
	}

}
