/*
 * Shows a customer-service chat page in a WebView with a back button, and lets the page upload an
 * image. onCreate inflates a layout by name, sets the URL and title, finds the views, installs the
 * web clients, makes sure the image directory exists, then loads the page. openFileChooserCallBack
 * keeps the page's upload callback and shows a dialog to pick a picture or take one.
 * onActivityResult hands the resulting file URI back, and onCancel answers with null when nothing
 * is returned, so the callback held in mUploadMsg is answered once and then cleared.
 */
package com.yd425.layout.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.base.BaseActivity;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ImageUtil;
import com.yd425.layout.util.SettingUtil;
import com.yd425.layout.widget.listener.ReWebChomeClient;
import com.yd425.layout.widget.listener.ReWebViewClient;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.lang.reflect.Method;

public class MyCustomerActivity extends BaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener,
        ReWebChomeClient.OpenFileChooserCallBack {
    private String url;
    private String title;
    private View contentView;
    private TextView tvTitle;
    private WebView wvCustomerService;
    private ImageView backBtn;

    private ValueCallback<Uri> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;
    private String mCameraFilePath = null;
    /**
     * Pending upload callback from the page; set in openFileChooserCallBack and set back to null
     * once answered.
     */
    private ValueCallback<Uri> mUploadMsg;
    /*
     * 选择图片
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 0;
    
    /**
     * Intent that started the picker or camera, kept so onActivityResult can resolve the image
     * path from it as well as from the returned data.
     */
    Intent mSourceIntent;
    
    /*
     * 相机
     */
    private static final int REQUEST_CODE_IMAGE_CAPTURE = 1;

    public MyCustomerActivity() {
        // Never runs; only keeps a reference to AntilazyLoad
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Creates the image directory if it is missing; the result of mkdirs is not checked.
     */
    private void fixDirPath() {
        String path = ImageUtil.getDirPath();
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    private void initData() {
        url = "https://www.sobot.com/chat/h5/index.html?sysNum=YOUR_SOBOT_SYSNUM&source=2";
        title = "客服";
    }

    private void initListener() {
        SettingUtil.setServicrWebSetting(wvCustomerService.getSettings());
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        
        // The chrome client gets this activity as its file chooser callback.
        wvCustomerService.setWebChromeClient(new ReWebChomeClient(this));
        wvCustomerService.setWebViewClient(new ReWebViewClient());
    }

    private void initView() {
        // Views are looked up by name inside contentView, so onCreate must set contentView before
        // this runs.
        backBtn = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_back");
        tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_title");
        wvCustomerService = (WebView) ReflectResource.getInstance(this).getWidgetView(contentView,
                "wv_customer_service");
        
        tvTitle.setText(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
	    // A result other than RESULT_OK skips to onCancel, which answers the page with null.
	    if (resultCode == RESULT_OK) {
	        switch (requestCode) {
	            case REQUEST_CODE_PICK_IMAGE:
	            case REQUEST_CODE_IMAGE_CAPTURE:
	            	try {
	            		if (null != mUploadMsg) {
	                    	String imagePath = ImageUtil.retrievePath(this, mSourceIntent, data);
	                    	// The callback only gets a value when the resolved file exists;
	                    	// otherwise it is answered with null below.
	                    	if(!TextUtils.isEmpty(imagePath)&&new File(imagePath).exists()){
	                    		Uri uri = Uri.fromFile(new File(imagePath));
	                            mUploadMsg.onReceiveValue(uri);
	                            // Clearing it here makes the onCancel call below do nothing after
	                            // a successful upload.
	                            mUploadMsg = null;
	                    	}
	                    }
	                } catch (Exception e) {
	                    // After a failure the callback is still pending and is answered with null
	                    // by onCancel below.
	                    e.printStackTrace();
	                }
	                break;
	            default:
	                break;
	        }
	    }
	    // A cancel, or no file to hand back, answers the page with null so it does not wait
	    // forever and can ask for a file again.
	    onCancel(null);
    }

    @Override
    public void onBackPressed() {
        // Finishes at once instead of stepping back through the WebView's page history.
        this.finish();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Also called from onActivityResult with a null dialog; the null check makes repeat calls
        // do nothing.
        if (null != mUploadMsg) {
            mUploadMsg.onReceiveValue(null);
            mUploadMsg = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view given this listener, so a click closes the page.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_customer_service");
        setContentView(contentView);
        // initData must run before initView, which shows title, and before loadUrl uses url.
        initData();
        initView();
        initListener();
        fixDirPath();
        wvCustomerService.loadUrl(url);
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	 try{
 			 // WebView.onPause is called through reflection; any failure is printed and ignored,
 			 // while onResume calls the method directly.
 			 Class<?> c = wvCustomerService.getClass();
 			 Method m = c.getMethod("onPause");
 			 m.invoke(wvCustomerService, (Object[])null);
 		   }catch(Exception e){
 			   e.printStackTrace();
 		   }
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvCustomerService.onResume();
    }

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        // A callback still pending here is replaced without being answered.
        this.mUploadMsg = uploadMsg;
        showOptions();
    }
    
    /**
     * 显示选择对话框
     */
    public void showOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancelling the dialog answers the page with null through onCancel.
        builder.setOnCancelListener(this);
        builder.setTitle("操作");
        builder.setItems(new String[]{"选择图片", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
	            // Item 0 is the picture picker; any other item opens the camera.
	            if (which == 0) {
	                mSourceIntent = ImageUtil.choosePicture();
	                startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE);
	            } else {
	            	mSourceIntent = ImageUtil.takeBigPicture();
	                startActivityForResult(mSourceIntent, REQUEST_CODE_IMAGE_CAPTURE);
	            }
            }
        });
        builder.show();
    }
}
