/*
 * Shows the clusters of the currently selected news abstract as a list in a dialog; picking one
 * closes the dialog and opens its link in WebViewActivity. The constructor inflates and fills the
 * list view once. refreshClustersListAdapter can refill it later from the application context, and
 * openClustersDialog wraps the view in a new AlertDialog.
 */
package si.bravario.android.mobile.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import si.bravario.android.mobile.news.controlers.NewsAbstractAdapter;
import si.bravario.android.mobile.news.db.NewsAbstractDAO;

public class ClusterDialog {

	private NewsAbstractActivity activity;
	private AlertDialog clustersDialog;
	private View dialogClustersView;
	private NajdisiAppContext appContext;
	
	public ClusterDialog(NewsAbstractActivity activity) {
		
		this.activity = activity;
		// The selected news abstract is read from here, so it must be set on the application
		// context before construction and before any refresh.
		this.appContext = (NajdisiAppContext)activity.getApplication();
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);                         
        dialogClustersView =
                inflater.inflate(R.layout.dialog_region,(ViewGroup)activity.findViewById(R.id.layer_dialog_region_root));
        
        refreshClustersListAdapter();
	}

	public AlertDialog openClustersDialog() {

		clustersDialog = new AlertDialog.Builder(activity)
		.setInverseBackgroundForced(true)
		.setView(dialogClustersView)
		.create(); 

		return clustersDialog;
	}

	public void refreshClustersListAdapter() {

		ArrayList<NewsAbstractDAO> clusters = appContext.getSelectedNewsAbstract().getClusterList();
		NewsAbstractAdapter clusterAdapter = null;
		
		// With a null or empty cluster list the adapter stays null, which leaves the list view
		// empty.
		if(clusters != null && !clusters.isEmpty()) {
			clusterAdapter = new NewsAbstractAdapter(activity, R.layout.cluster_item, clusters);
		}
		
		final ListView clustersListView = (ListView)dialogClustersView.findViewById(R.id.regionListView);
		clustersListView.setAdapter(clusterAdapter);
		clustersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
		  @Override
		  public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
			  
			  // clustersDialog is assigned only in openClustersDialog, and rows can only be
			  // clicked inside a shown dialog, so it is set by then. It is cancelled before the
			  // web view starts.
			  clustersDialog.cancel();
			  
			  NewsAbstractDAO selectedNewsAbstract = (NewsAbstractDAO)parent.getAdapter().getItem(position);
			  
			  String url = selectedNewsAbstract.getLink();
			  String title = selectedNewsAbstract.getTitle();
			  
			  Intent openWebView = new Intent(activity,WebViewActivity.class);
			  // WebViewActivity receives the link and title under the "URL" and "TITLE" keys.
			  openWebView.putExtra("URL",url);
			  openWebView.putExtra("TITLE", title);
			  activity.startActivity(openWebView);
		  }
		});
	}

}
