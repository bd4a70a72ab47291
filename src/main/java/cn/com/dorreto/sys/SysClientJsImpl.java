/*
 * Exposes two JavaScript bridge methods that open a secure password keypad in a full-screen popup
 * over a WebView, and report the result by calling a named JavaScript function. Both entry points
 * go through showSecurityKeyboard with a mode flag. That method runs on the UI thread, reads a
 * JSON config, configures the PassGuardEdit field, and wires the confirm and cancel buttons. The
 * popup, inflated layout and edit field are kept in fields, so hideKeyBoard can tear down
 * whichever keypad was shown last. A field tagged with an id is also stored in the shared
 * KeyBoardInit.passMap, so a later keypad can compare its input against it.
 */
package cn.com.dorreto.sys;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.cmbc.passguard.PassGuardEdit;
import cn.cmbc.passguard.doAction;
import cn.com.dorreto.util.KeyBoardInit;
import cn.com.dorreto.util.MyJsonObject;

import com.lorvatix.mobile.sipcryptor.CodeException;

public class SysClientJsImpl {
	private Activity activity;
	private LayoutInflater factory;
	private PopupWindow popView;
	private LinearLayout linearLayoutPassWord;

	/**
	 * Edit field of the most recently shown keypad; it is replaced on each show, so hideKeyBoard
	 * only stops the latest one.
	 */
	private PassGuardEdit editTextpassword1;


	private WebView webView;

	public SysClientJsImpl(Activity activity,WebView webView) {
		this.activity = activity;
		this.webView=webView;
	}



	/**
	 * 调起复杂键盘
	 *@param jsonData 键盘配置JSON
	 *
	 */
	@JavascriptInterface
	public void initCompleteKeyboard(final String jsonData) {
		showSecurityKeyboard(jsonData,0);
	}

	/**
	 * 调起纯数字键盘
	 *@param jsonData 键盘配置JSON
	 *
	 */
	@JavascriptInterface
	public void initNumberKeyboard(final String jsonData) {
				showSecurityKeyboard(jsonData,1);
	}


