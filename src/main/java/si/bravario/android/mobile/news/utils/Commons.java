package si.bravario.android.mobile.news.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Commons {
	
	
	/**
	 * Adjust text to be maximum of a specified number of characters 
	 */
	public static String adjustText(String text, int characterNumbers){
		// Longer text is cut to characterNumbers-3 characters plus "...". For example, 12
		// characters at a limit of 10 give 7 characters plus "...", 10 in all. The limit must be
		// at least 3 whenever the text is longer, or substring throws.
		String result = text;
		
		//	if the length of the string is bigger then specified number then adjusting is needed
		if(text.length() > characterNumbers){
			//	cut the string and finish it with ...
			result = text.substring(0, (characterNumbers -3)) + "...";
		}
		
		return result;
		
	}
	
	public static SpannableString getUnderlinedText(String textToUnderline){
		SpannableString underlined = new SpannableString(textToUnderline);
		
		underlined.setSpan(
				new UnderlineSpan(),
		        0,
		        underlined.length(),
		        0);
		
		return underlined;
	}
	
	
	/**
	 * Resize image to fit to an image view
	 * 
	 * @param image image to resize
	 * @param targetImageViewWidth width of the image view in which the image is to be placed
	 * 
	 * @return resized image
	 */
	public static Bitmap resizeImage(Bitmap image, int targetImageViewWidth){
		//	first determine how much should we scale image
		int width = image.getWidth();
		// Height keeps the aspect ratio. A 400x300 image at width 200 is scaled by 0.5 to 200x150.
		// The height is truncated, not rounded.
		float scaleWidth = ((float) targetImageViewWidth) / width;
		
		int newWidth = targetImageViewWidth;
		int newHeight = (int) (((float)image.getHeight()) * scaleWidth);
		
		Bitmap resizedImage = Bitmap.createScaledBitmap(image, newWidth, newHeight, true);
		
		return resizedImage;
	}
	
	/**
	 * Delete all images in locale app directory where the last modification time is older than specified time parameter
	 * 
	 * @param oldTimeBorder age in miliseconds after which an image is deleted
	 */
	public static void deleteOldImages(long oldTimeBorder){
		try{
			long start = System.currentTimeMillis();
			// One timestamp is taken for all files, so each file is judged against the same
			// moment.
			long currentTime = start;
			
			String localDir = Commons.getSdCardPath(NajdiConstants.PATH_APP_IMAGE_LOCALE_DIR);
			
			//	find all files in this dir
			File f = new File(localDir);
			// listFiles() returns null when the directory cannot be listed. Like an unmounted
			// card, that ends in the catch below and is only logged.
			File file[] = f.listFiles();
			
			for (int i=0; i < file.length; i++)
			{
				// A file is deleted only when it is strictly older than oldTimeBorder ms. A failed
				// delete is ignored.
				File currentFile = file[i];
			
				//	if file is old delete it
				if((currentTime - currentFile.lastModified()) > oldTimeBorder){
					currentFile.delete();
				}		
			}
			
			Log.d(
					"DeleteImages",
					"Delete time was " + Long.toString(System.currentTimeMillis()-start)+"ms"
					);
		}
		catch(Exception e){
			Log.e("DeleteImages", "Error occured while deleting images: " + e.toString());
		}
		
	}
	
	/**
	 * Get sd card path with a content provided in parameter
	 */
	public static String getSdCardPath(String dirName) throws FileNotFoundException {
		// Throws FileNotFoundException unless external storage is mounted. Otherwise it creates
		// the PATH_APP_SD_CARD_DIR folder and its dirName subfolder when missing, and returns that
		// path without a trailing slash.
		boolean isSdPresent = Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState());

		if (!isSdPresent) {
			throw new FileNotFoundException("SD card not mounted");
		}

		File sd = Environment.getExternalStorageDirectory();

		File mainAppDirectory = new File(Environment.getExternalStorageDirectory()+"/"+NajdiConstants.PATH_APP_SD_CARD_DIR);
		if(!mainAppDirectory.isDirectory()){
			mainAppDirectory.mkdirs();
		}

		File target = new File(Environment.getExternalStorageDirectory() + "/"
				+ NajdiConstants.PATH_APP_SD_CARD_DIR + "/" + dirName);

		if (!target.isDirectory()) {
			File fc = new File(target, "");
			// mkdir creates one level only. It relies on mainAppDirectory having been made by
			// mkdirs above.
			fc.mkdir();
			Log.d("mkSubdir", fc.getAbsolutePath());
		}

		return sd.getPath() + "/" + NajdiConstants.PATH_APP_SD_CARD_DIR + "/" + dirName;
	};
	
	public static String getAppVersionName(Context ctx) {
		String appVersionName;
		
		try {
			appVersionName = ctx.getPackageManager().getPackageInfo(
						ctx.getPackageName(), 0).versionName;	
		} 
		catch (PackageManager.NameNotFoundException e) {
			Log.e("AboutUsDialog", "Could not get appVersion name: "+e.toString());
			// A failed lookup yields a fixed placeholder instead of null.
			appVersionName = "(neznana)";
		}
		
		return appVersionName;
	};
	
	public static String getOsVersionName(){
		if(
				null == Build.VERSION.RELEASE
				||
				"".equals(Build.VERSION.RELEASE)
				){
			return "(neznan)";
		}
		
		return Build.VERSION.RELEASE;
	}; 

	public static String getDeviceName(){
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;

		if(
				null == manufacturer
				||
				"".equals(manufacturer)
				){
			manufacturer = "(neznan)";
		}

		if(
				null == model
				||
				"".equals(model)
				){
			model = "(neznan)";
		}

		// Missing parts become a placeholder, so the result always has the form
		// manufacturer_model.
		return manufacturer+"_"+model;
	}; 
	
	public static HashMap<String, String> getBasicUrlParams(Context context){

		// The four keys are fixed. The values are rebuilt on every call.
		HashMap<String, String> resultMap = new HashMap<String, String>();	
		resultMap.put("os", NajdiConstants.ANDROID_OS_NAME);
		resultMap.put("appversion", getAppVersionName(context));
		resultMap.put("osversion", getOsVersionName());
		resultMap.put("device", getDeviceName());
		
		return resultMap;
	};

}
