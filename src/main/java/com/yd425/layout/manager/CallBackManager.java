/*
 * Holds one listener of each of six callback kinds (auth, register, login, logout-account, exit,
 * pay) in one lazily created shared instance. Code that starts a flow stores its callback through
 * a setter, and code that finishes the flow later fetches the same object through the matching
 * getter. Each setter replaces the earlier callback of its kind, and reset clears all six, after
 * which every getter returns null until something is set again.
 */
package com.yd425.layout.manager;

import com.yd425.layout.callback.AuthCallBack;
import com.yd425.layout.callback.ExitCallBack;
import com.yd425.layout.callback.LoginCallBack;
import com.yd425.layout.callback.LogoutAccountCallBack;
import com.yd425.layout.callback.PayCallBack;
import com.yd425.layout.callback.RegisterCallBack;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 回调管理类
 */
public class CallBackManager {
	private static CallBackManager mCallBackManager;

	private CallBackManager(){
		// Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
		// reference to the AntilazyLoad class in this constructor.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards, so a
	 * callback set through one call is the one every later getter sees.
	 */
	public static CallBackManager getInstance(){
		if(mCallBackManager == null)
			mCallBackManager = new CallBackManager();

		return mCallBackManager;
	}

	private AuthCallBack authCallBack ;
	private RegisterCallBack registerCallBack ;
	private LoginCallBack loginCallBack ;
	private LogoutAccountCallBack logoutAccountCallBack ;
	private ExitCallBack exitCallBack ;
	private PayCallBack payCallBack ;

	public AuthCallBack getAuthCallBack() {
		return authCallBack;
	}
	public ExitCallBack getExitCallBack() {
		return exitCallBack;
	}
	public LoginCallBack getLoginCallBack() {
		return loginCallBack;
	}
	public LogoutAccountCallBack getLogoutAccountCallBack() {
		return logoutAccountCallBack;
	}
	public PayCallBack getPayCallBack() {
		return payCallBack;
	}

	public RegisterCallBack getRegisterCallBack() {
		return registerCallBack;
	}

	/**
	 * After this, callers must null-check any callback they fetch before invoking it.
	 */
	public void reset(){
		this.authCallBack = null;
		this.loginCallBack = null;
		this.registerCallBack = null;
		this.logoutAccountCallBack = null;
		this.exitCallBack = null;
		this.payCallBack = null;
	}

	public void setAuthCallBack(AuthCallBack authCallBack) {
		this.authCallBack = authCallBack;
	}
	public void setExitCallBack(ExitCallBack exitCallBack) {
		this.exitCallBack = exitCallBack;
	}
	public void setLoginCallBack(LoginCallBack loginCallBack) {
		this.loginCallBack = loginCallBack;
	}
	public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
		this.logoutAccountCallBack = logoutAccountCallBack;
	}

	public void setPayCallBack(PayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}

	public void setRegisterCallBack(RegisterCallBack registerCallBack) {
		this.registerCallBack = registerCallBack;
	}


}
