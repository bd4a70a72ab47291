/*
 * Shows a bottom-anchored dialog with three linked wheels for province, city and county, filled
 * from the AddressData arrays. onCreate loads the layout, then initView finds the wheels and
 * buttons, and only after that initListener wires the listeners and sets the starting selection
 * from cityId. Each wheel change refills the wheels below it and rebuilds two shared strings:
 * cityTxt holds names and editCityId holds indices. Confirm hands both strings to the callback and
 * closes through DialogManager. dismiss plays an exit animation and only closes the window when it
 * ends.
 */
package com.yd425.layout.dialog.afterlogin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;

import com.yd425.layout.base.BaseNothingDialog;
import com.yd425.layout.callback.function.SelectAddressCallBack;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.LogUtil;
import com.yd425.layout.widget.selectzoneutils.AddressData;
import com.yd425.layout.widget.selectzoneutils.ArrayWheelAdapter;
import com.yd425.layout.widget.selectzoneutils.CountryAdapter;
import com.yd425.layout.widget.selectzoneutils.OnWheelChangedListener;
import com.yd425.layout.widget.selectzoneutils.WheelView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 中文用法解释：地址选择菜单
 */
public class SelectAddressDialog extends BaseNothingDialog {

	/**
	 * Province wheel; initView gives it a CountryAdapter, and its listener refills the city wheel.
	 */
	WheelView wvProvince;
	private Button btnConfirm, btnCancel;

	/**
	 * Starting selection as "province-city-county" indices; null or empty becomes "1-1-1" in
	 * initListener.
	 */
	private String cityId;
	String currentCityId;
	/**
	 * Joined names, set only by the wheel listeners, so it stays null until one of them fires.
	 */
	String cityTxt;
	/**
	 * Index form of the current selection, such as "2-1-0", in the same format that cityId is
	 * parsed from, so a confirmed value can be passed back in later.
	 */
	String editCityId;
	private View contentView;
	public SelectAddressDialog(Context context, String cityId, SelectAddressCallBack callback) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mSelectAddressCallBack = callback;
		// Runs in the constructor, before onCreate sets content, because Android rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.cityId = cityId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is looked up by name; initView and initListener read widgets from this view,
		// so it must be set first.
		contentView =ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_wheelcity_cities");
		setContentView(contentView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// initView must run first, since initListener uses the wheels and buttons it assigns.
		initView();
		initListener();
	}

