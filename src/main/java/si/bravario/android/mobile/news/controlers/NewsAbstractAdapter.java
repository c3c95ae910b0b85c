/*
 * Binds a list of NewsAbstractDAO items to rows, one row per item. getView inflates the row layout
 * only for a fresh view, keeps its children in a ViewHolder tag, then fills title, source line,
 * abstract and image from the item. Items with related news also get a count link that stores the
 * item in the app context and opens the clusters dialog of the hosting BaseActivity.
 */
package si.bravario.android.mobile.news.controlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import si.bravario.android.mobile.news.BaseActivity;
import si.bravario.android.mobile.news.NewsAbstractActivity;
import si.bravario.android.mobile.news.R;
import si.bravario.android.mobile.news.db.NewsAbstractDAO;
import si.bravario.android.mobile.news.lazylist.ImageLoader;
import si.bravario.android.mobile.news.utils.Commons;

public class NewsAbstractAdapter extends ArrayAdapter<NewsAbstractDAO>
{
	private int								resource;
	/**
	 * Same list object that is passed to the ArrayAdapter superclass; getCount, getItem and
	 * getView all read it, so the caller must change only this list to keep counts and rows in
	 * step.
	 */
	private ArrayList<NewsAbstractDAO>		list;
	private BaseActivity					context;
	private ImageLoader						imageLoader;

	public NewsAbstractAdapter( BaseActivity context, int viewResourceId, ArrayList<NewsAbstractDAO> list )
	{
		super( context, viewResourceId, list );
		this.context = context;
		this.list = list;
		// One loader per adapter, built with the activity as its context and used for every row's
		// image.
		this.imageLoader = new ImageLoader( context );
		this.resource = viewResourceId;
	}

	@Override
	public int getCount()
	{
		return this.list.size();
	}

	@Override
	public NewsAbstractDAO getItem( int position )
	{
		return this.list.get( position );
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ViewHolder holder;
		final NewsAbstractDAO currentNewsAbstract = list.get(position);

		if ( convertView == null )
		{
			LayoutInflater inflater = context.getLayoutInflater();
			// Inflating against the parent without attaching it gives the row layout params from
			// the list, while the list itself adds the view.
			convertView = inflater.inflate( this.resource, parent, false );

			holder = new ViewHolder();
			
			holder.newsImage 		= (ImageView)convertView.findViewById( R.id.list_item_news_image );
			holder.newsTitle 		= (TextView)convertView.findViewById( R.id.list_item_news_title );
			holder.newsSource 		= (TextView)convertView.findViewById( R.id.list_item_news_source );
			holder.newsAbstractText	= (TextView)convertView.findViewById( R.id.list_item_news_abstract_text );
			holder.newsSimilar 		= (TextView)convertView.findViewById( R.id.list_item_news_similar_news_count );
			
			convertView.setTag( holder );
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Any child may be absent from the layout given as viewResourceId, so each field is filled
		// only when its view was found.
		if( holder.newsTitle != null )
		{
			String 	title 	= currentNewsAbstract.getTitle();
			holder.newsTitle.setText( title );
		}
		if( holder.newsSource != null )
		{
			String channel 	= currentNewsAbstract.getChannel();
			String pubDateDiff 	= currentNewsAbstract.getPubDateDiff();
			// A time difference is appended after a space, e.g. channel "A" and diff "5 min" give
			// "A 5 min"; a null diff leaves the channel alone.
			holder.newsSource.setText( channel + (pubDateDiff != null ? " " + pubDateDiff : "") );
		}
		if( holder.newsAbstractText != null )
		{
			String description 	= currentNewsAbstract.getDescription();
			holder.newsAbstractText.setText( description );
		}
		if( holder.newsImage != null )
		{
			String imageFile 	= currentNewsAbstract.getImageUrl();
			imageLoader.DisplayImage( imageFile, this.context, holder.newsImage );
		}
		if(currentNewsAbstract.getClusterListSize()>0)
		{
			// For example, a cluster size of 3 gives the string resource text followed by " (3)",
			// which goes through Commons.getUnderlinedText before display.
			String similar 	= " (" + String.valueOf( currentNewsAbstract.getClusterListSize() ) + ")";
			String text = context.getResources().getText(R.string.str_similar_news)+ similar;
			holder.newsSimilar.setText( Commons.getUnderlinedText( text ) );
			holder.newsSimilar.setVisibility( View.VISIBLE );
			
			// A new listener is set on every bind, so a recycled row opens the dialog for its
			// current item. The item is stored before showDialog is called.
			holder.newsSimilar.setOnClickListener(new View.OnClickListener() {  
	            
	            public void onClick(View v) { 
	            	context.getAppContext().setSelectedNewsAbstract( currentNewsAbstract );
	            	context.showDialog( NewsAbstractActivity.DIALOG_CLUSTERS );  
	            }  
	        });
		}
		else 
		{
			// Hiding the link here matters because a recycled row may still show the count of an
			// earlier item.
			if( holder.newsSimilar != null )
				holder.newsSimilar.setVisibility( View.GONE );
		}
		return convertView;
	}

	private static class ViewHolder
	{
		ImageView	    newsImage;
		TextView    	newsTitle;
		TextView    	newsSource;
		TextView    	newsAbstractText;
		TextView    	newsSimilar;
	}
}
