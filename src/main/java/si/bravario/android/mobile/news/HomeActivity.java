/*
 * Home screen with the news categories and a horizontal news-of-the-day strip. Work runs
 * asynchronously: each NajdiApi request gets one of the three Handler fields, which receives the
 * JSON reply, marks the request thread done, parses the reply and updates the application context
 * or the screen. Choosing a category fetches its abstracts, stores them in the shared map and
 * opens NewsAbstractActivity; onResume then resets the row progress bar, the highlight and the
 * list enabling. With no network connection, or when the daily-news reply is one of two fixed
 * error bodies, the activity starts WelcomeActivity and finishes.
 */
package si.bravario.android.mobile.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;

import si.bravario.android.mobile.news.controlers.CategoryAdapter;
import si.bravario.android.mobile.news.controlers.NewsAbstractAdapter;
import si.bravario.android.mobile.news.db.MobileAppVersionDAO;
import si.bravario.android.mobile.news.db.NewsAbstractDAO;
import si.bravario.android.mobile.news.utils.Commons;
import si.bravario.android.mobile.news.utils.Log;
import si.bravario.android.mobile.news.utils.NajdiConstants;
import si.bravario.android.mobile.news.utils.NetworkTester;

public class HomeActivity extends BaseActivity {
	
	/**
	 * Selects which categories getCategoryList returns: single gives all twelve, left the first
	 * six and right the last six, the last two being used when the layout has two lists.
	 */
	private static final int LIST_VIEW_SINGLE = 0;
	private static final int LIST_VIEW_LEFT = 1;
	private static final int LIST_VIEW_RIGHT = 2;
	
	/**
	 * Item id of the info entry in the options menu, which opens the about-us dialog.
	 */
	private static final int MENU_INFO = Menu.FIRST + 0;
	
	/**
	 * Ids passed to showDialog and handled in onCreateDialog.
	 */
	private static final int DIALOG_REGIONS = 1;
	private static final int DIALOG_ABOUT_US = 2;
	
	private ProgressBar categoryNewsProgressBar;
	private ListView categoryListView;
	private ListView categoryListView2;
	/**
	 * Daily-news row tapped last; onResume resets its highlight.
	 */
	private View lastSelectedView = null;
	
	private RegionDialog dialogRegionsView;
	private AboutUsDialog dialogAboutUs;
	/**
	 * True when the layout contains the second category list, as decided in onCreate.
	 */
	private boolean isTablet;
	
	
	/**
	 * Created with no Looper argument, so it binds to the thread that constructs the activity, the
	 * UI thread; that is why handleMessage can touch views and show dialogs.
	 */
	final Handler appVersoinCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			// Marked done before parsing, so the state is set even if the reply cannot be parsed.
			najdiApi.getNewestVersoinCodeThread().setState(NajdiConstants.STATE_DONE);
				
			Bundle bundle = msg.getData();
			String responseJSON = bundle.getString("restResponse");
				
			MobileAppVersionDAO newestMobileAppVersionDAO = MobileAppVersionDAO.convertToObject(responseJSON);
				
