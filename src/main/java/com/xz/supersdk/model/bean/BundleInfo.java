/*
 * Mutable record for one patch: download URL, local directory, update state, two version strings
 * and the expected MD5. The data is exposed both as public fields and through getters and setters;
 * PatchDownloadTask reads the URL, the path and the MD5.
 */
package com.xz.supersdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class BundleInfo {
	public String downLoadUrl;// 下载路径
	/**
	 * This is a directory: the downloaded archive is saved in it and unpacked into it.
	 */
	public String path;// 本地保存路径
	public String updataState;// 更新状态
	public String superVersion;// 主版本号
	public String sdkVersion;// 补丁版本号
	/**
	 * It is compared, ignoring case, with the MD5 of the downloaded file.
	 */
	public String md5;

	public BundleInfo() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getUpdataState() {
		return updataState;
	}

	public void setUpdataState(String updataState) {
		this.updataState = updataState;
	}

	public String getSuperVersion() {
		return superVersion;
	}

	public void setSuperVersion(String superVersion) {
		this.superVersion = superVersion;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
