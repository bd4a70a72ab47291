/*
 * Keeps a registry of live activities keyed by string, in one instance created lazily under a
 * synchronized getInstance. putActivity stores an activity and returns the key it actually used;
 * game-center activities get a numbered suffix so several can be registered at once.
 * closeAllActivity finishes and forgets every entry, closeAllActivityExceptOne keeps only the
 * named one, and size drops null or finishing entries before it counts.
 */
package com.yd425.layout.manager;

import android.app.Activity;

import com.yd425.layout.activity.YXWebGameCenterActivity;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class YLActivityManager {
	private static YLActivityManager activityTaskManager = null;
	/**
	 * Never reset, so suffixes keep rising for the life of the instance: the first game-center key
	 * becomes "Name_1", the next "Name_2".
	 */
	private int YXWebGameCenterActivityPosition = 0;
	private HashMap<String, Activity> activityMap = null;
	private YLActivityManager() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		activityMap = new HashMap<String, Activity>();
	}
	public static synchronized YLActivityManager getInstance() {
		if (activityTaskManager == null) {
			activityTaskManager = new YLActivityManager();
		}
		return activityTaskManager;
	}
	/**
	 * Skips null and already-finishing activities, so finish is not called on them again.
	 */
	private final void finisActivity(Activity activity) {
		if (activity != null && !activity.isFinishing())
			activity.finish();
	}

	public void closeAllActivity() {
		Set<String> keys = activityMap.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String _key = it.next();
			finisActivity(activityMap.get(_key));
		}
		// The map is cleared only after the loop, because changing it while iterating its key set
		// would throw ConcurrentModificationException.
		activityMap.clear();
	}

	public void closeAllActivityExceptOne(String ClassName) {
		Set<String> keys = activityMap.keySet();
		// Read before the clear below; if the name is absent this is null, and a null entry is put
		// back under that name.
		Activity activity = activityMap.get(ClassName);
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String _key = it.next();
			if (!_key.equals(ClassName))
				finisActivity(activityMap.get(_key));
		}
		activityMap.clear();
		activityMap.put(ClassName, activity);
	}

	public boolean containsActivity(Activity activity) {
		return activityMap.containsValue(activity);
	}
	public boolean containsName(String className) {
		return activityMap.containsKey(className);
	}
	public Activity getActivity(String className) {
		return activityMap.get(className);
	}
	public boolean isEmpty() {
		return activityMap.isEmpty();
	}
	/**
	 * Callers must keep the returned key, since for a game-center activity it differs from the
	 * name passed in and is needed to remove it later.
	 */
	public String putActivity(String ClassName, Activity activity) {
		if(activity instanceof YXWebGameCenterActivity){
			YXWebGameCenterActivityPosition++;
			ClassName = ClassName+"_"+ YXWebGameCenterActivityPosition;
		}
		activityMap.put(ClassName, activity);
		return ClassName;
	}
	/**
	 * Finishes the activity as well as dropping it, while removeActivityName only drops the entry
	 * and leaves the activity running.
	 */
	public void removeActivity(String ClassName) {
		finisActivity(activityMap.remove(ClassName));
	}
	public void removeActivityName(String ClassName) {
		activityMap.remove(ClassName);
	}
	public int size() {
		Set<String> keys = activityMap.keySet();
		for (Iterator<String> it = keys.iterator(); it.hasNext();) {
			String _key = it.next();
			Activity _activity = activityMap.get(_key);
			if (_activity != null && !_activity.isFinishing())
				continue;
			// Removing through the iterator is what allows pruning stale entries while looping
			// over the key set.
			it.remove();
		}
		return activityMap.size();
	}

}
