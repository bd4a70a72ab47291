/*
 * Runs the cocos2d-x game activity and connects it to XZSuperSDK. onCreate stores the instance in
 * three static fields, starts the SDK and, five seconds later, runs authorisation; every lifecycle
 * callback is then forwarded to the SDK after the superclass call. Static helpers such as buy,
 * showToast, exitGame and the device queries work through those static fields, so they need
 * onCreate to have run first. A purchase either starts a login or posts an SDK payment on the main
 * thread, and reports its result through JavaCallCpp.
 */
package com.garnemex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.garnemex.pay.JavaCallCpp;
import com.xz.supersdk.api.XZSuperSDK;
import com.xz.supersdk.callback.XZAuthCallBack;
import com.xz.supersdk.callback.XZExitCallBack;
import com.xz.supersdk.callback.XZLoginCallBack;
import com.xz.supersdk.callback.XZLogoutCallBack;
import com.xz.supersdk.callback.XZPayCallBack;
import com.xz.supersdk.model.params.PayParams;
import com.xz.supersdk.model.params.UserInfo;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class cocosMainActivity extends Cocos2dxActivity {
    private static final String TAG = "garnemex";
	/**
	 * Shared by the static helpers; it stays null until onCreate, so calling buy, showToast or
	 * exitGame earlier fails.
	 */
	static cocosMainActivity _mActivity = null;
	
	/**
	 * Time in milliseconds of the last back press that isAppExit counted as a first press.
	 */
	private static long exitTime = 0;						// 2次点击Back退出游戏

	public static Context STATIC_REF = null;
	private static int musicState = 2;
	private static Activity actInstance;
	/**
	 * Set to true only by authCallBack when the SDK reports that authorisation succeeded.
	 */
	private static Boolean isAuth = false;
    private static Boolean isLogin = false;
	
	private boolean isDebugMode = true;
	
	/**
	 * The field initializer binds to the constructing thread's looper; onCreate replaces it with a
	 * main-looper handler.
	 */
	public Handler mainThreadHandler = new Handler();

	protected Boolean isSdkInitFinish = false;	
	private boolean m_isTiShen = true;

    XZAuthCallBack authCallBack = new XZAuthCallBack() {

		@Override
		public void onAuthSuccess() {
			isAuth = true;
		}


		@Override
		public void onAuthFailed() {
			
		}
	};


	static {
		// Runs once when the class is initialised, so the native library is loaded before any
		// activity instance exists.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
    protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Binding to the main looper makes every Runnable posted by login, buy and showToast run
		// on the UI thread.
		mainThreadHandler = new Handler(Looper.getMainLooper());

		_mActivity = this;
		STATIC_REF = this;
		actInstance = this;
		
        XZSuperSDK.onCreate(_mActivity);
        
        // 延迟5秒后进行认证
        mainThreadHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gotoAuth();
			}
		}, 5000);
	}

    public void gotoAuth() {
    	XZSuperSDK.auth(_mActivity, null, authCallBack);
	}

    public void login() {

		// The SDK login is posted to the main thread because buy, which is static, also calls this
		// method.
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				XZSuperSDK.login(_mActivity, new XZLoginCallBack() {
					@Override
					public void onLoginSuccess(UserInfo userInfo) {
						isLogin = true;
					}

					@Override
					public void onLoginFailed() {
					}

					@Override
					public void onLoginCanceled() {
					}
				});
			}
		});
    }
    
    public void logout() {
    	// Nothing is logged out here; the method only registers a callback, and isLogin is cleared
    	// when the SDK later reports a logout.
    	XZSuperSDK.registerLogoutCallBack(new XZLogoutCallBack() {
			@Override
			public void onSwitch() {
			}

			@Override
			public void onLogout() {
				isLogin = false;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This and the following lifecycle overrides pass the same event to the SDK after the
		// superclass has handled it.
		XZSuperSDK.onStart(_mActivity);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		XZSuperSDK.onNewIntent(this, intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		XZSuperSDK.onRestart(_mActivity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		XZSuperSDK.onResume(_mActivity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XZSuperSDK.onPause(_mActivity);
	}

	@Override
	protected void onStop() {
		super.onStop();
		XZSuperSDK.onStop(_mActivity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XZSuperSDK.onDestroy(_mActivity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		XZSuperSDK.onActivityResult(_mActivity, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Log.i(TAG,"buck show init skd 222200450-9555555 ");
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// The back key is handed to exitGame and the method returns false; every other key goes to
		// the default handling.
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				exitGame();
				break;
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		return result;
	}

	protected void loginInGuest()
	{
		
	}

	public static int getGameParameter() {
		return 0;
	}

	public static int getShowPayConfirm() {
		return 1;
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5/6/5 red, green and blue bits with no alpha, a 16-bit depth buffer and an
		// 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	

	private static int getProductPrice(String id) {
		return 2;
	}

	public static void showToast(final String msg) {

		// Posting to the main handler lets callers on any thread show a short toast.
		_mActivity.mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(_mActivity, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		});

	}

	public static void buy(final String itemId) {
		Log.i("tttt", "buy : "+itemId);

		// When no user is logged in, a login is started and the purchase is reported as failed at
		// once, so the item has to be bought again after login.
		if(!XZSuperSDK.isLogin())
		{
			_mActivity.login();
			JavaCallCpp.PayFailed(itemId);
		}
		else
		_mActivity.mainThreadHandler.post(new Runnable() {
				@Override
				public void run() {

					PayParams mPayParams = new PayParams();
					mPayParams.setUsername(XZSuperSDK.getUserName());
					// The item id is used as the integer amount, so "6" pays 6; an id that is not
					// a number throws NumberFormatException inside this Runnable.
					mPayParams.setAmount(Integer.parseInt(itemId));
					// The order id is the current time in milliseconds as text.
					mPayParams.setOrderid(System.currentTimeMillis()+"");
					mPayParams.setRolename(XZSuperSDK.getUserName());
					mPayParams.setProductname("元宝");
					mPayParams.setGameserver("1");
					mPayParams.setExtra("wwwww");
					XZSuperSDK.pay(_mActivity, mPayParams, new XZPayCallBack() {
						@Override
						public void onPaySuccess() {
							// Success reports PayScucess; both failure and cancel report
							// PayFailed, while the checking state reports nothing.
							JavaCallCpp.PayScucess(itemId);
						}
						@Override
						public void onPayFailed() {
							JavaCallCpp.PayFailed(itemId);
						}
						@Override
						public void onPayChecking() {

						}
						@Override
						public void onPayCancel() {
							JavaCallCpp.PayFailed(itemId);
						}
					});
				}
			});

	}

	public static Context getContext() {
		return STATIC_REF;
	}

	static int getMusicState()
	{
		return musicState;
	}

	public static void exitGame() {
		// The activity is finished only when the SDK calls onExit.
		XZSuperSDK.exit(_mActivity, new XZExitCallBack() {
			@Override
			public void onExit() {
				_mActivity.finish();
			}
		});

	}

	public static void sendPayMsg(String payId) {
	}
	
	public static void sendEvent(int EventNum)
	{
	}

	// 获取sdkId	
	static String getSdkId() {
		// If the package lookup throws NameNotFoundException, the empty initial value is returned.
		String myApiKey = "";
		try {
			ApplicationInfo ai = STATIC_REF.getPackageManager().getApplicationInfo(STATIC_REF.getPackageName(), PackageManager.GET_META_DATA);
			myApiKey = ai.metaData.getString("FEIFAN_PAY_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return myApiKey;
	}

	// 2秒内连续点击两次返回键退出
	static int isAppExit(){
		// For example, a press at 10000 ms returns 0 and stores 10000; a press at 11500 ms returns
		// 1; a press at 12500 ms is 2500 ms later and returns 0 again.
		if((System.currentTimeMillis() - exitTime) > 2000)
		{
			sendEvent(5);
			exitTime = System.currentTimeMillis();
			return 0;
		}
		else
			return 1;
	}

	// 是否存在可写的SD卡
	static int isSDExist()
	{
		// Returns 1 only when the external storage state equals MEDIA_MOUNTED.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist)
			return 1;
		else
			return 0;
	}

	static String getSDPath()
	{
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) 
		{
			sdDir = Environment.getExternalStorageDirectory();
		}
		// 没有SD卡时返回空串
		return sdDir == null ? "" : sdDir.toString();
	}

	static String getPhoneIMEI()
	{
		// This uses actInstance, so onCreate must have run; the value is whatever getDeviceId
		// returns.
		TelephonyManager tm = (TelephonyManager) actInstance.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();     
	}
	
}
