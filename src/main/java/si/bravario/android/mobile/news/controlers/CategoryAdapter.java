package si.bravario.android.mobile.news.controlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import si.bravario.android.mobile.news.R;

/**
 * Adapter for a list of category names. Only the first entry of the layouts array and of the ids
 * array is ever read, so every row uses the same layout and the same text view.
 */
public class CategoryAdapter extends BaseAdapter
{
	private LayoutInflater	mInflater;
	private ArrayList<String>	mContent;
	private int[]			mIds;
	private int[]			mLayouts;

	public CategoryAdapter( Context context, int[] layouts, int[] ids,	ArrayList<String> content )
	{
		init( context, layouts, ids, content );
	}

	private void init( Context context, int[] layouts, int[] ids, ArrayList<String> content )
	{
		mInflater	= LayoutInflater.from( context );
		mIds		= ids;
		mLayouts	= layouts;
		mContent	= content;
	}

	/**
	 * The number of items in the list is determined by the number of entries
	 * in the content list.
	 *
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount()
	{
		// The constructor keeps the caller's list itself, so the row count follows that list as it
		// changes.
		return mContent.size();
	}

	/**
	 * Since the data comes from a list, just returning the index is
	 * sufficient to get at the data.
	 *
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem( int position )
	{
		return mContent.get( position );
	}

	/**
	 * Use the array index as a unique id.
	 *
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId( int position )
	{
		return position;
	}

	/**
	 * Make a view to hold each row.
	 *
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView( int position, View convertView, ViewGroup parent )
	{
		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to re-inflate it. We only inflate a new View when the convertView
		// supplied
		// by ListView is null.
		if ( convertView == null )
		{
			convertView = mInflater.inflate( mLayouts[0], null );

			// Creates a ViewHolder and store references to the two children
			// views
			// we want to bind data to.
			holder = new ViewHolder();
			holder.text = (TextView) convertView
					.findViewById( mIds[0] );
			// The icon id is fixed rather than taken from mIds, so every layout passed in must
			// contain list_item_category_icon.
			holder.pathIcon = (ImageView) convertView.findViewById( R.id.list_item_category_icon );

			convertView.setTag( holder );
		}
		else
		{
			// Get the ViewHolder back to get fast access to the TextViews.
			holder = (ViewHolder) convertView.getTag();
		}

		// Bind the data efficiently with the holder.
		String itmText = mContent.get( position );
		
		holder.text.setText( itmText );
		
		// This is an exact, case-sensitive match: only the "Regionalne novice" row gets path2.
		// Both branches set an icon, so a recycled row never keeps the icon of the row it showed
		// before.
		if(!"Regionalne novice".equals(itmText))
		{
			holder.pathIcon.setImageResource(R.drawable.path);
		}
		else
		{
			holder.pathIcon.setImageResource(R.drawable.path2);
		}

		return convertView;
	}

	static class ViewHolder
	{
		TextView		text;
		ImageView		pathIcon;
	}
}
