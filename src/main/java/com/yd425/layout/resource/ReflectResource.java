/*
 * Resolves resources by name and type, and inflates layouts, through a ProxyContextImpl wrapped
 * around a caller's Context. getInstance keeps one instance per Context in a static map. On each
 * call it first drops entries whose Context unwraps to a destroyed Activity, then returns or
 * creates the entry. Every lookup goes through getIdentifier, which uses the proxy's Resources and
 * package name. So ids, layouts, drawables, colors and animations all come from the same resource
 * source.
 */
package com.yd425.layout.resource;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.yd425.layout.constant.SwitchConstants;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按名称读取SDK资源（layout、id、drawable、color、anim）。
 * <p>
 * 资源来自资源包 XZ425ResApk.apk，经 ProxyContextImpl 读取（SwitchConstants.SOURCE_SWITCH 为 true 时读宿主自身的资源）。
 * 每个 Context 一个实例，各带一个包着该 Context 的 ProxyContextImpl；已销毁的 Activity 的实例在下次 getInstance 时移除。
 */
public class ReflectResource {

	/**
	 * The map is only touched from the synchronized getInstance, and removeDestroyed is called
	 * from there too, so the class lock guards it.
	 */
	private static final Map<Context, ReflectResource> sInstances = new HashMap<Context, ReflectResource>();

	private Context mContext;
	private ProxyContextImpl mProxyContext;
	private LayoutInflater mInflater;

	private ReflectResource(Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		mProxyContext = new ProxyContextImpl(context, SwitchConstants.SOURCE_SWITCH);
		// 填充器的 Context 是 ProxyContextImpl：布局从资源包读取，YL* 控件在构造时换回原 Context
		mInflater = LayoutInflater.from(context).cloneInContext(mProxyContext);
	}

	public static synchronized ReflectResource getInstance(Context context) {
		// Cleanup runs before the lookup. Entries whose Context does not unwrap to an Activity,
		// such as an application context, are never removed.
		removeDestroyed();
		ReflectResource instance = sInstances.get(context);
		if (instance == null) {
			instance = new ReflectResource(context);
			sInstances.put(context, instance);
		}
		return instance;
	}

	/**
	 * 移除已结束的 Activity 对应的实例
	 */
	private static void removeDestroyed() {
		Iterator<Map.Entry<Context, ReflectResource>> it = sInstances.entrySet().iterator();
		while (it.hasNext()) {
			Activity activity = findActivity(it.next().getKey());
			// Activity.isDestroyed needs API level 17 or later.
			if (activity != null && activity.isDestroyed()) {
				it.remove();
			}
		}
	}

	private static Activity findActivity(Context context) {
		// Activity is itself a ContextWrapper, so it is tested before unwrapping. Theme or other
		// wrappers are peeled off one base at a time, and a base that is not a wrapper ends the
		// walk with null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	private int getIdentifier(String name, String type) {
		// The result is 0 when no resource has that name and type. inflate, getDrawable and
		// getColor then throw Resources.NotFoundException.
		return mProxyContext.getResources().getIdentifier(name, type, mProxyContext.getPackageName());
	}

	/**
	 * 根据布局名获取布局
	 */
	public View getLayoutView(String layoutName) {
		// With a null root, the returned view has no parent, and the layout_ attributes of its
		// root element are not turned into LayoutParams.
		return mInflater.inflate(getIdentifier(layoutName, "layout"), null);
	}

	/**
	 * 根据id名在布局中查找控件
	 */
	public View getWidgetView(View rootView, String idName) {
		return rootView.findViewById(getIdentifier(idName, "id"));
	}

	@SuppressWarnings("deprecation")
	public Drawable getDrawable(String drawableName) {
		return mProxyContext.getResources().getDrawable(getIdentifier(drawableName, "drawable"));
	}

	@SuppressWarnings("deprecation")
	public Drawable getDrawable(int resId) {
		// resId is looked up in the proxy's Resources, not in the Context's own Resources.
		return mProxyContext.getResources().getDrawable(resId);
	}

	@SuppressWarnings("deprecation")
	public int getColor(String colorName) {
		return mProxyContext.getResources().getColor(getIdentifier(colorName, "color"));
	}

	public String getString(int resId) {
		return mProxyContext.getResources().getString(resId);
	}

	/**
	 * 根据动画名获取动画
	 */
	public Animation getAnim(Context context, String animName) {
		// The animation is loaded through the proxy of the instance for context, which is created
		// and registered if it is new. The id, however, is resolved through this instance's proxy.
		ReflectResource reflectResource = context == mContext ? this : getInstance(context);
		return AnimationUtils.loadAnimation(reflectResource.mProxyContext, getIdentifier(animName, "anim"));
	}

}
