/*
 * Registers a new account in two stages. register() stores the form inputs in fields and runs
 * RequestApi.toRegister on a BaseAsyncTask; when the server answers with state "1", the result is
 * kept in sdkLoginResponse and handed to a DeepLoginControl. deepActionCallBack then receives the
 * deep-login result, saves the account to the local user table, publishes the user through
 * UserHelper, shows the floating logo and starts follow-up fetches through ControlManager. Each
 * outcome reaches the caller's ActionCallBack as 1 or 2 and the CallBackManager register callback,
 * when either is set.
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
import com.yd425.layout.control.deep.DeepLoginControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.database.UserInfoDao;
import com.yd425.layout.http.RequestApi;
import com.yd425.layout.manager.CallBackManager;
import com.yd425.layout.manager.ControlManager;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.manager.FloatWindowManager;
import com.yd425.layout.util.TelephoneUtil;
import com.yd425.layout.util.ToastUtil;

public class RegisterControl extends BaseControl{

	/**
	 * Only the latest request task is held, so cancelTask() can reach only that one.
	 */
	private BaseAsyncTask mBaseAsyncTask;
	ActionCallBack mActionCallBack;
	
	/**
	 * The first-stage result, set only when the registration succeeds; deepActionCallBack reads it
	 * for the saved record and for the value passed back to the caller.
	 */
	LoginResponse sdkLoginResponse;

	/**
	 * Form inputs copied from register() so the background request and the deep-login callback can
	 * read them after the call returns.
	 */
	String userName;
	String passwd;
	String code;
	String iname;
	String idCard;
	
	DeepLoginControl mDeepLoginControl;
    
    public RegisterControl(Context mContext) {
		super(mContext);
	}

    /**
     * Calls onCancel() only when a task exists and has not reached FINISHED, so calling it before
     * any register() or after completion does nothing.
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
    	// Cleared so that a response kept from an earlier register() call cannot pass the non-null
    	// check in deepActionCallBack.
    	sdkLoginResponse = null;
    	
    	// The old task must be cancelled before the field is reassigned, because it would be
    	// unreachable afterwards.
    	cancelTask();
    	mBaseAsyncTask = new BaseAsyncTask(mContext, new RequestCallBack() {
			
			@Override
			public void onResponse(int code, String msg, Object obj) {
				// Code 1 only means the request completed; the payload state must also be "1",
				// otherwise the same failure handling as a failed request runs.
				if(code == 1){
					LoginResponse mResponse = (LoginResponse)obj;
					if(mResponse != null && mResponse.getState().equals("1")){//注册sdk成功，开始深度登录
						sdkLoginResponse = mResponse;
						mDeepLoginControl = new DeepLoginControl(mContext);
						// The loading dialog stays open here, and deepActionCallBack closes it
						// when the second stage answers. The device IMEI is sent with the new user
						// name and token.
						mDeepLoginControl.deepLogin(sdkLoginResponse.getUsername(), 
								sdkLoginResponse.getToken(), TelephoneUtil.getIMEI(mContext), deepActionCallBack);
					}
					else{
						// Failure path: close the dialog, toast the server message or the fixed
						// network-error text when msg is empty, then report 2 and onRegisterFail.
						DialogManager.getInstance().closeLoadingDialog();
						if(TextUtils.isEmpty(msg)){
							ToastUtil.showToast(mContext, "注册异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
						}
						else{
							ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
						}
						
						if(RegisterControl.this.mActionCallBack != null){
			           		RegisterControl.this.mActionCallBack.onActionResult(2, null);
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
					
					if(RegisterControl.this.mActionCallBack != null){
		           		RegisterControl.this.mActionCallBack.onActionResult(2, null);
		           	}
					
					if(CallBackManager.getInstance().getRegisterCallBack() != null){
						CallBackManager.getInstance().getRegisterCallBack().onRegisterFail();
					}
				}
				
			}
			
			@Override
			public Object doInBackground() throws BaseYLException {
				try {
					// Any exception from the request, such as a network failure, becomes a
					// BaseYLException carrying the fixed retry message.
					return RequestApi.toRegister(LoginResponse.class, RegisterControl.this.userName, 
														RegisterControl.this.passwd, RegisterControl.this.code, mContext, isOneReg, RegisterControl.this.iname, RegisterControl.this.idCard);
				} catch (Exception e) {
					throw new BaseYLException("注册异常，请检查网络是否正常，稍后重试！");
				}
			}
			
			@Override
			public void onPreExecute() {
				
			}
		});
    	
		// When TelephoneUtil.hasHoneycomb() is true, the task runs on AsyncTask's shared thread
		// pool instead of the serial default executor, so it does not queue behind other
		// AsyncTasks; otherwise execute() is used.
		if (TelephoneUtil.hasHoneycomb()) {
			mBaseAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
        	mBaseAsyncTask.execute();
        }
    }
    
    /**
     * Success needs both code 1 and a stored sdkLoginResponse. Anything else is a failure, and obj
     * is then read as the error message string.
     */
    ActionCallBack deepActionCallBack = new ActionCallBack() {
		
		@Override
		public void onActionResult(int code, Object obj) {
			DialogManager.getInstance().closeLoadingDialog();
			if(code == 1 && sdkLoginResponse != null){
				
				LoginResponse mResponse = (LoginResponse)obj;
				/**------------保存数据库本地用户信息------------********/
				UserInfoDao mUserInfoDao = new UserInfoDao(mContext);
				UserInfo mUserInfo = new UserInfo();
				// The saved record mixes sources. Account and password come from the form; user
				// name, tokens, game id and name come from the SDK response; the login time is the
				// current epoch milliseconds as text.
				mUserInfo.setAccount(userName);
				mUserInfo.setUserName(sdkLoginResponse.getUsername());
				mUserInfo.setPassword(passwd);
				mUserInfo.setToken(sdkLoginResponse.getToken());
				mUserInfo.setGameToken(sdkLoginResponse.getGameToken());
				mUserInfo.setGameId(sdkLoginResponse.getGameId19196());
				mUserInfo.setGameName(sdkLoginResponse.getGamename());
				mUserInfo.setLastLoginTime(""+System.currentTimeMillis());
				mUserInfoDao.insert(mUserInfo);
				
				/**------------登录接口的返回------------********/
            	if(mActionCallBack != null){
            		// The caller receives the SDK registration response, not the deep-login
            		// response.
            		mActionCallBack.onActionResult(1, sdkLoginResponse);
            	}
            	
				// Must run before the two fetches below, which read the user name back through
				// UserHelper.getUserInfo().
				UserHelper.setUserInfo(new UserInfo(mUserInfo, false));
            	
				// The deep-login user name and token are kept apart from the SDK user, and they
				// are also what the external register callback receives.
				UserInfo deepUserInfo = new UserInfo(mResponse.getUsername(), mResponse.getToken());
            	UserHelper.setDeepUserInfo(deepUserInfo);
				FloatWindowManager.getInstance().showLogoFloatView(mContext);
				
				ControlManager.getInstance().getUserInfo(mContext, new UserInfo(mUserInfo, false));
				ControlManager.getInstance().getVoucherList(mContext, "", UserHelper.getUserInfo().getUserName(), null);
				ControlManager.getInstance().getNoticeInfo(mContext, UserHelper.getUserInfo().getUserName(), null);
				
				if(CallBackManager.getInstance().getRegisterCallBack() != null){
					UserInfo outUser = new UserInfo(mResponse.getUsername(), mResponse.getToken());
					CallBackManager.getInstance().getRegisterCallBack().onRegisterSuccess(outUser);
				}
			}
			else{
				String errorMsg = (String)obj;
				if(TextUtils.isEmpty(errorMsg)){
					ToastUtil.showToast(mContext, "注册异常，请检查网络是否正常，稍后重试！", Toast.LENGTH_SHORT);
				}
				else{
					ToastUtil.showToast(mContext, errorMsg, Toast.LENGTH_SHORT);
				}
				
				if(mActionCallBack != null){
					mActionCallBack.onActionResult(2, null);
				}
				
				if(CallBackManager.getInstance().getRegisterCallBack() != null){
					CallBackManager.getInstance().getRegisterCallBack().onRegisterFail();
				}
			}
		}
	};
}
