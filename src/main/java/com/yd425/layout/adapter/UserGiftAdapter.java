/*
 * Shows gifts the user already holds. Each row has the game logo loaded through ImageLoader, the
 * gift name, its key, its end date and a copy button. Pressing copy puts that row's key on the
 * system clipboard and shows a short toast. Rows are inflated by layout name through
 * ReflectResource and reused through a holder stored in the view's tag.
 */
package com.yd425.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yd425.layout.bean.UserOwnGift;
import com.yd425.layout.libs.imageloader.ImageLoader;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.ToastUtil;

import java.util.ArrayList;

public class UserGiftAdapter extends BaseAdapter {

	private ArrayList<UserOwnGift> mUserGiftList;
	Context mContext;
	/**
	 * Loader obtained once in the constructor and used for every row's logo.
	 */
	private ImageLoader mImageLoader;
	
	public UserGiftAdapter(ArrayList<UserOwnGift> list, Context con) {
		mUserGiftList = list;
		mContext = con;
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are built and their five widgets looked up only when no recycled view is
		// offered.
		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_gift_item");
			
			holder = new ViewHolder();
			holder.ivGameLogo = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "iv_game_logo");
			holder.tvGiftName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_gift_name");
			holder.tvGiftKey = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_giftkey");
			holder.tvDate = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_date");
			holder.btnCopy = (Button) ReflectResource.getInstance(mContext).getWidgetView(convertView, "btn_copy");
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		UserOwnGift userOwnGift = mUserGiftList.get(pos);
		// The logo is requested on every bind, so a recycled row is pointed at its new game's
		// logo.
		mImageLoader.loadImage(userOwnGift.getGame_log(), holder.ivGameLogo, true);
		holder.tvGiftName.setText(userOwnGift.getGift_name());
		holder.tvGiftKey.setText("激活码:" + userOwnGift.getGift_key());
		holder.tvDate.setText("截止日期:" + userOwnGift.getGift_etime() );
		
		// The key is captured at bind time. Because each bind replaces the listener, the button
		// copies the key of the gift the row shows now.
		final String gift_key = userOwnGift.getGift_key();
		holder.btnCopy.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				//复制
				android.content.ClipboardManager cmb = (android.content.ClipboardManager) 
						mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				// ClipboardManager.setText is deprecated, which the SuppressWarnings on onClick
				// covers. The call replaces whatever the clipboard held.
				cmb.setText(gift_key);
				ToastUtil.showToast(mContext, "礼包码已复制到剪切板", Toast.LENGTH_SHORT);
			}
		});
		return convertView;
	}
	
	/**
	 * Caches the logo, name, key, date and copy widgets of one gift row.
	 */
	public class ViewHolder{
		ImageView ivGameLogo;
		TextView tvGiftName;
		TextView tvGiftKey;
		TextView tvDate;
		Button btnCopy;
	}

}
