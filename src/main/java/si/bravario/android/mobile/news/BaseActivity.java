/*
 * Common base for the app's activities. onCreate fills the shared fields that subclasses use: the
 * current context, the application object cast to NajdisiAppContext, and the NajdiApi instance. A
 * helper opens the news list for a category.
 */
package si.bravario.android.mobile.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import si.bravario.android.mobile.news.rest.NajdiApi;

public abstract class BaseActivity extends Activity {

	protected NajdisiAppContext appContext = null; 

    protected Context currentContext;
    
    protected NajdiApi najdiApi;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the fields below are set, so a subclass implementation must only assign
        // currentContext and must not touch appContext or najdiApi.
        setCurrentContext();
    
        // The cast requires the manifest's application class to be NajdisiAppContext; any other
        // class throws ClassCastException here.
        this.appContext = (NajdisiAppContext)getApplication();
        this.najdiApi = NajdiApi.getInstance(this);
    }
    
    protected abstract void setCurrentContext();
    
    protected void openIntentForCategory(String category) {
        
        Intent openNewsAbstracIntent = new Intent(this, NewsAbstractActivity.class);
        // The receiving activity gets the category under the "categoryName" extra key.
        openNewsAbstracIntent.putExtra("categoryName", category);
        startActivity(openNewsAbstracIntent);
    }
    
	@Override
    public boolean onSearchRequested() {
    	return super.onSearchRequested();
    }
	
	protected void finishThisActivity() {
		this.finish();
	}

	public NajdiApi getNajdisiApi() {
		return najdiApi;
	}

	public NajdisiAppContext getAppContext() {
		return this.appContext;
	}

}