			// The update check goes on only when the reply parsed, reports "ok" with status
			// MOBILE_APP_PARAM_200, and names the expected app and the android OS; any other reply
			// is ignored without a message.
			if(newestMobileAppVersionDAO != null && newestMobileAppVersionDAO.getResponseMsg() != null
				&& "ok".equals(newestMobileAppVersionDAO.getResponseMsg())
				&& NajdiConstants.MOBILE_APP_PARAM_200 == newestMobileAppVersionDAO.getResponseStatus()
				&& "bravario.si".equals(newestMobileAppVersionDAO.getAppName())
				&& "android".equals(newestMobileAppVersionDAO.getOs())
			) {
				
				String serverAppVersion = newestMobileAppVersionDAO.getVersion();
				try {
				
					String installedApAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
					
					// Versions compare as floats: server "1.4" against installed "1.3" gives 1.4 >
					// 1.3 and shows the update dialog, while an equal or lower server version
					// shows nothing.
					float serverAppVersionFloat = Float.parseFloat(serverAppVersion);
					float installedAppVersionFloat = Float.parseFloat(installedApAppVersion);
					
					Log.d("HomeActivity","ServerAppVersion: "+ serverAppVersion + ", installedAppVersion: "+ installedApAppVersion);
					
					if(serverAppVersionFloat > installedAppVersionFloat) {
						showNewVersionDialog();
					}
				} catch(Exception e) {
					
					// A version string that fails to parse, or package info that cannot be read,
					// ends up here and is only logged, so no dialog appears.
					Log.e("HomeActivity","Error while trying to compare local and server app version: " + e.toString());
				}
			}
		}
	};
	
	final Handler newsAbstractsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			najdiApi.getNewsAbstractsThread().setState(NajdiConstants.STATE_DONE);
			
			Bundle bundle = msg.getData();
			String categoryName = bundle.getString("restResponseCategory");
			String responseJSON = bundle.getString("restResponse");
			
			ArrayList<NewsAbstractDAO> abstractDAOList = NewsAbstractDAO.convertToList(responseJSON);
			
			// The list reaches the next screen through the application context, keyed by category
			// name; openIntentForCategory passes only the name.
			appContext.getNewsAbstractsHashMap().put(categoryName, abstractDAOList);
			openIntentForCategory(categoryName);
		}
	};
	
	final Handler dailyNewsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			najdiApi.getDailyNewsThread().setState(NajdiConstants.STATE_DONE);
			
			Bundle bundle = msg.getData();
			String responseJSON = bundle.getString("restResponse");
			
			// A reply exactly equal to either of these two opr_code bodies counts as failure; any
			// other reply is parsed as the daily list.
			if(! ("{\"opr_code\":-1}".equals(responseJSON) || "{\"opr_code\":1}".equals(responseJSON))) {
				
				ArrayList<NewsAbstractDAO> abstractDAODailyList = NewsAbstractDAO.convertToList(responseJSON);
				appContext.setDailyNewsList(abstractDAODailyList);
				
				// Rebuilds the strip adapter over the list just stored.
				fillNewsOfTheDayComponent();
				
			} else {
				
				Intent welcomeIntent = new Intent(currentContext,WelcomeActivity.class);
				startActivity(welcomeIntent);
				
				// Finishing removes the home screen from the back stack, so the welcome screen
				// replaces it.
				finishThisActivity();
			}
		}
	};
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        
        // Checks at most once per DAYS_1 interval; isAppUpdateCheckTime records the time itself,
        // so the next check is skipped whether or not a reply arrives.
        if(isAppUpdateCheckTime()) {
        	najdiApi.readNewestVersoinCode(appVersoinCodeHandler);
        }
        
        isTablet = false;
        
        // Only the two-column layout has categoryListView2, so its presence is how the tablet
        // layout is detected.
        categoryListView2 = (ListView)findViewById(R.id.categoryListView2);
        
        if(null != categoryListView2) {
        	
        	CategoryAdapter categoryAdapter = getCategoryAdapter(LIST_VIEW_RIGHT);
        
        	categoryListView2.setAdapter(categoryAdapter);
        	
        	isTablet =true;
        }
        
        // On a tablet the left list shows the first six categories; on a phone one list shows all
        // twelve.
        CategoryAdapter categoryAdapter = isTablet ? getCategoryAdapter(LIST_VIEW_LEFT) : getCategoryAdapter(LIST_VIEW_SINGLE);
     
	    categoryListView = (ListView)findViewById(R.id.categoryListView);
	    categoryListView.setAdapter(categoryAdapter);
	    
	    AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
			  public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
	              
				  String categoryName = (String)parent.getAdapter().getItem(position);
				  
				  // This category sends no news request here; it opens the regions dialog instead.
				  if("Regionalne novice".equals(categoryName)) {
					  
					  showDialog(DIALOG_REGIONS);
					  
				  } else {
					  
					  // The progress bar belongs to the tapped row and is kept in the field so
					  // onResume can hide it.
					  categoryNewsProgressBar = (ProgressBar) view.findViewById(R.id.categoryNewsProgressBar);
					  categoryNewsProgressBar.setVisibility(ProgressBar.VISIBLE);
					  
					  // Disabling both lists stops further item clicks while the request runs;
					  // onResume enables them again.
					  categoryListView.setEnabled(false);
					  if(isTablet) categoryListView2.setEnabled(false);
					  
					  najdiApi.readNewsAbstracts(newsAbstractsHandler,categoryName,0);
				  }
			  }
		};
		
	    categoryListView.setOnItemClickListener(clickListener);
	    // Both columns share one listener; the category name comes from the clicked list's own
	    // adapter.
	    if(isTablet)  categoryListView2.setOnItemClickListener(clickListener);
	    
	    
	    ImageView headerSearchButton = (ImageView)findViewById(R.id.HeaderSearchButton);
	    
	    headerSearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSearchRequested();
			}
		});
	    
	    // Runs with whatever daily list the application context already holds, which may be empty;
	    // onResume fetches the list when it is empty, and the handler then fills the strip again.
	    fillNewsOfTheDayComponent();
    }
    
    private void fillNewsOfTheDayComponent() {
    	
    	HorizontalListView newsOfTheDayListView = (HorizontalListView) findViewById(R.id.newsOfTheDayListView);
    	// getDailyNewsList is expected to be non-null here and in onResume, where isEmpty is
    	// called on it.
    	NewsAbstractAdapter dailyNewsAdapter = new NewsAbstractAdapter(this, R.layout.news_daily_item, appContext.getDailyNewsList());
    	
    	newsOfTheDayListView.setAdapter(dailyNewsAdapter);
    	
    	newsOfTheDayListView.setOnItemClickListener((new AdapterView.OnItemClickListener() {
    		  public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
    			  
    			  // The row is tinted at once as tap feedback and remembered so onResume can
    			  // restore its normal background.
    			  lastSelectedView = view;
    			  view.setBackgroundResource(R.color.news_abstract_click);
    			  
	              NewsAbstractDAO selectedNewsAbstract = (NewsAbstractDAO)parent.getAdapter().getItem(position);
	              
	              String url = selectedNewsAbstract.getLink();
	              String title = selectedNewsAbstract.getTitle();
	              
	              Intent openWebView = new Intent(currentContext,WebViewActivity.class);
	              openWebView.putExtra("URL",url);
	              openWebView.putExtra("TITLE", title);
	              startActivity(openWebView);
	    }}));
    }
	
	@Override
    @SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
        
		Dialog dialog = null; 

		// Activity-managed dialogs are cached per id by showDialog, so this normally runs once per
		// id; the helper objects are reused if it runs again. An unknown id returns null.
		switch(id) {
		
		case DIALOG_REGIONS:
			
			if(dialogRegionsView == null) {
				dialogRegionsView = new RegionDialog(this);
			}
			
			dialog = dialogRegionsView.openRegionsDialog();
			
			break;
			
		case DIALOG_ABOUT_US:
			
			if(dialogAboutUs  == null) {
				dialogAboutUs = new AboutUsDialog(this);
			}
			
			dialog = dialogAboutUs.openAboutUsDialog();
			
			break;
		}
		
		return dialog;
	}
	
	private CategoryAdapter getCategoryAdapter(int type) {
		
		ArrayList<String> categoryNames = getCategoryList(type);
		
		// Each row uses one item layout and one text view id; the names list supplies the data.
		CategoryAdapter categoryAdapter = new CategoryAdapter(this, new int[] {R.layout.list_item_category},
                new int[]{R.id.list_item_category_text, }, categoryNames);
		
		return categoryAdapter;
	}
	
	private ArrayList<String> getCategoryList(int type) {
		
		ArrayList<String> categoryList = new ArrayList<String>();
        
		// Left and right each take one block of six; single meets both conditions, so it gets both
		// blocks in order, twelve names in all.
		if(type == LIST_VIEW_SINGLE || LIST_VIEW_LEFT == type) {
			
			categoryList.add("Vroče zgodbe");
			categoryList.add("Slovenija");
			categoryList.add("Regionalne novice");
	        categoryList.add("Svet");
	        categoryList.add("Gospodarstvo");
	        categoryList.add("Šport");
		}
		
		if(type == LIST_VIEW_SINGLE || LIST_VIEW_RIGHT == type) {
			
			categoryList.add("Kronika");
			categoryList.add("Zanimivosti");
			categoryList.add("Avtomobilizem");
			categoryList.add("Znanost in IT");
			categoryList.add("Kultura");
			categoryList.add("Lepota in zdravje");
		}
        
        return categoryList;
    }
	
	private void showNewVersionDialog() {
		
		final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
	    
		dialogBuilder
	    .setMessage(getString(R.string.dialog_update_app))
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle(R.string.dialog_update_app_title)
	    .setCancelable(false)
	    .setPositiveButton(R.string.msgYes, new DialogInterface.OnClickListener() {
	   
	    	public void onClick(final DialogInterface dialog, final int id) {
	    
	    		// Opens this app's own store page so the user can update it.
	    		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=si.bravario.android.mobile.news"));
	    		startActivity(browserIntent);
	    }})
	    .setNegativeButton(R.string.msgNo, new DialogInterface.OnClickListener() {
	    public void onClick(final DialogInterface dialog, final int id) {
	    dialog.cancel();
	    	}
	    });

        final AlertDialog alert = dialogBuilder.create();
        alert.show(); 
	}
	
	private boolean isAppUpdateCheckTime() {
		
		boolean retValue = false;
		
		long lastUpdateTime = appContext.getLastAppUpdateCheck();
		long currentTime = System.currentTimeMillis();
		
		// The comparison is strict, so exactly DAYS_1 after the last check still returns false.
		// Because the time is stored here, a second call right after the first returns false.
		if((currentTime - lastUpdateTime) > NajdiConstants.DAYS_1) {
			
			retValue = true;
			appContext.setLastAppUpdateCheck(currentTime);
		}
		
		Log.d("HomeActivity","Should check: " + retValue + "? Last check timestamp: " + lastUpdateTime + ", current timestamp: " +currentTime );
		
		return retValue;
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Checked on every resume, not only at creation, so a connection lost while the user was
		// away also sends them to the welcome screen.
		if(!NetworkTester.testConnection(this)) {
			
			Intent welcomeIntent = new Intent(currentContext, WelcomeActivity.class);
			startActivity(welcomeIntent);
			
			finishThisActivity();
			// Returning here skips re-enabling the views of an activity that is finishing.
			return;
		}
		
		// Fetches only when nothing is cached, so coming back to the screen reuses the list held
		// by the application context.
		if(appContext.getDailyNewsList().isEmpty()) {
			najdiApi.readDailyNews(dailyNewsHandler);
		}
		
		if(null != categoryNewsProgressBar) {
			categoryNewsProgressBar.setVisibility(ProgressBar.INVISIBLE);
		}
		
		if(null != lastSelectedView) {
			lastSelectedView.setBackgroundResource(R.drawable.shape_news_of_the_day);
		}
		
		// Undoes the disabling done on a category tap.
		categoryListView.setEnabled(true);
		if(isTablet) categoryListView2.setEnabled(true);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The time is recorded before deleting, so deletion runs at most about once per DAYS_1
        // window across destroys; deleteOldImages is passed an age of two days.
        if(is2dayImageDeleteTime()) {
        	
        	appContext.setLastImageDeleteTime(System.currentTimeMillis());
        	Commons.deleteOldImages(2 * DateUtils.DAY_IN_MILLIS);
        }
    }
	
	private boolean is2dayImageDeleteTime() {
		
		long lastDeleteTime = appContext.getLastImageDeleteTime();
		long currentTime = System.currentTimeMillis();
		
		// Unlike isAppUpdateCheckTime, this only reads the stored time; onDestroy stores the new
		// one.
		return (currentTime - lastDeleteTime) > NajdiConstants.DAYS_1;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Group 0 and order 0; MENU_INFO equals Menu.FIRST.
		menu.add(0, MENU_INFO, 0, getString(R.string.menu_info)).setIcon(R.drawable.ic_menu_info);
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		
		case MENU_INFO:
			
			showDialog(DIALOG_ABOUT_US);
			return true;
		}
		
		return super.onContextItemSelected(item);

	}

	@Override
    protected void setCurrentContext() {
        // The handlers and listeners above use currentContext to build their intents.
        this.currentContext = this;
    }
	

}
