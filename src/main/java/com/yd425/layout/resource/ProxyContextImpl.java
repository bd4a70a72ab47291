/*
 * Wraps a host Context so that, when debug is false, class loading, assets, resources, package
 * name, layout inflation and theme come from a separate APK stored in the files directory under
 * FileConstants.YL_RES_URI. The constructor builds a DexClassLoader and an AssetManager pointed at
 * that APK, then wraps them in Resources using the host's display metrics and configuration. The
 * getters fall back to the base context when debug is true or when the corresponding field is
 * null. getSystemService hands out a layout inflater bound to this wrapper, and getTheme lazily
 * builds a theme from the APK resources seeded with the base theme.
 */
package com.yd425.layout.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;

import com.yd425.layout.constant.FileConstants;
import com.yd425.layout.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ProxyContextImpl extends ContextWrapper {
	
	public ProxyContextImpl(Context base,boolean debug) {
		super(base);
		// references the patch class so this class is not pre-verified
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		
		// The mode is fixed here; the constructor and every override read it.
		this.debug = debug;
		if(!debug){
			String apkPath = base.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator
					+ FileConstants.YL_RES_URI;
			// Optimized dex output goes to the files directory; the base class loader is the
			// parent, so by standard delegation classes it can supply win over those in the APK.
			classLoader = new DexClassLoader(apkPath, base.getApplicationContext().getFilesDir().getAbsolutePath(), null, base.getClassLoader());
			

			try {
				// AssetManager has no public constructor, so it is created and given the APK path
				// through reflection on addAssetPath.
				mAssetManager = AssetManager.class.newInstance();
				Method method = mAssetManager.getClass().getMethod("addAssetPath", String.class);
				method.invoke(mAssetManager,  apkPath);
			} catch (Exception e) {
				e.printStackTrace();
			} 
			Resources rs = base.getApplicationContext().getResources();
			// Reusing the host's display metrics and configuration makes resource qualifiers
			// resolve for the current device.
			mResources = new Resources(mAssetManager,  rs.getDisplayMetrics(), rs.getConfiguration());
		}
	}
	
	
	
	@Override
	public AssetManager getAssets() {
		return debug? super.getAssets() : (mAssetManager == null) ? super.getAssets() : mAssetManager;
	}


	private Resources.Theme mTheme;
	private boolean debug = true;
	private AssetManager mAssetManager;
	private Resources mResources;

	public DexClassLoader classLoader;

	@Override
	public ClassLoader getClassLoader() {
		return debug? super.getClassLoader() : (classLoader == null) ?super.getClassLoader() :classLoader;
	}

	@Override
	public String getPackageName() {
		// In non-debug mode reports the resource package constant, so identifier lookups that use
		// this context's package name target that package.
		return debug? super.getPackageName() : YLSYSContants.YL_RES_PACKAGE_NAME;
	}

	@Override
	public Resources getResources() {
		return debug ? super.getResources() : (mResources == null) ? super.getResources() : mResources;
	}

	@Override
	public Object getSystemService(String name) {
		try {
			if(!debug){
				// Only the layout inflater is intercepted; every other service name falls through
				// to the base context.
				if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
					// From API 23 PhoneLayoutInflater is constructed directly; older versions go
					// through PolicyManager.makeNewLayoutInflater. Any reflection failure is
					// printed and the base inflater is returned instead.
					if (Build.VERSION.SDK_INT >= 23 ) {
						Class<?> classPhoLayoutInflater = Class.forName("com.android.internal.policy.PhoneLayoutInflater");
						Constructor<?> constructor = classPhoLayoutInflater.getConstructor(Context.class);
						// A new inflater is built on each call, bound to this wrapper so inflated
						// views use its resources and class loader.
						return (LayoutInflater) constructor.newInstance(this);
					}else {
						Class<?> classPolicyManager =
								Class.forName("com.android.internal.policy.PolicyManager");
						Method methodMakeNewLayoutInflater = classPolicyManager.getMethod("makeNewLayoutInflater",
								Context.class);
						return (LayoutInflater) methodMakeNewLayoutInflater.invoke(null, this);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.getSystemService(name);
	}

	@Override
	public Resources.Theme getTheme() {
		Resources.Theme theme = null;
		if(!debug){
			if (mTheme == null) {
				// The theme is made from the APK resources, then setTo copies the base context's
				// theme attributes into it.
				mTheme = getResources().newTheme();
				Resources.Theme baseTheme = getBaseContext().getTheme();
				if (baseTheme != null) {
					mTheme.setTo(baseTheme);
				}
			}
			theme = mTheme == null ? super.getTheme() : mTheme;
		}else{
			theme = super.getTheme();
		}
		return theme;
	}
	
	public boolean isDebug(){
		return debug;
	}
}
