package si.bravario.android.mobile.news.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkTester {
	
	/**
	 * The manager is taken from the first activity passed in. Later calls reuse it and ignore
	 * their own activity.
	 */
	private static ConnectivityManager connectivityManager;
	
	private static void setMeUp(Activity activity){
		if(null != connectivityManager){
			return;
		}
		
		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public enum CONNECTION_TYPE{
		NONE, WIFI, MOBILE;
	}
	
	/**
	 * Get connection state - it will return what kind of connection it is or NONE if no connection is available
	 * 
	 * @param activity instance of the activity that the function is being called in
	 * @return CONNECTION_TYPE object which can be NONE, WIFI or MOBILE
	 */
	public static CONNECTION_TYPE getConnectionType(Activity activity){
		// Any exception, such as a null activity on the first call, is reported as NONE.
		try{
			setMeUp(activity);
			
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			
			// Type names are matched case-insensitively against "WIFI". Every other connected type
			// counts as MOBILE.
			if(null != networkInfo && networkInfo.isConnected()){
				//	there is some kind of connection - check what kind is it
				if(networkInfo.getTypeName().equalsIgnoreCase(CONNECTION_TYPE.WIFI.toString())){
					//	this is a wifi connection
					return CONNECTION_TYPE.WIFI;
					
				}
				
				//	any other connected network type is treated as mobile
				return CONNECTION_TYPE.MOBILE;
			}
			
			//	no connection is available
			return CONNECTION_TYPE.NONE;
		}
		catch (Exception e) {
			return CONNECTION_TYPE.NONE;
		}
	}

	/**
	 * Get connection state
	 * 
	 * @param activity instance of the activity that the function is being called in
	 * @return true in case any connection is available
	 */
	public static boolean testConnection(Activity activity){
		boolean connectionAvailable = false;
		
		//	if connection type is not NONE then connection is available
		if(getConnectionType(activity) != CONNECTION_TYPE.NONE){
			// This is true for both WIFI and MOBILE.
			connectionAvailable = true;
		}
		
		return connectionAvailable;
	}
}
