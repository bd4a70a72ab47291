/*
 * Pages a fixed list of prebuilt views in a ViewPager, where each page object is the view itself,
 * so isViewFromObject is an identity test. instantiateItem adds the view at the given list index
 * to the pager and returns it, and destroyItem removes that same view, so the list index is the
 * page position.
 */
package com.yd425.layout.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {

    List<View> viewLists;

    public ViewPageAdapter(List<View> viewLists) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.viewLists = viewLists;
    }

    @Override
    public int getCount() {
        return viewLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(viewLists.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(viewLists.get(position), 0);
        return viewLists.get(position);
    }

}
