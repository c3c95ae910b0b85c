/*
 * Shows one web page whose URL and optional title arrive as intent extras, with a header progress
 * bar that follows page loading. onCreate reads the extras and attaches a WebViewClient whose
 * start and finish callbacks show and hide the bar. It then sets up JavaScript and zoom, and
 * either loads the URL or closes the activity when none was given.
 */
package si.bravario.android.mobile.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import si.bravario.android.mobile.news.utils.Log;

public class WebViewActivity extends BaseActivity {
	private WebView browser;
	private TextView titleText;
	private ProgressBar progressBar;
	private long loadTime;
	private int activityType;
	private String url;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Taken before super.onCreate so the logged load time also covers layout setup. It is
		// never reset, so for pages reached through links the logged figure still counts from
		// activity creation.
		loadTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		
		Intent intent = getIntent();
		url = intent.getStringExtra("URL");
		
		titleText = (TextView) findViewById(R.id.news_title_text);
		progressBar = (ProgressBar) findViewById(R.id.HeaderProgressBar);
		browser = (WebView) findViewById(R.id.WebView);

		String title = intent.getStringExtra("TITLE");
		// Without a TITLE extra, the text from the layout stays as it is.
		if (title != null) {
			titleText.setText(title);
		}

		browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				pageIsNotLoading();
				Log.d("WebViewActivity", "onPageFinished. Page was loaded in " + String.valueOf(System.currentTimeMillis() - loadTime) + "ms");
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pageIsLoading();
			}
		});
		
		if (savedInstanceState == null) {
			Log.d("WebViewActivity", "savedInstanceState = null");
		} else {
			Log.d("WebViewActivity", "savedInstanceState != null");
		}
		
		Log.d("WebViewActivity", "activityType: " + String.valueOf(activityType));
		
		// Shows the bar right away, before loadUrl, so there is no gap until onPageStarted fires.
		pageIsLoading();

		browser.getSettings().setJavaScriptEnabled(true);
		// Scripts may run but may not open new windows on their own.
		browser.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
		browser.setWebChromeClient(new WebChromeClient());
		
		// Set webview zoom according to the version
		browser.getSettings().setBuiltInZoomControls(true);
		setBrowserZoom();

		Log.d("WebViewActivity", "Opening web page: " + url);
		// A null or empty URL closes the activity instead of loading nothing.
		if (url != null && url.length() > 0) {
			// set default text encoding to utf-8
	        browser.getSettings().setDefaultTextEncodingName("utf-8");
			browser.loadUrl(url);
		} else {
			finishThisActivity();
		}
	}
		
	private void pageIsLoading() {
		progressBar.setVisibility(View.VISIBLE);	
	}
	
	private void pageIsNotLoading() {
		// INVISIBLE rather than GONE keeps the bar's space in the layout.
		progressBar.setVisibility(View.INVISIBLE);	
	}

	private void setBrowserZoom() {
		// Honeycomb and later fit the page to the screen through overview mode and a wide
		// viewport. Older versions fall back to the FAR zoom density.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			browser.getSettings().setLoadWithOverviewMode(true);
	        browser.getSettings().setUseWideViewPort(true);
		} else {
			browser.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		}
	}

	@Override
	protected void setCurrentContext() {
		currentContext = this;	
	}
}
