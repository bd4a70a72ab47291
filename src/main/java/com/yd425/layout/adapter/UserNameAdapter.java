/*
 * Binds a list of UserName entries to list rows, each showing the user name and a check image
 * chosen from the entry's select flag. The row layout, its child widgets and the drawables are
 * looked up by resource name through ReflectResource. Each inflated row keeps a
 * UserNameAdapterViewHolder in its tag, so recycled rows skip those lookups. getCount and getView
 * read the stored list directly, so changes the caller makes to it show up on the next pass.
 */
package com.yd425.layout.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd425.layout.bean.UserName;
import com.yd425.layout.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class UserNameAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<UserName> list;


    public UserNameAdapter(Context mContext, ArrayList<UserName> list){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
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
        // The row position serves as the id, so ids follow positions rather than entries when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserNameAdapterViewHolder mHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // widgets are found once and stored in the tag; otherwise the holder is taken back from
        // the tag.
        if(convertView==null){
            convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_item_dialog_select_name");
            mHolder = new UserNameAdapterViewHolder(this);
            mHolder.selectImg = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "checkbox_username");
            mHolder.tvUserName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_username");
            convertView.setTag(mHolder);
        }
        else {
            mHolder = (UserNameAdapterViewHolder) convertView.getTag();
        }
        UserName name = list.get(position);
        mHolder.tvUserName.setText(name.getUsername());
        // Only the exact string "1" marks a row as selected, and any other value shows the
        // unselected drawable; getIsSelect must not return null because equals is called on it.
        if (name.getIsSelect().equals("1")){
            mHolder.selectImg.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("recharge_choose_press"));
        }else {
            mHolder.selectImg.setImageDrawable(ReflectResource.getInstance(mContext).getDrawable("recharge_choose"));
        }
        return convertView;
    }
}
