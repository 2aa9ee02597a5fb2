/*
 * Keeps a process-wide registry of BaseActivity instances keyed by their TAG so they can all be
 * finished at once. getInstance lazily creates the shared instance; callers add and remove
 * activities, and clearActivity finishes every one still registered.
 */
package cn.torvovio.framework.activity;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 当前运行的所有activity管理
 * 
 */
public class ActivityMannager {
	private static ActivityMannager instance = null;
	private HashMap<String, Activity> mapActivities = new HashMap<String, Activity>();

	/**
	 * 创建当前的单例的activity管理对象
	 */
	public ActivityMannager() {
		mapActivities.clear();
	}

	/**
	 * 获取当前的activity管理器（单例）
	 */
	public static ActivityMannager getInstance() {
		if (instance == null) {
			instance = new ActivityMannager();
		}
		return instance;
	}

	public void addActivity(final BaseActivity activity) {
		if (activity != null) {
			try {
				// A later activity with the same TAG replaces the earlier entry.
				mapActivities.put(activity.TAG, activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 移除指定的activity，但是不关闭他
	 */
	public void removeActivity(final BaseActivity activity) {
		if (activity != null) {
			try {
				mapActivities.remove(activity.TAG);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 关闭现实中的所有的activity
	 */
	public void clearActivity() {
		try {
			Iterator<String> iter = mapActivities.keySet().iterator();
			while (iter.hasNext()) {
				Object key = iter.next();
				Activity val = mapActivities.get(key);
				if (val != null) {
					// Entries are not removed here; each stays until removeActivity is called for
					// it.
					val.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
