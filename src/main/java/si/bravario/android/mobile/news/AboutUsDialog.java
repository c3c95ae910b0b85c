/*
 * Builds the about-us view once in the constructor, with the installed app version and a clickable
 * row that opens a store listing, then wraps that prepared view in an AlertDialog whenever
 * openAboutUsDialog is called.
 */
package si.bravario.android.mobile.news;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import si.bravario.android.mobile.news.utils.Commons;

public class AboutUsDialog {

	private View dialogAboutUs;
	private HomeActivity activity;
	private AlertDialog aboutUsDialog;
	
	public AboutUsDialog(HomeActivity activity) {
		
		this.activity = activity;
		
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);                         
		// Inflates with the activity's layer_dialog_about_us_root view as parent, which is looked
		// up in the activity's current layout.
		dialogAboutUs = inflater.inflate(R.layout.dialog_about_us,                                
		(ViewGroup) activity.findViewById(R.id.layer_dialog_about_us_root));
		
		String appVersionName = Commons.getAppVersionName(activity);
		
		TextView textViewAppVersion = (TextView) dialogAboutUs.findViewById(R.id.textViewAppVersion);
		// The label is the localized prefix, a space and then the version name, for example the
		// prefix followed by " 1.3".
		textViewAppVersion.setText(activity.getResources().getText(R.string.about_us_app_version) + " " + appVersionName);
		
		RelativeLayout layoutPlanetSiolNet = (RelativeLayout) dialogAboutUs.findViewById(R.id.layer_clickable_planet_siol_net);
		layoutPlanetSiolNet.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// ACTION_VIEW on a market: URI lets the system pick a store app to show that
				// package's page.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.siol.android.mobile.portal"));
				activity.startActivity(browserIntent);
			}
		});
	}
	
	public AlertDialog openAboutUsDialog() {

		// Each call builds a new dialog around the same inflated view and also keeps it in the
		// field.
		aboutUsDialog = 
				new AlertDialog.Builder(activity)
				.setInverseBackgroundForced(true)
				.setView(dialogAboutUs)
				.create();

		return aboutUsDialog;
	}
}
