/*
 * Fills voucher list rows from PayVoucher entries with the name, scope, amount, expiry date, an
 * hours-left hint, a usable or unusable label and the minimum-spend text. The row layout and its
 * seven text widgets are found by name through ReflectResource once per inflated row. They are
 * kept in a VoucherAdapterViewHolder stored in the view tag, and recycled rows reuse them.
 */
package com.yd425.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yd425.layout.bean.PayVoucher;
import com.yd425.layout.resource.ReflectResource;
import com.yd425.layout.util.DataTransformUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<PayVoucher> list;

    public VoucherAdapter(Context mContext, ArrayList<PayVoucher> list){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = mContext;
        this.list = list;
    }
    public void VoucherAdapter(Context mContext, ArrayList<PayVoucher> list){
        this.mContext = mContext;
        this.list = list;
    }
    @Override
    public int getCount() {
        return list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        VoucherAdapterViewHolder holder;
        if (convertView == null){
            convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_voucher_item_new");
            holder = new VoucherAdapterViewHolder(this);
            holder.tvVouName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_voucher_name");
            holder.tvVouDate = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_voucher_date");
            holder.tvDatehint2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_date_hint2");
            holder.tvVouUse = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "voucher_view_store_msg");
            holder.tvAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "voucher_view_amount");
            holder.tvMinRequest = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "voucher_view_minrequest");
            holder.tvVouState = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "iv_using_state");
            convertView.setTag(holder);
        }else {
            holder = (VoucherAdapterViewHolder) convertView.getTag();
        }
        PayVoucher voucher = list.get(position);
        holder.tvVouName.setText(voucher.getType_name());
        holder.tvVouUse.setText("适用范围:"+voucher.getType_sid());
        holder.tvAmount.setText("￥"+voucher.getType_amount());
        // The expiry field is treated as seconds since the epoch and multiplied by 1000 before the
        // current millisecond time is subtracted, so a result of zero or less means the voucher
        // has already expired. Long.valueOf throws NumberFormatException if the field is not a
        // whole number.
        long expireLong = Long.valueOf(voucher.getType_etime())*1000-System.currentTimeMillis();
        // The unscaled seconds value is passed to DataTransformUtil for the date text, which gets
        // the suffix 到期.
        holder.tvVouDate.setText(DataTransformUtil.getDateToStringShot(Long.valueOf(voucher.getType_etime()).longValue())+"到期");
        // More than 72 hours left, or none, hides the countdown hint.
        if (expireLong > DataTransformUtil.getOneHourToLong(72)) {
            holder.tvDatehint2.setVisibility(View.GONE);
        } else if (expireLong <= 0){
            holder.tvDatehint2.setVisibility(View.GONE);
        }else {
            // With h = getOneHourToLong(1), integer division drops the remainder and +1 adds a
            // whole unit, so 1.5h left shows 2 hours and exactly 2h left shows 3; this branch runs
            // only when 0 < expireLong <= getOneHourToLong(72).
            long hour=expireLong/DataTransformUtil.getOneHourToLong(1)+1;
            holder.tvDatehint2.setVisibility(View.VISIBLE);
            holder.tvDatehint2.setText("(仅剩:"+String.valueOf(hour)+"小时)");
        }
        // Only the string "0" in the using field reads as usable, and getUsing must not be null
        // because equals is called on it.
        if (voucher.getUsing().equals("0")){
            holder.tvVouState.setText("可用");
        }else{
            holder.tvVouState.setText("不可用");
        }
        // With the literal on the left, a null minimum does not throw and falls through to the
        // else branch.
        if ("0".equals(voucher.getType_Minimum())){
            holder.tvMinRequest.setText("无金额门槛");
        }else{
            holder.tvMinRequest.setText("满"+voucher.getType_Minimum()+"使用");
        }
        return convertView;
    }
}
