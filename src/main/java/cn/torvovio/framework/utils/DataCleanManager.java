/*
 * Wipes this app's local data: the contents of the cache and files directories, every database,
 * and every preferences file. Each preferences file is cleared through the SharedPreferences API
 * before its file is deleted.
 */
package cn.torvovio.framework.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据：缓存、文件、数据库和设置
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context) {
		deleteChildren(context.getCacheDir());
		deleteChildren(context.getFilesDir());
		for (String database : context.databaseList()) {
			context.deleteDatabase(database);
		}
		// Preferences live as XML files under dataDir/shared_prefs; listFiles returns null if the
		// folder is missing.
		File[] prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs").listFiles();
		if (prefs != null) {
			for (File file : prefs) {
				// Removing ".xml" gives the name used by getSharedPreferences, e.g.
				// "app_preferences.xml" becomes "app_preferences".
				String name = file.getName().replaceFirst("\\.xml$", "");
				// Clearing through the API also empties the in-memory copy, so code holding the
				// same preferences object stops seeing old values.
				context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
				file.delete();
			}
		}
	}

	private static void deleteChildren(File dir) {
		// A plain file returns null from listFiles, which ends the recursion.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				// Children are deleted first because File.delete fails on a directory that is not
				// empty.
				deleteChildren(file);
				file.delete();
			}
		}
	}

}
