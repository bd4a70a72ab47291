/*
 * Lets the user edit the profile held in a PersonalInfo that arrives with the launching intent,
 * and sends the changes to the server. onCreate picks one of two layouts from a value in an assets
 * properties file, then runs initData, initView, initCallBack and initListener in that order,
 * because the views read the loader and the info object. Birthday, region and head picture are
 * chosen through DialogManager dialogs whose callbacks write straight into that shared
 * PersonalInfo. Saving checks the text fields and copies them into the same object. It then either
 * updates the user at once or first uploads the new head bitmap, whose callback sends the update.
 * A picture goes through onActivityResult in steps: gallery or camera, then crop into
 * takePhotoSavePath, then decode into head.
 */
package com.yd425.layout.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd425.layout.base.BaseActivity;
import com.yd425.layout.bean.PersonalInfo;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.callback.function.ChoosePhotoFromCallBack;
import com.yd425.layout.callback.function.SelectAddressCallBack;
import com.yd425.layout.callback.function.SelectDataCallBack;
import com.yd425.layout.constant.ResponseConstants;
import com.yd425.layout.control.UpdataUserInfoControl;
import com.yd425.layout.control.UploadHeadControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.libs.imageloader.ImageLoader;
import com.yd425.layout.libs.imageloader.ImageLoader.Type;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.CheckUtil;
import com.yd425.layout.util.FileUtil;
import com.yd425.layout.util.PhotoUtil;
import com.yd425.layout.util.ScreenUtil;
import com.yd425.layout.util.ToastUtil;
import com.yd425.layout.widget.CircleImageView;
import com.yd425.layout.widget.plugin.YLEditText;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

/** 编辑个人信息
 * 
 *
 */
public class PersonalIofoEditActivity extends BaseActivity implements View.OnClickListener {
	private View contentView; // 布局文件
	private ImageView imgBack; // 返回按钮
	private TextView tvTtitle; // 头布标题
	private CircleImageView ivHead; // 头像
	private EditText etNick; // 昵称
	TextView tvBirthday; // 生日
	TextView tvAddress; // 地址
	private EditText etAddress; // 地址
	private EditText etPhone; // 手机号码
	private EditText etName; // 真实姓名
	private EditText etEmail; // 邮箱
	private Button btnSave; // 保存
	private RelativeLayout myHeadLayout; // 修改头像
	private LinearLayout birthdayLayout; // 生日布局
	private LinearLayout addressLayout; // 地址布局
	private ImageLoader mImageLoader; // 图片加载类
	/**
	 * Shared by every callback and by saveUserInfo, which edit this one object in place. The same
	 * instance is later handed to refreshAccountCenterUserInfo.
	 */
	PersonalInfo mPersonalInfo; // 上个页面传递过来的个人信息

	/**
	 * Non-null only after a crop result has been decoded. Its presence is what sends saveUserInfo
	 * down the upload-first path, and onDestroy recycles it.
	 */
	private Bitmap head;// 头像Bitmap
	String headUrl;

	private File file; // 存放拍照照片的地址
	/**
	 * Set before the camera or gallery is launched, used as the crop output, and decoded when the
	 * crop returns. It is kept across recreation through onSaveInstanceState.
	 */
	private String takePhotoSavePath; // 存放照片的地址

	private UploadHeadControl mUploadHeadControl; // 上传图片
	UpdataUserInfoControl mUpdataUserInfoControl; // 更新用户信息

	private SelectDataCallBack mSelectDataCallBack; // 选择日期回调
	private SelectAddressCallBack mSelectAddressCallBack; // 选择地址回调
	private ChoosePhotoFromCallBack mChoosePhotoFromCallBack; // 选择图片回调
	private ActionCallBack uploadHeadCallBack; // 上传图片回调
	ActionCallBack updataUserInfoCallBack; // 更新用户信息回调

	private LinearLayout layoutNick;//昵称布局
	private LinearLayout layoutName;//姓名布局