	@Override
	public void show() {
		super.show();
		contentView.setAnimation(ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_in"));
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsetting y by the full display height pushes the dialog toward the bottom of the
		// screen.
		wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Applies the edited params to the window.
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
	}

	/*
	 * 初始化监听器
	 */
	private void initListener() {

		// Refills the city wheel from CITIES[newValue] and resets it to 0. The county wheel is
		// refreshed only through the city listener that this reset is relied on to fire.
		wvProvince
				.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue,
                            int newValue) {
						updateCities(city, cities, newValue);
						// For province 2, city 1, county 0 this yields
						// PROVINCES[2]-CITIES[2][1]-COUNTIES[2][1][0].
						cityTxt = AddressData.PROVINCES[wvProvince
								.getCurrentItem()]
								+ "-"
								+ AddressData.CITIES[wvProvince
										.getCurrentItem()][city
										.getCurrentItem()]
								+ "-"
								+ AddressData.COUNTIES[wvProvince
										.getCurrentItem()][city
										.getCurrentItem()][ccity
										.getCurrentItem()];
						editCityId = wvProvince.getCurrentItem() + "-"
								+ city.getCurrentItem() + "-"
								+ ccity.getCurrentItem();
						LogUtil.debugOut(wvProvince.getCurrentItem() + "-"
								+ city.getCurrentItem() + "-"
								+ ccity.getCurrentItem());
					}
				});

		// Refills the county wheel from COUNTIES[province][newValue] and resets it to 0 before the
		// strings are rebuilt.
		city.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updatecCities(ccity, ccities, wvProvince.getCurrentItem(),
						newValue);
				cityTxt = AddressData.PROVINCES[wvProvince.getCurrentItem()]
						+ "-"
						+ AddressData.CITIES[wvProvince.getCurrentItem()][city
								.getCurrentItem()]
						+ "-"
						+ AddressData.COUNTIES[wvProvince.getCurrentItem()][city
								.getCurrentItem()][ccity.getCurrentItem()];
				editCityId = wvProvince.getCurrentItem() + "-"
						+ city.getCurrentItem() + "-"
						+ ccity.getCurrentItem();
				LogUtil.debugOut(wvProvince.getCurrentItem() + "-"
						+ city.getCurrentItem() + "-" + ccity.getCurrentItem());
			}
		});
		// The county is the last level, so this listener only recomputes the strings.
		ccity.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				cityTxt = AddressData.PROVINCES[wvProvince.getCurrentItem()]
						+ "-"
						+ AddressData.CITIES[wvProvince.getCurrentItem()][city
								.getCurrentItem()]
						+ "-"
						+ AddressData.COUNTIES[wvProvince.getCurrentItem()][city
								.getCurrentItem()][ccity.getCurrentItem()];
				editCityId = wvProvince.getCurrentItem() + "-"
						+ city.getCurrentItem() + "-"
						+ ccity.getCurrentItem();
				LogUtil.debugOut(wvProvince.getCurrentItem() + "-"
						+ city.getCurrentItem() + "-" + ccity.getCurrentItem());

			}
		});

		cityId = TextUtils.isEmpty(cityId) ? "1-1-1" : cityId;
		// Expects three integer parts; fewer parts throw ArrayIndexOutOfBoundsException, and
		// non-numeric parts throw NumberFormatException.
		String[] cs = cityId.split("-");
		
		// 初始化当前省编辑信息
		if (Integer.parseInt(cs[0]) == 0) {
			// Setting the province fires its listener (for index 0 too, the wheel's adapter being
			// new), which rebuilds the city wheel and resets it to 0, so the city must be set after
			// the province and the county after the city.
			wvProvince.setCurrentItem(Integer.parseInt(cs[0]));
			city.setCurrentItem(Integer.parseInt(cs[1]));
			ccity.setCurrentItem(Integer.parseInt(cs[2]));
		} else if (Integer.parseInt(cs[1]) == 0) {
			wvProvince.setCurrentItem(Integer.parseInt(cs[0]));
			city.setCurrentItem(Integer.parseInt(cs[1]));
			ccity.setCurrentItem(Integer.parseInt(cs[2]));
		} else {
			wvProvince.setCurrentItem(Integer.parseInt(cs[0]));
			city.setCurrentItem(Integer.parseInt(cs[1]));
			ccity.setCurrentItem(Integer.parseInt(cs[2]));
		}
		
		

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// If no wheel listener has fired, editCityId and cityTxt are still null and are
				// passed on as null.
				currentCityId = editCityId;
				if(mSelectAddressCallBack != null){
					mSelectAddressCallBack.onSelectAddressResult(cityTxt, currentCityId);
				}
				// Closes through DialogManager instead of calling dismiss directly.
				DialogManager.getInstance().closeSelectAddressDialog();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogManager.getInstance().closeSelectAddressDialog();
			}
		});
	}

	/*
	 * 初始化view
	 */
	private void initView() {
		btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_confirm");
		btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_cancel");
		wvProvince = (WheelView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "wheelcity_country");

		wvProvince.setVisibleItems(3);
		wvProvince.setViewAdapter(new CountryAdapter(getContext()));
		// city
		cities = AddressData.CITIES;
		ccities = AddressData.COUNTIES;
		city = (WheelView)  ReflectResource.getInstance(mContext).getWidgetView(contentView, "wheelcity_city");
		city.setVisibleItems(5);
		ccity = (WheelView)  ReflectResource.getInstance(mContext).getWidgetView(contentView, "wheelcity_ccity");
		ccity.setVisibleItems(5);
	}
	SelectAddressCallBack mSelectAddressCallBack;
	WheelView city;
	WheelView ccity;
	String[][] cities;
	String[][][] ccities;

	/**
	 * Lets the animation listener reach Dialog.dismiss, bypassing the animated override below.
	 */
	final void superDismiss() {
		super.dismiss();
	}

	/**
	 * 
	 * 根据当前的省，更新市WheelView的信息
	 */
	final void updateCities(WheelView city, String[][] cities, int index) {
		// A new adapter over cities[index], with text size 18, replaces the old one, and the
		// selection resets to the first entry.
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(
				getContext(), cities[index]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	/**
	 * 
	 * 根据当前的市，更新区WheelView的信息
	 */
	final void updatecCities(WheelView city, String[][][] ccities, int index,
                       int pCurrent) {
		// Takes the counties of city pCurrent in province index and resets the selection to the
		// first entry.
		ArrayWheelAdapter adapter = new ArrayWheelAdapter<String>(
				getContext(), ccities[index][pCurrent]);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
	}

	@Override
	public void dismiss() {
		// Closing is deferred: the exit animation runs on contentView, and superDismiss is called
		// when it ends, so contentView must exist, which requires onCreate to have run.
		Animation out = ReflectResource.getInstance(mContext).getAnim(mContext, "yl_anim_photo_dialog_out");
		out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				superDismiss();
			}
		});
		contentView.startAnimation(out);

	}
	
	
}
