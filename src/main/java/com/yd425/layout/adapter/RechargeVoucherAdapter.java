/*
 * Lists PayVoucher entries, each with a check icon, the voucher type name and an optional state
 * label. A voucher whose isSelect is "1" gets the pressed check icon and a gray row background.
 * The using field chooses the label: "0" hides it, "1" shows in use, "2" shows expired, and any
 * other value shows that the voucher cannot be used in this area. Rows are inflated by name and
 * recycled through a tag-stored holder.
 */
package com.yd425.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.bean.PayVoucher;
import com.yd425.layout.resource.ReflectResource;

import java.util.ArrayList;

public class RechargeVoucherAdapter extends BaseAdapter {

	Context context;
	ArrayList<PayVoucher> list;
	
	public RechargeVoucherAdapter(Context context, ArrayList<PayVoucher> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before vouchers are loaded and
		// filled through setList.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView("yl_item_activity_paycenter_list");
			vHolder.imageView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "recharge_chit_check");
			vHolder.textView = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "recharge_chit_text");
			vHolder.tvVouState = (TextView) ReflectResource.getInstance(context).getWidgetView(convertView, "voucher_state");
			convertView.setTag(vHolder);
		}else{
			vHolder = (ViewHolder) convertView.getTag();
		}
		// Only the exact string "1" means selected; "0", an empty string or any other value takes
		// the unselected branch.
		if (list.get(pos).getIsSelect().equals("1")) {
			convertView.setBackgroundDrawable(ReflectResource.getInstance(context).getDrawable("recharge_item_gray"));
			vHolder.imageView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("recharge_choose_press"));
			
		}else{
			vHolder.imageView.setImageDrawable(ReflectResource.getInstance(context).getDrawable("recharge_choose"));
			// Resource 0 clears the background, removing the gray that a recycled row may keep
			// from a selected voucher.
			convertView.setBackgroundResource(0);
		}
		// A hidden label is made visible again in the other branch, since a recycled row may have
		// had it set to GONE.
		if (list.get(pos).getUsing().equals("0")) {
			vHolder.tvVouState.setVisibility(View.GONE);
		}else{
			if (list.get(pos).getUsing().equals("1")) {
				vHolder.tvVouState.setText("使用中");
			}else if (list.get(pos).getUsing().equals("2")){
				vHolder.tvVouState.setText("已失效");
			}else{
				vHolder.tvVouState.setText("不可在该区使用");
			}
			vHolder.tvVouState.setVisibility(View.VISIBLE);
		}
		
		vHolder.textView.setText(list.get(pos).getType_name() );
		return convertView;
	}

	/**
	 * Swaps the reference only; call notifyDataSetChanged to redraw.
	 */
	public void setList(ArrayList<PayVoucher> list) {
		this.list = list;
	}
	
	/**
	 * Caches the check icon, type name text and state label of one row.
	 */
	class ViewHolder{
		ImageView imageView;
		TextView textView;
		TextView tvVouState;
	}
	
}