	/**
	 * Set in onCreate before the layout is inflated. initView reads it to decide whether the nick
	 * and name fields come from the layout or are built in code.
	 */
	private boolean isSpecailPackageName = false;
	/**
	 * 初始化回调类
	 */
	private void initCallBack() {
		// 选择日期
		mSelectDataCallBack = new SelectDataCallBack() {

			@Override
			public void onSelectDataResult(String date) {
				tvBirthday.setText(date);
				// Storing the date means the next birthday dialog opens at the chosen value, since
				// onClick passes getBirthday to it.
				mPersonalInfo.setBirthday(date);
			}
		};

		// 选择地址
		mSelectAddressCallBack = new SelectAddressCallBack() {

			@Override
			public void onSelectAddressResult(String address, String cityId) {

				tvAddress.setText(address);
				mPersonalInfo.setTvAddress(address); // 保存-分隔字符串
				if (TextUtils.isEmpty(cityId)) {
					// This id is what onClick later passes back to showSelectAddressDialog, so an
					// empty id from the dialog must not be stored as is.
					mPersonalInfo.setCityiId("1-1-1"); // 保存--为滚动至正确位置
				} else {
					mPersonalInfo.setCityiId(cityId);
				}

				if (address != null) {
					// The dialog's string must hold at least three '-' separated parts, because
					// indexes 1 and 2 are read unconditionally. For example "P-C-Z" gives province
					// P, city C and zone Z, the same joined form initView rebuilds.
					String addressArray[] = address.split("-");
					mPersonalInfo.setProvince(addressArray[0]);
					mPersonalInfo.setCity(addressArray[1]);
					mPersonalInfo.setZone(addressArray[2]);
				}

			}
		};

		// 选择图片
		mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {

			@Override
			public void onChooseResult(boolean isCamera) {
				if (isCamera) {// 拍照
					selectCamera();
				} else {// 从图库
					selectPickPhoto();
				}

			}
		};

		// 上传图片
		uploadHeadCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int actionType, Object result) {

				// An actionType of 1 means the upload succeeded, and result is the new image URL.
				// The URL is stored before the update request is sent, so the server receives it.
				// A failed upload (the control has shown its toast) closes the loading dialog.
				if (actionType == 1) {// 成功
					headUrl = (String) result;
					// The URL is written into mPersonalInfo, which already holds the text fields
					// set in saveUserInfo, so the single update request carries both.
					mPersonalInfo.setImageUrl((String) result);
					if (mUpdataUserInfoControl != null) {
						// Any earlier update control is cancelled before a new one replaces it in
						// the field, so onDestroy only has the latest one to cancel.
						mUpdataUserInfoControl.cancelTask();
					}
					mUpdataUserInfoControl = new UpdataUserInfoControl(PersonalIofoEditActivity.this);
					mUpdataUserInfoControl.updateUserInfo(UserHelper.getUserInfo().getUserName(), mPersonalInfo,
							updataUserInfoCallBack);

				} else {
					DialogManager.getInstance().closeLoadingDialog();
				}

			}
		};

		// 更新用户信息
		updataUserInfoCallBack = new ActionCallBack() {

			@Override
			public void onActionResult(int actioinType, Object result) {
				// The loading dialog opened in saveUserInfo is closed whatever the outcome. Only
				// on success is the account centre refreshed with the edited object and the screen
				// closed; on failure the screen stays open so the user can save again.
				DialogManager.getInstance().closeLoadingDialog();
				if (actioinType == 1) {
					DialogManager.getInstance().refreshAccountCenterUserInfo(mPersonalInfo);
					PersonalIofoEditActivity.this.finish();
				}

			}

		};
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		// Must run before initView, which calls loadImage on this loader.
		mImageLoader = ImageLoader.getInstance(3, Type.LIFO);
		// initView and the callbacks dereference this object without a null check, so the launcher
		// must put a PersonalInfo under "user_info".
		mPersonalInfo = (PersonalInfo) this.getIntent().getSerializableExtra("user_info");
	}

	/**
	 * 初始化监听器
	 * 
	 */
	private void initListener() {
		// Only these five views are routed to onClick. The address dialog opens from tvAddress
		// itself.
		imgBack.setOnClickListener(this);
		myHeadLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_title");
		tvTtitle.setText("个人信息");
		imgBack.setVisibility(View.VISIBLE);
		ivHead = (CircleImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_iv_head");
		myHeadLayout = (RelativeLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_rl_my_head");
		addressLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_ll_address");
		birthdayLayout = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_ll_birthday");
		tvBirthday = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_tv_birthday");
		tvAddress = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_tv_address");
		etAddress = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_et_address");
		etPhone = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_et_phone");
		etEmail = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_et_email");
		btnSave = (Button) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_btn_save");

		layoutNick = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "layout_nick");
		layoutName = (LinearLayout) ReflectResource.getInstance(this).getWidgetView(contentView, "layout_xingming");

		// In the special case the nick and real-name fields are built as YLEditText. A width of 0
		// with weight 1 makes each fill the rest of its row, with a 30dp right margin and 15dp of
		// vertical padding.
		if (isSpecailPackageName == true){
			etNick = new YLEditText(this);
			//等分
			LinearLayout.LayoutParams nickParams = new LinearLayout.LayoutParams(
					0,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					1.0f);
			nickParams.rightMargin = ScreenUtil.dip2px(this, 30.0f);
			etNick.setLayoutParams(nickParams);
			etNick.setBackgroundDrawable(null);
			etNick.setHint("请输入昵称");
			etNick.setPadding(0,ScreenUtil.dip2px(this, 15.0f),0,ScreenUtil.dip2px(this, 15.0f));
			etNick.setSingleLine(true);
			etNick.setHintTextColor(Color.parseColor("#737372"));
			etNick.setTextSize(13.0f);
			etNick.setGravity(Gravity.RIGHT);

			etName = new YLEditText(this);
			//等分
			LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
					0,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					1.0f);
			nameParams.rightMargin = ScreenUtil.dip2px(this, 30.0f);
			etName.setLayoutParams(nameParams);
			etName.setBackgroundDrawable(null);
			etName.setHint("请输入昵称");
			etName.setPadding(0,ScreenUtil.dip2px(this, 15.0f),0,ScreenUtil.dip2px(this, 15.0f));
			etName.setSingleLine(true);
			etName.setHintTextColor(Color.parseColor("#737372"));
			etName.setTextSize(13.0f);
			etName.setGravity(Gravity.RIGHT);

			Log.e("YLSupeSDK:", "contentView:" + contentView);
			Log.e("YLSupeSDK:", "imgBack:" + imgBack);
			Log.e("YLSupeSDK:", "tvTtitle:" + tvTtitle);
			Log.e("YLSupeSDK:", "ivHead:" + ivHead);
			Log.e("YLSupeSDK:", "myHeadLayout:" + myHeadLayout);
			Log.e("YLSupeSDK:", "addressLayout:" + addressLayout);
			Log.e("YLSupeSDK:", "etNick:" + etNick);
			Log.e("YLSupeSDK:", "birthdayLayout:" + birthdayLayout);
			Log.e("YLSupeSDK:", "tvBirthday:" + tvBirthday);
			Log.e("YLSupeSDK:", "tvAddress:" + tvAddress);
			Log.e("YLSupeSDK:", "etAddress:" + etAddress);
			Log.e("YLSupeSDK:", "etPhone:" + etPhone);
			Log.e("YLSupeSDK:", "etName:" + etName);
			Log.e("YLSupeSDK:", "etEmail:" + etEmail);
			Log.e("YLSupeSDK:", "btnSave:" + btnSave);
			Log.e("YLSupeSDK:", "layoutNick:" + layoutNick);
			Log.e("YLSupeSDK:", "layoutName:" + layoutName);
			Log.e("YLSupeSDK:", "------------------------------");
			Log.e("YLSupeSDK:", "---------            ---------");
			Log.e("YLSupeSDK:", "------------------------------");
			// The fields are added only after they are configured, and they go into containers
			// taken from the "_2" layout.
			layoutNick.addView(etNick);
			layoutName.addView(etName);
		}else{
			etNick = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_nicheng");
			etName = (EditText) ReflectResource.getInstance(this).getWidgetView(contentView, "editInfo_xingming");
		}

		// The default drawable shows until the loader replaces it with the image at the stored
		// URL.
		ivHead.setImageDrawable(ReflectResource.getInstance(this).getDrawable("personal_default_img"));
		mImageLoader.loadImage(mPersonalInfo.getImageUrl(), ivHead, true);
		etNick.setText(mPersonalInfo.getUserIName());
		String birthday = mPersonalInfo.getBirthday();
		if (TextUtils.isEmpty(birthday)) {
			// The fallback is only shown. mPersonalInfo keeps its empty birthday, so the date
			// dialog and the saved data still see the original value.
			birthday = "1999-9-9";
		}
		tvBirthday.setText(birthday);
		etAddress.setText(mPersonalInfo.getAddress());
		etPhone.setText(mPersonalInfo.getPhone());
		etName.setText(mPersonalInfo.getRealName());
		etEmail.setText(mPersonalInfo.getEmail());

		String province = mPersonalInfo.getProvince();
		String city = mPersonalInfo.getCity();
		String zone = mPersonalInfo.getZone();

		// If all three parts are non-empty, the label shows e.g. "P-C-Z". Otherwise it falls back
		// to the stored tvAddress string that the address callback saves.
		if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) && !TextUtils.isEmpty(zone)) {
			tvAddress.setText(province + "-" + city + "-" + zone);
		} else {
			tvAddress.setText(mPersonalInfo.getTvAddress());
		}

	}

	/**
	 * 保存用户信息
	 * 
	 */
	private void saveUserInfo() {
		String nickName = etNick.getText().toString();
		String realName = etName.getText().toString();
		String phoneNumber = etPhone.getText().toString();
		String address = etAddress.getText().toString();
		String email = etEmail.getText().toString();

		// The checks run in this order and the first failure shows its toast and stops, so nothing
		// is changed or sent. With nick "a b" and a bad phone number, only the space message
		// appears. indexOf(" ") rejects only the ASCII space character.
		if (TextUtils.isEmpty(nickName)) {
			ToastUtil.showToast("昵称不得为空", this);
		} else if (nickName.indexOf(" ") != -1) {
			ToastUtil.showToast("昵称不得含有空格", this);
		} else if (TextUtils.isEmpty(realName)) {
			ToastUtil.showToast("真实姓名不得为空", this);
		} else if (realName.indexOf(" ") != -1) {
			ToastUtil.showToast("真实姓名不得含有空格", this);
		} else if (!CheckUtil.isPhoneNumberValid(phoneNumber)) {
			ToastUtil.showToast("请输入正确的手机号", this);
		} else if (!CheckUtil.checkEmailValid(email)) {
			ToastUtil.showToast("请输入正确的邮箱地址", this);
		} else {
			// This dialog is closed by one of the callbacks: the upload callback on failure, or
			// the update callback.
			DialogManager.getInstance().showLoadingDialog(this, "保存中...");
			// The fields go into mPersonalInfo before any request is made, so they stay in the
			// object even if the request fails.
			mPersonalInfo.setUserIName(nickName);
			mPersonalInfo.setAddress(address);
			mPersonalInfo.setRealName(realName);
			mPersonalInfo.setPhone(phoneNumber);
			mPersonalInfo.setEmail(email);
			if (head == null) {// 未修改头像
				if (mUpdataUserInfoControl != null) {
					mUpdataUserInfoControl.cancelTask();
				}
				mUpdataUserInfoControl = new UpdataUserInfoControl(this);
				mUpdataUserInfoControl.updateUserInfo(UserHelper.getUserInfo().getUserName(), mPersonalInfo,
						updataUserInfoCallBack);
			} else {// 修改头像
				if (mUploadHeadControl != null) {
					mUploadHeadControl.cancelTask();
				}
				mUploadHeadControl = new UploadHeadControl(this);
				mUploadHeadControl.uploadHead(head, uploadHeadCallBack);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored, so head and takePhotoSavePath keep their
		// earlier values.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ResponseConstants.EDIT_PHOTO_PICKPHOTO: // 从相册选取
				Uri uri = data.getData();
				// 裁剪图片
				Intent intent = PhotoUtil.crop(uri, takePhotoSavePath, 200, 200, 200,
						200);
				startActivityForResult(intent, ResponseConstants.EDIT_PHOTO_CODE_ZOOM);
				break;
			case ResponseConstants.EDIT_PHOTO_CAMERA: // 拍照
				// The camera has written to the file at takePhotoSavePath. The helper is given the
				// crop request code, and its returned path replaces the field, so the crop result
				// decodes that path.
				takePhotoSavePath = PhotoUtil.onPhotoFromCamera(this,
						ResponseConstants.EDIT_PHOTO_CODE_ZOOM, takePhotoSavePath, 200,
						200, 1, true);
				break;
			case ResponseConstants.EDIT_PHOTO_CODE_ZOOM: // 裁剪完成
				// The file is decoded with 1000 by 1000 bounds. head is now non-null, so the next
				// save uploads it before updating the user.
				head = PhotoUtil.getLocalImage(new File(takePhotoSavePath),
						1000, 1000);
				ivHead.setImageBitmap(head);
				break;
			}
		}

	}

	@Override
	public void onClick(View view) {
		
		// Branches compare ids against the stored views, so these five views need distinct ids.
		int id = view.getId();
		if (id == imgBack.getId()) {
			this.finish();
		} else if (id == myHeadLayout.getId()) {
			DialogManager.getInstance().showChoosePhotoFromDialog(this, mChoosePhotoFromCallBack);
		} else if (id == birthdayLayout.getId()) {
			// The birthday passed here may be empty, because the "1999-9-9" fallback in initView
			// is never stored.
			DialogManager.getInstance().showSelectDataDialog(this, mPersonalInfo.getBirthday(), mSelectDataCallBack);
		} else if (id == tvAddress.getId()) {
			String cityiId = mPersonalInfo.getCityiId();
			DialogManager.getInstance().showSelectAddressDialog(this, cityiId, mSelectAddressCallBack);
		} else if (id == btnSave.getId()) {
			saveUserInfo();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 拍照或裁剪时界面可能被系统重建，照片路径从保存的状态取回
		if (savedInstanceState != null) {
			// When a photo was pending, the path is kept across recreation, so the crop or zoom
			// result can still find the file after the activity is rebuilt.
			takePhotoSavePath = savedInstanceState.getString("takePhotoSavePath");
		}

		String packageName = this.getPackageName();
		// If the package name starts with the WscsPackageName value, the alternate layout is used.
		// For example, a value "com.a" matches package "com.a.b". A missing file or key throws,
		// here or as a null toString, and the catch leaves the flag false.
		try (InputStream in = this.getResources().getAssets().open("YLBackDoor.ini")) {
			Properties prpt = new Properties();
			prpt.load(in);
			if (packageName.startsWith(prpt.get("WscsPackageName").toString())) {
				isSpecailPackageName = true;
			} else {
				isSpecailPackageName = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		if (isSpecailPackageName == true){
			contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_personal_info_edit_2");
		}else{
			contentView = ReflectResource.getInstance(this).getLayoutView(
					"yl_activity_personal_info_edit");
		}
		setContentView(contentView);
		// initData must precede initView, which uses mImageLoader and mPersonalInfo. The callbacks
		// only need to exist before the first click.
		initData();
		initView();
		initCallBack();
		initListener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate.
		outState.putString("takePhotoSavePath", takePhotoSavePath);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both controls are cancelled because either may still be running when the screen goes
		// away. The null and isRecycled checks keep the bitmap from being recycled twice.
		if (mUploadHeadControl != null) {
			mUploadHeadControl.cancelTask();
		}
		if (mUpdataUserInfoControl != null) {
			mUpdataUserInfoControl.cancelTask();
		}
		if (head != null && !head.isRecycled()) {
			head.recycle();
			head = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isHandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sets RESULT_CANCELED and finishes without saving. The method still returns
			// false for this key.
			setResult(RESULT_CANCELED);
			this.finish();
		} else {
			isHandled = super.onKeyDown(keyCode, event);
		}
		return isHandled;
	}

	/**
	 * 调用相机拍照
	 */
	public void selectCamera() {
		// The millisecond timestamp gives each attempt a new file name. The path is stored before
		// launching so onActivityResult and onSaveInstanceState can use it.
		file = new File(FileUtil.getPhotoPath(), System.currentTimeMillis() + ".jpg");
		takePhotoSavePath = file.getAbsolutePath();
		PhotoUtil.takePhoto(this, ResponseConstants.EDIT_PHOTO_CAMERA, file);

	}

	/**
	 * 本地相册选取图片
	 */
	public void selectPickPhoto() {
		// This file is not the picked image. Its path becomes the crop output in onActivityResult.
		file = new File(FileUtil.getPhotoPath(), System.currentTimeMillis() + ".jpg");
		takePhotoSavePath = file.getAbsolutePath();
		PhotoUtil.pickPhoto(this, ResponseConstants.EDIT_PHOTO_PICKPHOTO, file);

	}

}
