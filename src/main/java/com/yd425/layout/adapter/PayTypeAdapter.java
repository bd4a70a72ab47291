/*
 * Fills a grid of payment-method icons from PayInfo entries. Each cell's ImageView is loaded from
 * the entry's getPayimg() source through an ImageLoader obtained once in the constructor. The list
 * can be swapped later through setList.
 */
package com.yd425.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yd425.layout.bean.PayInfo;
import com.yd425.layout.libs.imageloader.ImageLoader;
import com.yd425.layout.resource.ReflectResource;

import java.util.ArrayList;

public class PayTypeAdapter extends BaseAdapter {

	Context context;
	ArrayList<PayInfo> list;
	private ImageLoader mImageLoader;
	
	public PayTypeAdapter(Context context, ArrayList<PayInfo> list) {
		this.context = context;
		this.list = list;
		mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid can be shown before data arrives.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ReflectResource.getInstance(context).getLayoutView("yl_item_activity_paycenter_grid");
			holder.imageView = (ImageView) ReflectResource.getInstance(context).getWidgetView(convertView, "imageView1");
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The image is requested on every bind, including for recycled cells, so a reused cell is
		// pointed at its new position's icon.
		mImageLoader.loadImage(list.get(pos).getPayimg(), holder.imageView, true);
		
		return convertView;
	}
	
	/**
	 * Only the reference changes; the grid redraws after notifyDataSetChanged is called.
	 */
	public void setList(ArrayList<PayInfo> list) {
		this.list = list;
	}
	
	class ViewHolder{
		ImageView imageView;
	}

}
