package si.bravario.android.mobile.news.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Every builder here treats -1 as "no resource" for title and message. Pass -1, not 0, to leave
 * one out.
 */
public class CommonDialogs {

	/**
	 * Return simple dialog without buttons; title and message are skipped when -1
	 */
	public static Dialog getDialogNoButtons(Context context, int dialogTitle, int dialogMessage){
		//	create a dialog builder
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		//	set dialog title
		if(dialogTitle != -1){
			builder.setTitle(dialogTitle);
		}
		
		//	set dialog message
		if(dialogMessage != -1){
			builder.setMessage(dialogMessage);
		}

		//	create dialog object
		AlertDialog alert = builder.create();
		
		return alert;
	}

	public static Dialog getOkDialog(Context context, int dialogTitle, int dialogMessage, int buttonText, DialogInterface.OnClickListener listener){
		//create a dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        //set dialog title
        if(dialogTitle != -1){
        	builder.setTitle(dialogTitle);
        }
        
        //set dialog message
        if(dialogMessage != -1){
        	builder.setMessage(dialogMessage);
        }
        
        //set dialog buttons
        builder.setPositiveButton(buttonText, listener);

        // The dialog is not cancelable, so the back key cannot close it. Only the button dismisses
        // it.
        builder.setCancelable(false);

        //create dialog object
        AlertDialog alert = builder.create();
		
		return alert;
	}
	
	/**
	 * Returns OK dialog without a click listener
	 */
	public static Dialog getOkDialog(Context context, int dialogTitle, int dialogMessage, int buttonText){
		// With a null listener the button still closes the dialog; it just runs no callback.
		return getOkDialog(
				context,
				dialogTitle,
				dialogMessage,
				buttonText,
				null
				);
	}
	
	public static ProgressDialog getProgressDialog(Context context, int title, int message){
		ProgressDialog dialog = new ProgressDialog(context);
		
		if(title != -1 ){
			dialog.setTitle(context.getString(title));
		}
		
		if(message != -1){
			dialog.setMessage(context.getString(message));
		}
		
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// This dialog has no button and is not cancelable, so the caller must dismiss it.
		dialog.setCancelable(false);
		
		return dialog;
	};
}
