/*
 * Holds the reply to an update check: update state, patch URL, MD5, two version strings and a
 * mandatory-update int, each with a getter and a setter. Because it extends ResultWrapper,
 * HotUpdateCheckTask checks its state when a callback returns it.
 */
package com.xz.supersdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

public class HotUpdataResponse extends ResultWrapper {
	private String updataState;// 更新状态
	private String downloadUrl;// 补丁下载路径
	private String md5;
	private String superver;// 主版本号
	private String sdkver;// 补丁版本号
	/**
	 * Stays 0 until setMandatoryUpdate is called.
	 */
	private int mandatoryUpdate; // 是否强制更新

	public HotUpdataResponse() {
		// This branch never runs; it only references AntilazyLoad.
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

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getSuperver() {
		return superver;
	}

	public void setSuperver(String superver) {
		this.superver = superver;
	}

	public String getSdkver() {
		return sdkver;
	}

	public void setSdkver(String sdkver) {
		this.sdkver = sdkver;
	}

	public int getMandatoryUpdate() {
		return mandatoryUpdate;
	}

	public void setMandatoryUpdate(int mandatoryUpdate) {
		this.mandatoryUpdate = mandatoryUpdate;
	}

}
