/*
 * Static helpers built on the application context: package metadata lookups, keyboard hiding and
 * window manager access. The version name, version code and package name each come from a fresh
 * getPackageInfo call.
 */
package com.evbenor.ui.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evbenor.EvbeNorAplication;

public class AndroidUtils {

	public static String getVersionName() {
		return getPackageInfo().versionName;
	}
	
	public static int getVersionCode() {
		return getPackageInfo().versionCode;
	}
	
	public static String getPackageName() {
		return getPackageInfo().packageName;
	}
	
	public static PackageInfo getPackageInfo() {
		PackageInfo info = null;
		
		// Looks up this app's own package. If the lookup throws, the exception is swallowed and
		// null is returned.
		try {
			Context context = EvbeNorAplication.get();
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return info;
	}
	
	public static ApplicationInfo getApplicationInfo() {
		ApplicationInfo info = null;
		
		try {
			Context context = EvbeNorAplication.get();
			// GET_META_DATA makes the lookup fill the metaData bundle, which is left unset without
			// this flag.
			info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		return info;
	}
	
	public static void hideSoftInput(final View view) {
		InputMethodManager imm = (InputMethodManager)EvbeNorAplication.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static WindowManager getWindowManager() {
		return (WindowManager)EvbeNorAplication.get().getSystemService(Context.WINDOW_SERVICE);
	}
}
