/*
 * Loads the daily news before the home screen opens. onCreate checks the network and either asks
 * NajdiApi for daily news with dailyNewsHandler or shows a connection-error dialog whose OK button
 * closes the activity. The handler treats two exact error bodies as failure and shows that same
 * dialog. Any other reply is parsed and stored in the application context, then HomeActivity is
 * started and this activity is closed.
 */
package si.bravario.android.mobile.news;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

import si.bravario.android.mobile.news.db.NewsAbstractDAO;
import si.bravario.android.mobile.news.utils.CommonDialogs;
import si.bravario.android.mobile.news.utils.NajdiConstants;
import si.bravario.android.mobile.news.utils.NetworkTester;

public class WelcomeActivity extends BaseActivity {

	ProgressBar progressBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		if(NetworkTester.testConnection(this)) {
			najdiApi.readDailyNews(dailyNewsHandler);
		} else { // show info about no connection
			showNoConnectionScreen();
		}
	}
	
	/**
	 * Runnable that opens HomeActivity through startMainActivity when run.
	 */
	class StartMain implements Runnable {
		@Override
		public void run() {
			startMainActivity();
		}
	}

	/**
	 * Bound to the looper of the thread that created it, so the view and activity calls below run
	 * on that thread.
	 */
	final Handler dailyNewsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// API not running anymore
			najdiApi.getDailyNewsThread().setState(NajdiConstants.STATE_DONE);
			
			String stringResult = msg.getData().getString("restResponse");
			
			// The match is on the exact raw text, so an error body with different spacing or extra
			// fields is not caught here and goes to the parsing branch instead.
			if("{\"opr_code\":-1}".equals(stringResult) || "{\"opr_code\":1}".equals(stringResult)) {
				// Error response from the API
				progressBar.setVisibility(View.GONE);
				showNoConnectionScreen();
			} else {
				ArrayList<NewsAbstractDAO> newsAbstractDAOList = NewsAbstractDAO.convertToList(stringResult);
					
				// Fill application context with categories list
				appContext.setDailyNewsList(newsAbstractDAOList);
					
				// Open activity for Daily news list
				Intent dayliNewsIntent = new Intent(currentContext, HomeActivity.class);
				startActivity(dayliNewsIntent);
					
				// Closing current Activity
				finishThisActivity();
			}
		}
	};
	
	// Show that there's no connection
	private void showNoConnectionScreen(){
		progressBar.setVisibility(View.GONE);
		// The OK button closes the activity, so without a connection the app goes no further than
		// this screen.
		Dialog noConnection = CommonDialogs.getOkDialog(this,
					-1, R.string.msgConnectionError,
					R.string.str_okay,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Close Activity
							finishThisActivity();
						}
					}
			);
			noConnection.show();
	}

	@Override
	protected void setCurrentContext() {
		currentContext = this;	
	}

	/**
	 * Opens HomeActivity without loading any news first, then closes this activity with finish.
	 */
	private void startMainActivity() {
		Intent goToMain = new Intent(this, HomeActivity.class);
		startActivity(goToMain);
		finish();
	}
}
