/*
 * Parses the server's app version reply, a JSON object, into a bean holding appName, os,
 * responseMsg, responseStatus and version. convertToObject returns null when the text is not a
 * JSON object, and otherwise an object whose fields hold the keys it could read.
 */
package si.bravario.android.mobile.news.db;

import org.json.JSONException;
import org.json.JSONObject;

import si.bravario.android.mobile.news.utils.Log;

public class MobileAppVersionDAO
{

	private String	appName;
	private String	os;
	private String	responseMsg;
	private int		responseStatus;
	private String	version;

	public static MobileAppVersionDAO convertToObject( String jsonArray )
	{
		JSONObject json = null;
		try
		{
			json = new JSONObject( jsonArray );
		}
		catch (JSONException e)
		{
			Log.e( "MobileAppVersionDAO", "Something went wrong while converting json app version data. \nJSON: " + jsonArray + ": " + e.toString() );
			try
			{
				json = new JSONObject("{\"opr_code\":1}");
				return null;
			}
			catch (JSONException ee)
			{
				Log.e( "MobileAppVersionDAO", "Something went very wrong. This shoult never happen: " + e.toString() );
			}

			return null;
		}

		// Each key is optional and they are read in this order, so an absent key leaves its field
		// null, or 0 for responseStatus; if a value cannot be read, such as a non-numeric
		// responseStatus, the error is logged and the partly filled object is still returned, with
		// the later keys unread.
		MobileAppVersionDAO version = new MobileAppVersionDAO();
		try
		{
			// app name
			if (json.has( "appName" ))
			{
				version.setAppName( json.getString( "appName" ) );
			}
			// OS
			if (json.has( "os" ))
			{
				version.setOs( json.getString( "os" ) );
			}
			// responseMsg
			if ( json.has( "responseMsg" ) )
			{
				version.setResponseMsg( json.getString( "responseMsg" ) );
			}
			// responseStatus
			if ( json.has( "responseStatus" ) )
			{
				// org.json's getInt also accepts a numeric string, so "2" yields 2.
				version.setResponseStatus( json.getInt( "responseStatus" ) );
			}
			// version
			if ( json.has( "version" ) )
			{
				version.setVersion( json.getString( "version" ) );
			}
		}
		catch (Exception e)
		{
			Log.e( "MobileAppVersionDAO", "Something went wrong while parsing json with app version data from server. \nJSON: " + jsonArray + ": " + e.toString() );
		}
		return version;
	}

	public String getAppName()
	{
		return appName;
	}

	public void setAppName( String appName )
	{
		this.appName = appName;
	}

	public String getOs()
	{
		return os;
	}

	public void setOs( String os )
	{
		this.os = os;
	}

	public String getResponseMsg()
	{
		return responseMsg;
	}

	public void setResponseMsg( String responseMsg )
	{
		this.responseMsg = responseMsg;
	}

	public int getResponseStatus()
	{
		return responseStatus;
	}

	public void setResponseStatus( int responseStatus )
	{
		this.responseStatus = responseStatus;
	}

	public String getVersion()
	{
		return version;
	}

	public void setVersion( String version )
	{
		this.version = version;
	}

}
