/*
 * Binds GameGift models to list rows inflated by name through ReflectResource. Each row shows the
 * gift's name, remaining percentage, content and end time, plus a claim button whose label and
 * enabled state follow the model. Pressing the button shows a loading dialog and starts an
 * AcqureGiftControl request with the current user's name and phone and the gift id. On result code
 * 1, the callback marks the gift claimed, refreshes the list and shows the returned key in a
 * dialog. The mAcqureGiftControl field holds only the latest request, which both a new click and
 * cancelControl cancel.
 */
package com.yd425.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yd425.layout.bean.GameGift;
import com.yd425.layout.bean.response.GiftKeyResponse;
import com.yd425.layout.callback.function.ActionCallBack;
import com.yd425.layout.control.AcqureGiftControl;
import com.yd425.layout.database.UserHelper;
import com.yd425.layout.manager.DialogManager;
import com.yd425.layout.resource.ReflectResource;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<GameGift> mUserGiftList;
	/**
	 * Newest claim request, kept so it can be cancelled; null until the first click on any row.
	 */
	AcqureGiftControl mAcqureGiftControl;
	
	public GiftAdapter(ArrayList<GameGift> list,Context context) {
		mUserGiftList = list;
		mContext = context;
	}
	
	/**
	 * Lets the owner cancel the pending claim; does nothing if no button has been clicked yet.
	 */
	public void cancelControl(){
		if (mAcqureGiftControl != null) {
			mAcqureGiftControl.cancelTask();
		}
	}
	
	@Override
	public int getCount() {
		return mUserGiftList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A row is built only when no recycled view is offered. Storing the holder as the view's
		// tag lets later binds skip the name-based widget lookups.
		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_item_dialog_gift");
			holder = new ViewHolder();
			holder.textView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "bag_title");
			holder.bag_surplus = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "bag_surplus");
			holder.bag_text = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "bag_text");
			holder.bag_time = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "bag_time");
			holder.bag_get = (Button) ReflectResource.getInstance(mContext).getWidgetView(convertView, "bag_get");
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		GameGift gift = mUserGiftList.get(pos);
		holder.textView.setText(gift.getGift_name());
		// remaining share of the gift, in percent
		int p = (int) ((float)gift.getGift_number()/gift.getGift_total()*100);
		// The float cast keeps integer division from giving 0. For example, 30 left of 120 gives
		// 0.25 × 100 = 25, shown as "25%". Fractions are truncated, so 1 of 3 shows "33%".
		String percent = p +"%";
		holder.bag_surplus.setText(percent);
		holder.bag_text.setText(gift.getGift_content());
		holder.bag_time.setText("截止日期："+gift.getGift_etime());
		// The claimed check comes before the stock check, so a gift the user already holds reads
		// as claimed even when none are left.
		if(gift.isHad_get()) {
			holder.bag_get.setText("已领取");
			holder.bag_get.setEnabled(false);
			holder.bag_get.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_nickname_et"));
		}else if(gift.getGift_number()==0){
			holder.bag_get.setText("已领完");
			holder.bag_get.setEnabled(false);
			holder.bag_get.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_nickname_et"));
		}else{
			// The enabled branch restores the button's own background, which a recycled view may
			// have lost to the disabled branches.
			holder.bag_get.setText("领取");
			holder.bag_get.setEnabled(true);
			holder.bag_get.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("_yl_btn_login_normal"));
		}
		// A new listener is set on every bind and replaces the one from the row's previous
		// position, so a click claims the gift at the position currently shown.
		holder.bag_get.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DialogManager.getInstance().showLoadingDialog(mContext, "正在领取...");
				if(mAcqureGiftControl != null) {
					mAcqureGiftControl.cancelTask();
				}
				// The earlier request is cancelled before the field is overwritten, so
				// cancelControl always reaches the latest request.
				mAcqureGiftControl = new AcqureGiftControl(mContext);
				mAcqureGiftControl.acqureGift(UserHelper.getUserInfo().getUserName(), mUserGiftList.get(pos).getGift_id()+"", UserHelper.getUserInfo().getTele(), new ActionCallBack() {
					
					@Override
					public void onActionResult(int resultCode, Object o) {
						// The loading dialog closes for every result code, but only code 1 changes
						// the gift and shows a key; any other code leaves the row as it was.
						DialogManager.getInstance().closeLoadingDialog();
						if(resultCode == 1) {
							// Flag the model as well as the button so the claimed state survives
							// when the row is rebound. The holder may show another gift by now (its
							// row recycled meanwhile), so every row is then rebound from its gift.
							mUserGiftList.get(pos).setHad_get(true);
							holder.bag_get.setText("已领取");
							holder.bag_get.setEnabled(false);
							holder.bag_get.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("personal_nickname_et"));
							notifyDataSetChanged();
							DialogManager.getInstance().showGiftKeyDialog(mContext, ((GiftKeyResponse)o).getData().getGift_key());
						}
					}
				});
			}
		});
		return convertView;
	}
	
	/**
	 * Caches one row's widgets; textView holds the gift name.
	 */
	public class ViewHolder{
		TextView textView;
		TextView bag_surplus;
		TextView bag_text;
		TextView bag_time;
		Button bag_get;
	}

}