	/**
	 * index 0 keeps the full character layout and 1 switches to the number pad.
	 * JavascriptInterface calls arrive on a WebView background thread, so all view work is posted
	 * to the UI thread.
	 */
	private void showSecurityKeyboard(final String jsonData,final int index){
		activity.runOnUiThread(new Runnable() {
			@Override
			public
			void run() {

				// Any previous keypad is torn down first; if the old field still reports its
				// keyboard as up afterwards, the request is dropped rather than stacking a second
				// popup.
				hideKeyBoard();

				if(editTextpassword1!=null) {
					boolean iShow = editTextpassword1.isKeyBoardShowing();
					if (iShow){
						return;
					}
				}


				factory = LayoutInflater.from(activity);
				linearLayoutPassWord = (LinearLayout) factory
						.inflate(MResource.getIdByName(activity, "layout",
								"password_keypad"), null);

				linearLayoutPassWord.setBackgroundColor(Color.parseColor("#80000000"));

				editTextpassword1 = (PassGuardEdit) linearLayoutPassWord.findViewById(MResource.getIdByName(activity, "id","editTextpassword"));
				// A non-numeric min or max makes Integer.parseInt throw, and the outer catch then
				// ends the call before any popup is shown.
				try {
					MyJsonObject obj=new MyJsonObject(jsonData);
					final String cipherKey=obj.getString("randomNumber");
					final String min=obj.getString("min");
					final String max=obj.getString("max");
					final String errorMsg=obj.getString("errorMsg");
					final String nullMsg=obj.getString("nullMsg");
					final String stateInstead=obj.getString("state");
					final String callBack=obj.getString("callback");
					final String id=obj.getString("id");
					final String signature=obj.getString("signature");
					final String matchId=obj.getString("matchId");

					editTextpassword1.setSymbolKeyboardDisplay(false);
					editTextpassword1.setEncrypt(true);
					editTextpassword1.setButtonPress(true);
					int minlength=Integer.parseInt(min);
					int maxlength=Integer.parseInt(max);
					editTextpassword1.setMaxLength(maxlength);
					editTextpassword1.setInputRegex("[0-9a-zA-Z]");
					// Example: min "6" and max "8" give the pattern [0-9a-zA-Z]{6,8}. The input
					// regex limits each key to one letter or digit, while this match regex is
					// checked on confirm.
					editTextpassword1.setMatchRegex("[0-9a-zA-Z]{"+minlength+","+maxlength+"}");
					if (index==1){
						editTextpassword1.useNumberPad(true);
					}
					editTextpassword1.setCipherKey(cipherKey);

					// A non-empty state value is passed as the public key, with version 0,
					// together with the signature.
					if(!stateInstead.equals("")&&stateInstead!=null){
						editTextpassword1.setPublicKey(0, stateInstead, signature);
					}

					editTextpassword1.initPassGuardKeyBoard();
					// Registering under id lets a later keypad whose matchId equals this id
					// compare inputs; a repeated id replaces the earlier entry in the map.
					if(isNotEmpty(id)) {
						KeyBoardInit.passMap.put(id, editTextpassword1);
					}
					editTextpassword1.setFocusable(true);


					LinearLayout layout_pass = (LinearLayout) linearLayoutPassWord
							.findViewById(MResource.getIdByName(activity, "id",
									"layout_pass"));

					LinearLayout jianpan = (LinearLayout) linearLayoutPassWord
							.findViewById(MResource.getIdByName(activity, "id",
									"jianpan"));

					int height = editTextpassword1.getKeyBoardHeight();

					ViewGroup.LayoutParams params = layout_pass.getLayoutParams();
					ViewGroup.LayoutParams params2 = jianpan.getLayoutParams();

					// The outer panel height is the keyboard height plus the jianpan strip plus
					// 10; for example, a 600 px keyboard and an 80 px strip give 690. The strip's
					// layout-param height must be a fixed size for this sum to hold.
					params.height = height + params2.height + 10;

					layout_pass.setLayoutParams(params);

					Button queding = (Button) linearLayoutPassWord
							.findViewById(MResource.getIdByName(activity, "id",
									"queding"));
					queding.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							editTextpassword1.StopPassGuardKeyBoard();

							int length = editTextpassword1.getOutput3();
							// A length of zero or less counts as empty: the field is cleared,
							// nullMsg is shown, and the page gets the empty result.
							if(length <= 0 ) {
								editTextpassword1.clear();
								Toast.makeText(activity, nullMsg, Toast.LENGTH_LONG).show();
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// '||||' is five empty fields, the same shape as a success
										// result; it is sent for empty, mismatched and cancelled
										// input.
										webView.loadUrl("javascript:" + callBack + "('||||')");
									}
								});
							}else {
								boolean flag = editTextpassword1.checkMatch();
								if (!flag) {
									editTextpassword1.clear();
									Toast.makeText(activity, errorMsg, Toast.LENGTH_LONG).show();
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											webView.loadUrl("javascript:" + callBack + "('||||')");
										}
									});

								} else{

									// equal stays empty when no matchId is given. It becomes Y
									// only when the registered field's input equals this one, and
									// N when the id is not registered or the comparison throws.
									String equal = "";
									try {
										if(isNotEmpty(matchId)){
											if(KeyBoardInit.passMap.containsKey(matchId)){
												boolean sameInput = KeyBoardInit.passMap.get(matchId).inputEqualsWith(editTextpassword1);
												if(sameInput){
													equal = "Y";
												}else{
													equal = "N";
												}

											}else{
												equal = "N";
											}
										}
									} catch (CodeException e) {
										equal = "N";
										e.printStackTrace();
									}

									String callBackStr = "";



									//SipCryptMsg 加密后的密文;
									String SipCryptMsg = editTextpassword1.getOutput1();

									int[] level = editTextpassword1.getPassLevel();

									//密码的强弱值
									int passLevel1 = level[0];

									// The payload is ciphertext|hello|length|strength|equal, for
									// example "abc...|hello|8|2|Y", with the strength taken from
									// the first element of the level array.
									callBackStr = SipCryptMsg + "|" +"hello" + "|"
											+ Integer.toString(editTextpassword1.getOutput3())
											+ "|" + passLevel1 + "|" + equal;

									hideKeyBoard();
									final String finalCallBackStr = callBackStr;
									activity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											webView.loadUrl("javascript:"+callBack+"('"+ finalCallBackStr +"')");
										}
									});
								}

							}
						}

					});

					Button quxiao = (Button) linearLayoutPassWord
							.findViewById(MResource.getIdByName(activity, "id",
									"quxiao"));
					quxiao.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							hideKeyBoard();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									webView.loadUrl("javascript:" + callBack + "('||||')");
								}
							});
						}

					});

					// Closing the keyboard by its own means also dismisses the popup.
					editTextpassword1.setKeyBoardHideAction(new doAction() {
						@Override
						public void doActionFunction() {
							hideKeyBoard();
						}
					});


					popView = new PopupWindow(linearLayoutPassWord,
							FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT, false);
					popView.update();

					popView.showAtLocation(
							webView,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					// The keyboard is started only after the popup is on screen.
					editTextpassword1.StartPassGuardKeyBoard();

				} catch (Exception e) {
				}
			}
		});
	}


	/**
	 * Only the exact empty string counts as empty.
	 */
	private boolean isNotEmpty(String id) {
		boolean r=true;
		if(id.equals("")){
			r=false;
		}
		return r;
	}

	/**
	 * Lets the page close the hosting activity.
	 */
	@JavascriptInterface
	public void goBackClientFromDirect() {
		activity.finish();
	}

	/**
	 * 隐藏已经显示出来的键盘
	 *
	 */
	public void hideKeyBoard() {

		// Removing all children empties the inflated layout, so a dismissed popup is never reused;
		// each show inflates a new one.
		if( editTextpassword1 != null && linearLayoutPassWord != null ) {
			editTextpassword1.StopPassGuardKeyBoard();
			linearLayoutPassWord.removeAllViews();

		}

		if(popView != null){
			popView.dismiss();
		}
	}

}
