/*
 * Unwraps a ProxyContextImpl to its base context in every constructor before ImageView is built,
 * and adds a setter that loads a drawable through ReflectResource. Because that setter calls
 * getContext, the ReflectResource instance comes from the unwrapped context, not from the proxy.
 */
package com.yd425.layout.widget.plugin;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yd425.layout.resource.ProxyContextImpl;
import com.yd425.layout.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 继承自ImageView,用于加载插件Layout时使用自定义的Resource加载方法
 *
 */
public class YLImageView extends ImageView {
	
    public YLImageView(Context context) {
        
    	super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context);
    	// never runs; only keeps a reference to AntilazyLoad
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.class);
    	}
    }

    public YLImageView(Context context, AttributeSet attrs) {
        
    	super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs);
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.class);
    	}
    }


    public YLImageView(Context context, AttributeSet attrs, int defStyle) {
        
    	super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyle);
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.class);
    	}
    }
    
    @TargetApi(21)
    public YLImageView(Context context, AttributeSet attrs,
    		int defStyleAttr, int defStyleRes) {
    	
    	super(context instanceof ProxyContextImpl?((ProxyContextImpl)context).getBaseContext():context,attrs,defStyleAttr,defStyleRes);
    	if (Boolean.FALSE) {
    		System.out.println(AntilazyLoad.class);
    	}
    }
    
	/**
	 * 为imageview  设置自定义图片ID
	 * */
    public void setCustomImageResource(int resId) {
    	// getDrawable resolves resId through ReflectResource rather than through this view's
    	// getResources, and its result goes straight to setImageDrawable, so whatever it returns
    	// for an unknown id is what the view then shows.
    	ReflectResource reflectResource = ReflectResource.getInstance(getContext());
        setImageDrawable(reflectResource.getDrawable(resId));
    }
}
