/*
 * Registers an account in a single request and treats a successful registration as a login.
 * register() stores the form inputs, cancels any unfinished task and runs RequestApi.toRegister on
 * a BaseAsyncTask. On success the handler saves the account to the local user table, publishes it
 * through UserHelper, shows the floating logo and starts follow-up fetches through ControlManager,
 * with no deep-login stage as in RegisterControl. Outcomes go to the caller's ActionCallBack as 1
 * with the response or 2 with null, and to the CallBackManager register callback when it is set.
 */
package com.yd425.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.yd425.layout.base.BaseAsyncTask;
import com.yd425.layout.base.BaseControl;
import com.yd425.layout.base.BaseYLException;
import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.bean.response.LoginResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.RequestCallBack;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.database.UserInfoDao;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.ControlManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;

public class SingleRegisterControl extends BaseControl{

	/**
	 * Only the latest task is held, so cancelTask() can stop only that one.
	 */
	private BaseAsyncTask mBaseAsyncTask;
	ActionCallBack mActionCallBack;

	/**
	 * Form inputs copied from register() so the background request reads this call's values.
	 * Inside onResponse the field code is hidden by the parameter of the same name.
	 */
	String userName;
	String passwd;
	String code;
	String iname;
	String idCard;
    
    public SingleRegisterControl(Context mContext) {
		super(mContext);
	}

    /**
     * Does nothing when no task exists yet or when it has FINISHED.
     */
    public void cancelTask() {
    	if(mBaseAsyncTask != null && mBaseAsyncTask.getStatus() != AsyncTask.Status.FINISHED){
    		mBaseAsyncTask.onCancel();
    	}
    }
    
    public void register(final String userName, final String passwd, final String code, final String iname, final String idCard, final boolean isOneReg, final ActionCallBack mActionCallBack){
    	this.mActionCallBack = mActionCallBack;
    	this.userName = userName;
    	this.passwd = passwd;
    	this.code = code;
    	this.iname = iname;
    	this.idCard = idCard;
    	// Cancel before the field is reassigned, because the old task would be unreachable
    	// afterwards.
    	cancelTask();
    	mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
			
			@Override
			public void onResponse(int code, String msg, Object obj) {
				// Code 1 only means the request completed; the payload state must also be "1" for
				// the registration to count.
				if(code == 1){
					LoginResponse mResponse = (LoginResponse)obj;
					if(mResponse != null && mResponse.getState().equals("1")){
						/**------------保存数据库本地用户信息------------********/
						UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
						UserInfo mUserInfo = new UserInfo();
						// Account and password come from the form, and the user name, tokens, game
						// id and name come from the response.
						mUserInfo.setAccount(SingleRegisterControl.this.userName);
						mUserInfo.setUserName(mResponse.getUsername());
						mUserInfo.setPassword(SingleRegisterControl.this.passwd);
						mUserInfo.setToken(mResponse.getToken());
						mUserInfo.setGameToken(mResponse.getGameToken());
						mUserInfo.setGameId(mResponse.getGameId19196());
						mUserInfo.setGameName(mResponse.getGamename());
						// The login time is saved as the current epoch milliseconds written as
						// text.
						mUserInfo.setLastLoginTime(""+System.currentTimeMillis());
						mUserInfoDao.insert(mUserInfo);
						
						/**------------登录接口的返回------------********/
		            	if(SingleRegisterControl.this.mActionCallBack != null){
		            		SingleRegisterControl.this.mActionCallBack.onActionResult(1, mResponse);
		            	}
		            	
		            	// Set before the fetches below, which read the user name back through
		            	// UserHelper.getUserInfo().
		            	UserHelper.setUserInfo(new UserInfo(mUserInfo, false));
				       	
				       	FloatWindowManager.getInstance().showLogoFloatView(mContext);
				       	ControlManager.getInstance().getUserInfo(mContext, new UserInfo(mUserInfo, false));
				       	ControlManager.getInstance().getVoucherList(mContext, "", UserHelper.getUserInfo().getUserName(), null);
				       	ControlManager.getInstance().getNoticeInfo(mContext, UserHelper.getUserInfo().getUserName(), null);
				       	
				       	if(CallBackManager.getInstance().getRegisterCallBack() != null){
				       		// The copy given to the external callback has account, game id, game
				       		// token and last login time cleared, while the saved record keeps
				       		// them.
				       		UserInfo outUser = new UserInfo(mUserInfo, false);
				       		outUser.setAccount(null);
				       		outUser.setGameId(null);
				       		outUser.setGameToken(null);
				       		outUser.setLastLoginTime(null);
							CallBackManager.getInstance().getRegisterCallBack().onRegisterSuccess(outUser);
						}
					}
					else{
						// Failure paths close the loading dialog, then toast the server message or
						// the fixed network-error text when msg is empty.
						DialogManager.getInstance().closeLoadingDialog();
						if(TextUtils.isEmpty(msg)){
							ToastUtil.showToast(mContext, "注册异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
						}
						else{
							ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
						}
						
						if(SingleRegisterControl.this.mActionCallBack != null){
			           		SingleRegisterControl.this.mActionCallBack.onActionResult(2, null);
			           	}
						
						if(CallBackManager.getInstance().getRegisterCallBack() != null){
							CallBackManager.getInstance().getRegisterCallBack().onRegisterFail();
						}
					}
				}
				else{
					DialogManager.getInstance().closeLoadingDialog();
					if(TextUtils.isEmpty(msg)){
						ToastUtil.showToast(mContext, "注册异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
					}
					else{
						ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
					}
					
					if(SingleRegisterControl.this.mActionCallBack != null){
		           		SingleRegisterControl.this.mActionCallBack.onActionResult(2, null);
		           	}
					
					if(CallBackManager.getInstance().getRegisterCallBack() != null){
						CallBackManager.getInstance().getRegisterCallBack().onRegisterFail();
					}
				}
				
			}
			
			@Override
			public Object doInBackground() throws BaseYLException {
				try {
					// isOneReg is passed through unchanged from register(). Any exception becomes
					// a BaseYLException with the fixed retry text.
					return RequestApi.toRegister(LoginResponse.class, SingleRegisterControl.this.userName, 
														SingleRegisterControl.this.passwd, SingleRegisterControl.this.code, mContext, isOneReg, SingleRegisterControl.this.iname, SingleRegisterControl.this.idCard);
				} catch (Exception e) {
					throw new BaseYLException("注册异常，请检查网络是否正常，稍后重试！");
				}
			}
			
			@Override
			public void onPreExecute() {
				
			}
		});
    	
		// When TelephoneUtil.hasHoneycomb() is true, the task runs on AsyncTask's shared thread
		// pool instead of the serial default executor; otherwise execute() is used.
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
        	mBaseAsyncTask.execute();
        }
    }
}
