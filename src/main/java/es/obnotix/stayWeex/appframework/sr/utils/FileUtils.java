/*
 * Keeps a downloaded Weex JavaScript bundle on local storage and finds it again. saveBundleJs
 * records in a SharedPreferences file that a bundle exists and where it lives. It then hands off
 * to saveBundleJsToFile, which writes the text to an app-private file and stores the response's
 * Etag through FunctionsSr. loadBundlePath reads that preferences file back and returns the stored
 * file URL, or null. The preferences are reached through the static UtilsSr.shared_bundle_js, so
 * UtilsSr.openShared is called just before each use.
 */
package es.obnotix.stayWeex.appframework.sr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.weex.WXSDKInstance;

public class FileUtils {

	
	public static void saveBundleJs(Context context, String str, WXSDKInstance instance) {

		try{
			Log.i("STAY_NATIVE", "-----SAVING BUNDLEJS....------");
			
			// This name is both the preferences file name and the bundle file name in the files
			// directory, so it must match the copies in saveBundleJsToFile and loadBundlePath.
			String FILES_SHARED = "ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY";
			
			UtilsSr.openShared(context, FILES_SHARED);
			
			SharedPreferences.Editor editor = UtilsSr.shared_bundle_js.edit();

			String has = "HAS_ANDROID_LOCAL_BUNDLE_JS";
			String url = "ANDROID_LOCAL_BUNDLE_JS_URL_LOCAL";
			
			editor.putString(has, "1");
			
			File file = context.getFilesDir();
			
			// getFilesDir is the directory openFileOutput writes into, so this URL is "file:" plus
			// that directory plus "/ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY", the file written just
			// after.
			String path =  "file:" + file.getAbsolutePath() + "/" + FILES_SHARED;
			
			editor.putString(url, path);
			
			// The flag and URL are committed before the file is written, and a failing write is
			// swallowed below without undoing them.
			editor.commit();
			
			saveBundleJsToFile(context, str, instance);
		
		}catch(Exception e){
			
			
			
		}
	}


	public static void saveBundleJsToFile(Context context, String str, WXSDKInstance instance) {

		try{
			String FILES_SHARED = "ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY";
			
			FileOutputStream outputStream;
			  try {
			    // MODE_PRIVATE replaces any earlier bundle instead of appending to it.
			    outputStream = context.openFileOutput(FILES_SHARED, Context.MODE_PRIVATE);
			    try {
			      outputStream.write(str.getBytes());
			    } finally {
			      outputStream.close();
			    }

				  // the Etag is only stored once the bundle has been written
				  if(instance == null){
					  String dataSnap = "";
					  Logger.debugSR1_Full("JS", "JSSS la instancia es null", dataSnap);
					  
				  }else if(!instance.responseHeaders.containsKey("Etag")){

					  String dataSnap = "";
					  Logger.debugSR1_Full("JS", "JSSS El CodeStatus JS no contiene Etag", dataSnap);
					  
				  }else{
					  // Only the first Etag value is kept; an empty list throws inside the inner
					  // try and nothing is stored.
					  List<String> values = instance.responseHeaders.get("Etag");
					  
					  try{
						  FunctionsSr.setValueFromSharedPreferences(context, FunctionsSr.JS_ETAG, values.get(0));
					  }catch(Exception e){}
					  
				  }
				  
			  } catch (Exception e) {
			    e.printStackTrace();
			  }
			  
			  Log.i("STAY_NATIVE", "------SAVED BUNDLEJS in file------");
		
		}catch(Exception e){}
	}
	
	public static String loadBundlePath(Context context) {

		try{
			Log.i("STAY_NATIVE", "-----LOADING BUNDLEJS....------");
			
			String FILES_SHARED = "ANDROID_LOCAL_BUNDLE_JS_WEEX_STAY";
			
			UtilsSr.openShared(context, FILES_SHARED);
			
			String url = "HAS_ANDROID_LOCAL_BUNDLE_JS";
			String hasBundle = UtilsSr.shared_bundle_js.getString(url, "");
			Log.i("STAY_NATIVE", "-----LOADING BUNDLEJS  hasBundle------: "+hasBundle);

			// Any flag that UtilsSr.checkStr accepts counts as present; saveBundleJs writes "1".
			// If the flag is there but no URL was stored, the empty default string is returned.
			if(UtilsSr.checkStr(hasBundle)){

				
				String urlLocal = "ANDROID_LOCAL_BUNDLE_JS_URL_LOCAL";				
				String result = UtilsSr.shared_bundle_js.getString(urlLocal, "");
				return result;
				
			}else{
				
				Log.i("STAY_NATIVE", "-----ERROR LOADING BUNDLEJS, no bundle------");

				return null;
			}
		
		}catch(Exception e){

			Log.i("STAY_NATIVE", "-----ERROR LOADING BUNDLEJS------");
			return null;
		}
	}
	
	//******************RECIBIR ARCHIVO*****************
	public static String readFileAsString(String path){
		// Returns the file's text, or null when the file is missing or reading fails; File treats
		// the argument as a plain filesystem path, so a "file:" prefix is not stripped here.
		Log.i("STAY_NATIVE", "readFileAsString filePath : "+path);
		
		String result = null;
		try{
			File file = new File(path);
			if(file.exists()){
				
				Log.i("STAY_NATIVE", "readFileAsString exists");
				
				FileInputStream fis = new FileInputStream(file);
				result = convertStreamToString(fis);
				fis.close();
			}else{
				
				Log.i("STAY_NATIVE", "readFileAsString no exists");
				
			}
			if(UtilsSr.checkStr(result)){
				
				Log.i("STAY_NATIVE", "readFileAsString result length " + result.length());
			}else{
				
				Log.i("STAY_NATIVE", "readFileAsString result empty ");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Reads line by line and ends every line with "\n", so "a\r\nb" becomes "a\nb\n" and an empty
	 * stream gives ""; the reader uses the platform default charset, and closing it also closes
	 * the given stream.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    while ((line = reader.readLine()) != null) {
	      sb.append(line).append("\n");
	    }
	    reader.close();
	    return sb.toString();
	  }
	
}
