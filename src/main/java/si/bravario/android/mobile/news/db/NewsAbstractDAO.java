/*
 * Holds one news abstract from the search server and parses the server's JSON replies into such
 * objects. convertToList walks results.document and builds one object per JSON object entry. For
 * an entry with a clusters object it calls loadClusterList, which attaches related news as objects
 * of the same type carrying only title, link and channel. containsSearchResults reads only
 * responseStatus. The adapters read the fields through the getters, with getClusterListSize
 * deciding whether related news are offered.
 */
package si.bravario.android.mobile.news.db;

import android.text.Html;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import si.bravario.android.mobile.news.utils.Log;
import si.bravario.android.mobile.news.utils.NajdiConstants;

public class NewsAbstractDAO
{

	private String					title;
	private String					category;
	private String					description;
	private String					link;
	private String					imageUrl;
	private String					channel;
	private String					pubDateDiff;
	private Date					pubDate;
	/**
	 * Related news of the same group, filled by loadClusterList; clusterListSize mirrors its size
	 * and stays 0 when no cluster array was parsed.
	 */
	private ArrayList<NewsAbstractDAO>	clusterList;
	private int							clusterListSize;

	/**
	 * Returns null when the text is not a JSON object, an empty list when results or
	 * results.document is missing or of another type, and otherwise one item per object entry;
	 * entries that are not objects are skipped.
	 */
	public static ArrayList<NewsAbstractDAO> convertToList( String jsonArray )
	{
		JSONObject json = null;
		try
		{
			json = new JSONObject( jsonArray );
		}
		catch (JSONException e)
		{
			Log.e( NewsAbstractDAO.class.getSimpleName(), "Something went wrong while converting json with articles from server. \nJSON: " + jsonArray + "\n" + e.toString() );
			try
			{
				json = new JSONObject("{\"opr_code\":1}");
				return null;
			}
			catch (JSONException ee)
			{
				Log.e( NewsAbstractDAO.class.getSimpleName(), "Something went very wrong. This shoult never happen: " + e.toString() );
			}

			return null;
		}

		ArrayList<NewsAbstractDAO> newsAbstractList = new ArrayList<NewsAbstractDAO>();
		try
		{

			// optJSONObject and optJSONArray return null instead of throwing, so a reply lacking
			// these keys falls through to the empty list.
			if ( json.optJSONObject( "results" ) != null )
			{
				json = json.getJSONObject( "results" );
				if ( json != null )
				{
					if ( json.optJSONArray( "document" ) != null )
					{
						JSONArray documentArray = json.getJSONArray( "document" );
						if ( documentArray != null )
						{
							for ( int i = 0; i < documentArray.length(); i++ )
							{
								JSONObject newsAbstractObject = documentArray.optJSONObject( i );

								if ( newsAbstractObject != null )
								{
									NewsAbstractDAO newsAbstract = new NewsAbstractDAO();
									if ( newsAbstractObject.has( "title" ) )
										newsAbstract.setTitle( Html.fromHtml( newsAbstractObject.getString( "title" ) ).toString() );
									if ( newsAbstractObject.has( "description" ) )
										newsAbstract.setDescription( newsAbstractObject.getString( "description" ).trim() );
									if ( newsAbstractObject.has( "category" ) )
										newsAbstract.setCategory( newsAbstractObject.getString( "category" ) );
									if ( newsAbstractObject.has( "link" ) )
										newsAbstract.setLink( newsAbstractObject.getString( "link" ) );
									if ( newsAbstractObject.has( "image" ) )
										newsAbstract.setImageUrl( newsAbstractObject.getString( "image" ) );
									if ( newsAbstractObject.has( "pubDate" ) )
										newsAbstract.setPubDate( new Date() );
									if ( newsAbstractObject.has( "pubDateDiff" ) )
										newsAbstract.setPubDateDiff( newsAbstractObject.getString( "pubDateDiff" ) );
									if ( newsAbstractObject.has( "channel" ) )
										newsAbstract.setChannel( newsAbstractObject.getString( "channel" ) );
									if ( newsAbstractObject.has( "clusters" ) )
									{
										Log.d( NewsAbstractDAO.class.getSimpleName(), "Novica " + newsAbstract.getTitle() + " ima clusterje");
										loadClusterList( newsAbstract, newsAbstractObject.getJSONObject( "clusters" ) );
									}

									newsAbstractList.add( newsAbstract );
								}
							}
						}
						else
						{
							return null;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// An error midway through the array is logged and the items built so far are returned,
			// so a caller may get a shorter list rather than null.
			Log.e( "NewsAbstractDAO", "Something went wrong while parsing json with articles from server. \nJSON: " + jsonArray + "\n" + e.toString() );
		}
		return newsAbstractList;

	}

	/**
	 * Answers true unless the text fails to parse as a JSON object or its responseStatus equals
	 * NajdiConstants.MOBILE_APP_PARAM_404; a missing or unreadable responseStatus keeps the
	 * default true.
	 */
	public static boolean containsSearchResults( String jsonArray )
	{
		JSONObject json = null;
		try
		{
			json = new JSONObject( jsonArray );
		}
		catch (JSONException e)
		{
			Log.e( "NewsAbstractDAO", "Something went wrong while converting json app version data. \nJSON: " + jsonArray + ": " + e.toString() );
			try
			{
				json = new JSONObject("{\"opr_code\":1}");
				return false;
			}
			catch (JSONException ee)
			{
				Log.e( "NewsAbstractDAO", "Something went very wrong. This shoult never happen: " + e.toString() );
			}

			return false;
		}

		
		boolean containsSearchResults = true;
		try
		{
			// responseStatus
			if ( json.has( "responseStatus" ) && NajdiConstants.MOBILE_APP_PARAM_404 == json.getInt( "responseStatus" ))
			{
				// not found
				containsSearchResults = false;
			}
		}
		catch (Exception e)
		{
			Log.e( "NewsAbstractDAO", "Something went wrong while parsing json with data from server. \nJSON: " + jsonArray + ": " + e.toString() );
		}
		return containsSearchResults;
	}

	/**
	 * Fills the cluster fields of the given item from the cluster array of a clusters object; if
	 * that array is absent nothing is set, so the item keeps size 0 and a null list.
	 */
	private static void loadClusterList( NewsAbstractDAO newsOfSameGroup, JSONObject jsonClusterObject )
	{
		try
		{
			if ( jsonClusterObject != null )
			{
				if ( jsonClusterObject.optJSONArray( "cluster" ) != null )
				{
					JSONArray newsOfSameGroupArray = jsonClusterObject.getJSONArray( "cluster" );
					ArrayList<NewsAbstractDAO> clusterList = new ArrayList<NewsAbstractDAO>();
					for ( int i = 0; i < newsOfSameGroupArray.length(); i++ )
					{
						JSONObject newsOfSameGroupObject = newsOfSameGroupArray.optJSONObject( i );

						// Entries that are not objects are dropped, so the stored size counts only
						// converted entries; e.g. three objects and one string give a size of 3.
						if ( newsOfSameGroupObject != null )
						{
							NewsAbstractDAO newsGroup = new NewsAbstractDAO();
							if ( newsOfSameGroupObject.has( "title" ) )
								newsGroup.setTitle( Html.fromHtml( newsOfSameGroupObject.getString( "title" ) ).toString() );
							if ( newsOfSameGroupObject.has( "link" ) )
								newsGroup.setLink( newsOfSameGroupObject.getString( "link" ) );
							if ( newsOfSameGroupObject.has( "channel" ) )
								newsGroup.setChannel( newsOfSameGroupObject.getString( "channel" ) );

							clusterList.add( newsGroup );
						}
					}
					// List and size are set together only after the loop, so an exception inside
					// it leaves the item with no cluster data at all.
					newsOfSameGroup.setClusterList( clusterList );
					newsOfSameGroup.setClusterListSize( clusterList.size() );

				}
			}
		}
		catch (Exception e)
		{
			Log.e( NewsAbstractDAO.class.getSimpleName(), "Something went wrong while parsing json with clusters from server for news " + newsOfSameGroup.getTitle() + "\n" + e.toString() );

		}

	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory( String category )
	{
		this.category = category;
	}

	public String getLink()
	{
		return link;
	}

	public void setLink( String link )
	{
		this.link = link;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl( String imageUrl )
	{
		this.imageUrl = imageUrl;
	}

	public Date getPubDate()
	{
		return pubDate;
	}

	public void setPubDate( Date pubDate )
	{
		this.pubDate = pubDate;
	}

	public String getPubDateDiff()
	{
		return pubDateDiff;
	}

	public void setPubDateDiff( String pubDateDiff )
	{
		this.pubDateDiff = pubDateDiff;
	}

	public String getChannel()
	{
		return channel;
	}

	public void setChannel( String channel )
	{
		this.channel = channel;
	}

	/**
	 * Never returns null: an item without clusters gets a new empty list, which is kept for later
	 * calls.
	 */
	public ArrayList<NewsAbstractDAO> getClusterList()
	{
		if(clusterList == null)
			clusterList = new ArrayList<NewsAbstractDAO>();
		return clusterList;
	}

	public void setClusterList( ArrayList<NewsAbstractDAO> clusterList )
	{
		this.clusterList = clusterList;
	}

	public int getClusterListSize()
	{
		return clusterListSize;
	}

	public void setClusterListSize( int clusterListSize )
	{
		this.clusterListSize = clusterListSize;
	}

	

}
