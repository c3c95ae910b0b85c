/*
 * Routes app logging through android.util.Log under the single tag LOG_TAG, prefixing each message
 * with the caller's short tag and the time of day. d drops its message, i, e, v and w forward to
 * the matching platform level, and intent writes a debug line about an intent's explicit target.
 */
package si.bravario.android.mobile.news.utils;

import android.content.ComponentName;
import android.content.Intent;

import java.sql.Time;

public class Log {
	//	the global log tag
	public static final String LOG_TAG = "Najdisi_app";
	
	public static final boolean IS_DEBUG_LOG_ENABLED = false;
	
	public static final boolean IS_LOG_ENABLED = true;
	
	public static final boolean NICE_LOGGING = true;
	

	//	debug logging is disabled
	public static void d(String classNameShortLogTag, String text){
	}
	
	public static void i(String classNameShortLogTag, String text){
		// java.sql.Time prints as hh:mm:ss, so i("Feed", "loaded") logs "Feed[14:03:22]: loaded"
		// under LOG_TAG.
		android.util.Log.i(LOG_TAG, classNameShortLogTag + "["+new Time(System.currentTimeMillis())+"]" + ": "+text);
	}
	
	public static void e(String classNameShortLogTag, String text){
		android.util.Log.e(LOG_TAG, classNameShortLogTag + "["+new Time(System.currentTimeMillis())+"]" + ": "+text);
	}
	
	public static void v(String classNameShortLogTag, String text){
		android.util.Log.v(LOG_TAG, classNameShortLogTag + "["+new Time(System.currentTimeMillis())+"]" + ": "+text);
	}
	
	public static void w(String classNameShortLogTag, String text){
		android.util.Log.w(LOG_TAG, classNameShortLogTag + "["+new Time(System.currentTimeMillis())+"]" + ": "+text);
	}	
	
	/**
	 * Calls android.util.Log.d directly under its own "Intent debug" tag, so it still writes even
	 * though d is silent; intents without an explicit component log nothing.
	 */
	public static void intent(Intent intent, final int logId){
		ComponentName component = intent.getComponent();
		if(null != component){
			android.util.Log.d("Intent debug", "Starting class " + component.getShortClassName() + " (" + intent.hashCode() + ")  log id: " + logId + " intent flags: " + intent.getFlags() + " intent action: " + intent.getAction() + " intent data: " + intent.getData());	
		}
	}

	
}
