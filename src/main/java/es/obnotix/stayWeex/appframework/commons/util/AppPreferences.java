/*
 * Keeps string settings in memory under case-insensitive keys: keys are lowercased with the
 * English locale on every write and read. The typed setters store each value's string form, and
 * the typed getters parse it back.
 */
package es.obnotix.stayWeex.appframework.commons.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppPreferences{
	
	private HashMap<String, String> prefs;
	private Bundle preferencesBundleExtras;
	
	
	public AppPreferences(){
		this.prefs= new HashMap<String, String>(20);
	}
	
	public void setPreferencesBundle(Bundle extras){
		this.preferencesBundleExtras= extras;
	}
	
	//SETS
	public void set(String key, String value){
		prefs.put(key.toLowerCase(Locale.ENGLISH), value);
	}
	
	public void set(String key, boolean value){
		set(key, value+"");
	}
	
	public void set(String key, int value){
		set(key, value+"");
	}
	
	public void set(String key, double value){
		set(key, value+"");
	}

	/**
	 * Returns the backing map itself, so writes through it change the stored values.
	 */
	public Map<String,String> getAll(){
        return this.prefs;
    }
	
	//GETTERS
	public boolean getBoolean(String key, boolean defaultValue){
		boolean returnValue= defaultValue;
		
		String strValue= getString(key, null);
		if(strValue!=null){
			// Any stored text other than true, ignoring case, gives false rather than the default.
			returnValue= Boolean.parseBoolean(strValue);
		}
		return returnValue;
	}

	public boolean contains(String key){
		return this.getString(key, null) != null;
	}
	
	public int getInteger(String key, int defaultValue){
		int returnValue= defaultValue;
		
		String strValue= getString(key, null);
		if(strValue!=null){
			// Long.decode also accepts 0x, # and octal forms. The cast keeps the low 32 bits, so
			// 4294967297 becomes 1. Non-numeric text throws NumberFormatException.
			long longValue= Long.decode(strValue);
			returnValue= (int) longValue;
		}
		
		return returnValue;
	}
	
	public double getDouble(String key, double defaultValue){
		double returnValue= defaultValue;
		
		String strValue= getString(key, null);
		if(strValue!=null){
			returnValue= Double.valueOf(strValue);
		}
		
		return returnValue;
	}
	
	public String getString(String key, String defaultValue){
		String value= null;
		final String tempKey= key.toLowerCase(Locale.ENGLISH);
		
		value= prefs.get(tempKey);
		// A key stored with a null value counts as absent, so contains returns false for it.
		if(value!=null){
			return value;
		}
		
		return defaultValue;
	}
	
}
