/*
 * Shows PayRecord entries as rows of four text fields: order id, finish time, the recharge_bank
 * value in the type column, and amount. Rows are inflated by layout name through ReflectResource
 * and reused through a holder stored in the view's tag. The adapter only reads the list and
 * handles no clicks.
 */
package com.yd425.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd425.layout.bean.PayRecord;
import com.yd425.layout.resource.ReflectResource;

import java.util.ArrayList;

public class PayRecordAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so after changing it the caller must call notifyDataSetChanged for the
	 * rows to update.
	 */
	private ArrayList<PayRecord> payRecords;
	private Context mContext;
	
	public PayRecordAdapter(ArrayList<PayRecord> records,Context context) {
		payRecords = records;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return payRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return payRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay attached to a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created and its four widgets looked up once per inflated row; recycled
		// rows reuse it from the tag.
		if(convertView == null) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_item_dialog_pay_record");
			holder = new ViewHolder();
			holder.tvOrderId = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_orderid");
			holder.tvOrderTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_order_time");
			holder.tvOrderType = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_order_type");
			holder.tvOrderAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_order_amount");
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		PayRecord record = payRecords.get(position);
		// All four fields are set on every bind, so no text from a recycled row's previous record
		// stays behind.
		holder.tvOrderId.setText(record.getRecharge_pidOrder());
		holder.tvOrderTime.setText(record.getRecharge_finishTime());
		holder.tvOrderType.setText(record.getRecharge_bank());
		holder.tvOrderAmount.setText(record.getRecharge_amount());
		return convertView;
	}

	/**
	 * Caches the four text widgets of one record row.
	 */
	public class ViewHolder{
		TextView tvOrderId;
		TextView tvOrderTime;
		TextView tvOrderType;
		TextView tvOrderAmount;
	}
}
