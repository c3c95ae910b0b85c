/*
 * Builds a dialog that lists fixed region names and turns a tap on one into a news-abstracts
 * request whose reply opens that region's news screen. The constructor inflates the dialog layout
 * and wires the list. openRegionsDialog wraps the view in an AlertDialog. A row click shows that
 * row's progress bar, locks the list and calls NajdiApi. newsAbstractsHandler takes the reply,
 * caches the parsed list in the application context under the region name, unlocks the list and
 * hands off to openIntentForCategoryRegion. openRegionsDialog must run before any reply arrives,
 * because the hand-off dismisses the dialog it built.
 */
package si.bravario.android.mobile.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import si.bravario.android.mobile.news.controlers.CategoryAdapter;
import si.bravario.android.mobile.news.db.NewsAbstractDAO;
import si.bravario.android.mobile.news.rest.NajdiApi;
import si.bravario.android.mobile.news.utils.NajdiConstants;

public class RegionDialog extends BaseActivity {

	private HomeActivity homeActivity;

	private AlertDialog regionsDialog;
	private View dialogRegionsView;
	private ListView categoryListView;
	private ProgressBar categoryNewsProgressBar;
	private NajdisiAppContext appContext;
	private NajdiApi najdiApi;

	public RegionDialog(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
		najdiApi = homeActivity.getNajdisiApi();
		appContext = (NajdisiAppContext) this.homeActivity.getApplication();
		LayoutInflater categoryRegionsInflater = (LayoutInflater) homeActivity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        dialogRegionsView = categoryRegionsInflater.inflate(R.layout.dialog_region,
        		(ViewGroup) homeActivity.findViewById(R.id.layer_dialog_region_root));

		setRegionsListAdapter();
	}

	public AlertDialog openRegionsDialog() {
		
		// Each call builds a new AlertDialog around the same inflated view. The field keeps the
		// latest one so the reply path can dismiss it.
		regionsDialog = new AlertDialog.Builder(homeActivity).setInverseBackgroundForced(true).setView(dialogRegionsView).create();	
		
		return regionsDialog;
	}

	private void setRegionsListAdapter() {
		categoryListView = (ListView) dialogRegionsView.findViewById(R.id.regionListView);
		CategoryAdapter regionsAdapter = getRegionsAdapter();
		categoryListView.setAdapter(regionsAdapter);
		
		// Event Listener
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			  @Override
			  public void onItemClick(AdapterView<?> parent, View view,
			    int position, long id) {
				  
				  // The adapter item is the displayed region name itself, so that text is the
				  // request category, the cache key and the intent extra all at once.
				  String clickedCategory = (String) parent.getAdapter().getItem(position);
				  
				  	// Show Progress Indicator
				    categoryNewsProgressBar = (ProgressBar) view.findViewById(R.id.categoryNewsProgressBar);
				    // This bar belongs to the tapped row. The field keeps it so the reply path can
				    // hide the same bar later.
				    categoryNewsProgressBar.setVisibility(View.VISIBLE);
				      
				    // Do not allow for clicking other items
				    categoryListView.setEnabled(false);
				          		
				    // Because the list was disabled just above, only one request is in flight, so
				    // the single progress-bar field and the reply both refer to the last tapped
				    // row.
				    najdiApi.readNewsAbstracts(newsAbstractsHandler, clickedCategory, 0);	
			    }
		});
   }
	
	private void openIntentForCategoryRegion(String clickedCategory) {
		
    	// New Intent
		Intent newsAbstractActivity = new Intent(homeActivity, NewsAbstractActivity.class);

		// Send category name
		newsAbstractActivity.putExtra("categoryName", clickedCategory);		
		
		// The extra carries the same string that was just used as the key in the application
		// context's abstracts map.
		homeActivity.startActivity(newsAbstractActivity);
		
		// Hide Progress Indicator
	    categoryNewsProgressBar.setVisibility(View.GONE);
		
	    // This needs regionsDialog from openRegionsDialog. The dialog closes only after the next
	    // screen has been started.
	    regionsDialog.dismiss();
	}		


	// Handler that receives data from NajdiApi
	final Handler newsAbstractsHandler = new Handler() {
		   // Runs on the looper of the thread that created this object, so the list and
		   // progress-bar changes below happen on that thread. The category comes back inside the
		   // message rather than being remembered here, and any earlier map entry for the same
		   // category is replaced.
		   @Override
		   public void handleMessage(Message msg) {
			   // API not running anymore
			   najdiApi.getNewsAbstractsThread().setState(NajdiConstants.STATE_DONE);
				
			   String clickedCategory = msg.getData().getString("restResponseCategory");
			   String restResponse = msg.getData().getString("restResponse");
		        
				// Create objects for adapter from string received
				ArrayList<NewsAbstractDAO> newsAbstractList = NewsAbstractDAO.convertToList(restResponse);
				
				// Fill application context with categories list
				appContext.getNewsAbstractsHashMap().put(clickedCategory, newsAbstractList);
				  
				// Allow clicking items again
				categoryListView.setEnabled(true);
				
				openIntentForCategoryRegion(clickedCategory);
		   }
	};
	

	private CategoryAdapter getRegionsAdapter() {
		return new CategoryAdapter(
				this.homeActivity, new int[] { R.layout.list_item_category }, new int[] { R.id.list_item_category_text },
				getCategoryRegionalList());
	}
	
	/**
	 * The list order is the display order. Index 0 is the all-regions entry, and it is requested
	 * like any other name.
	 */
	private ArrayList<String> getCategoryRegionalList() {
		
		ArrayList<String> regionsStrings = new ArrayList<String>();
		regionsStrings.add("Vse regionalne novice");
		regionsStrings.add("Dolenjska in Posavje");
		regionsStrings.add("Gorenjska");
		regionsStrings.add("Goriška");
		regionsStrings.add("Koroška in šaleška");
		regionsStrings.add("Obala, Kras in Notranjska");
		regionsStrings.add("Osrednja Slovenija");
		regionsStrings.add("Podravje");
		regionsStrings.add("Pomurje");
		regionsStrings.add("Savinjska");
		regionsStrings.add("Zasavje");
		
		return regionsStrings;
	}
	
	@Override
	protected void setCurrentContext() {
		currentContext = this;	
	}
}
