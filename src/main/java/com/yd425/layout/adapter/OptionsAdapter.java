/*
 * Lists saved UserInfo accounts in a popup, each with its account name and a delete icon. Tapping
 * the icon deletes the account from the UserInfoDao store by account name, removes it from the
 * backing list, and refreshes the view. The list passed in is the caller's own and is changed in
 * place.
 */
package com.yd425.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.bean.UserInfo;
import com.yd425.layout.database.UserInfoDao;
import com.yd425.layout.resource.ReflectResource;

import java.util.List;

public class OptionsAdapter extends BaseAdapter {

	List<UserInfo> list;
	
	Context mContext = null;
	
	public OptionsAdapter(Context context, List<UserInfo> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final VHolder holder;
		// New rows are inflated by layout name only when nothing is recycled; the holder rides on
		// the view's tag.
		if(convertView == null) {
			holder = new VHolder();
			convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_pop_option_item");
			holder.textView = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "item_text");
			holder.imageView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "delImage");
			convertView.setTag(holder);
		}else{
			holder = (VHolder) convertView.getTag();
		}
		UserInfo userInfo = list.get(pos);
		holder.textView.setText(userInfo.getAccount());
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The database row is deleted first, keyed by the account read before the list
				// entry is removed. The DAO is closed right after this single use.
				UserInfoDao uiDao = new UserInfoDao(mContext);
				uiDao.deleteByName(list.get(pos).getAccount());
				uiDao.closeDataBase();
				list.remove(pos);
				// Rebinding every row after the removal gives each delete listener its new
				// position.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class VHolder{
		TextView textView;
		ImageView imageView;
	}
}
