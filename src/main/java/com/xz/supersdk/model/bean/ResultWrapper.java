/*
 * Server reply wrapper: a state string, where "1" means success, and two message strings.
 */
package com.xz.supersdk.model.bean;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 结果包装类
 */
public class ResultWrapper {
	private String state;// 应答状态, "1" 成功
	private String errMsg;// 应答信息描述
	private String errcMsg;// 应答信息(错误代码)

	public ResultWrapper() {
		// Boolean.FALSE unboxes to false, so this branch never runs. It only references
		// AntilazyLoad.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getErrcMsg() {
		return errcMsg;
	}

	public void setErrcMsg(String errcMsg) {
		this.errcMsg = errcMsg;
	}
}
