/*
 * Collects device-identity and settings helpers backed by SharedPreferences. getDeviceUUIDD
 * resolves the device id, choosing between a random UUID and one derived from hardware data. Both
 * paths read and write the same UUID_SHARED entry, so once an id is stored it is returned
 * afterwards. The hardware path prefers an MD5 of pseudo-id, serial and Bluetooth data from
 * getUniqueIdDevice and falls back to a random UUID; getUniqueID and getUniquePseudoID build UUIDs
 * from hashes of ANDROID_ID, Build fields and the serial. The remaining methods store or read
 * single string values such as the API key, app id, external id, user key and JS Etag.
 */
package es.obnotix.stayWeex.appframework.sr.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import es.obnotix.stayWeex.appframework.sr.config.Clase_Configuracion;

import java.util.UUID;

public class FunctionsSr {

    public static String PACKAGE_APP_NAME = "PACKAGE_APP_NAME";
    public static String PACKAGE_ACTIVITY_NAME = "PACKAGE_ACTIVITY_NAME";
    public static String INIT_ACTIVITY_NAME = "INIT_ACTIVITY_NAME";
    public static String SHARED_UTILS_UNIQUE_APIKEY = "SHARED_UTILS_UNIQUE_APIKEY";
    public static String APP_ID_ADMIN = "APP_ID_ADMIN";
    public static String SHARED_UTILS_APPID = "SHARED_UTILS_APPID";
    public static String API_KEY_APP = "API_KEY_APP";
    public static String APIKEY = "";
    public static String LockUUID = "LockUUID";
    public static String PACKAGE_NAME_STR = "";

    public static String SHARED_UTILS_VARIOS = "SHARED_UTILS_VARIOS";
    public static String SHARED_UTILS_UNIQUE_KEYS = "SHARED_UTILS_UNIQUE_KEYS";
    public static String SHARED_UTILS_UNIQUE = "SHARED_UTILS_UNIQUE";


    /**
     * setExternalId and getExternalId use this string both as the preferences file name and as the
     * key inside it.
     */
    public static String SHARED_EXTERNAL_ID = "SHARED_EXTERNAL_ID";

    public static String ERROR_1001 = "ERROR_1001";
    public static String ERROR_1002 = "ERROR_1002";

    public static int ESTABLECIMIENTO = 0;

    /**
     * Key of the stored device UUID in the SHARED_UTILS_UNIQUE_KEYS file; both device-UUID getters
     * read and write it.
     */
    public static String UUID_SHARED = "UUID_SHARED";
    public static String PARAM_BRANCH = "PARAM_BRANCH";
    public static String SERVER_HOME_URL = "SERVER_HOME_URL";

    public static String USER_KEY_SHARED = "USER_KEY";
    public static String NO_SHOW_RATE = "NO_SHOW_RATE";

    /**
     * Read and written through get/setValueFromSharedPreferences, so it names both the file and
     * the key; FileUtils stores the bundle's Etag here.
     */
    public static String JS_ETAG = "JS_ETAG";

    public static final String SPLASH_NAME = "splash";


    /**
     * Synchronized on the class, as is getUUIDDeviceKey, so within one process two callers cannot
     * both find no id and store different ones.
     */
    public static synchronized String getUUIDDeviceKeyAleatoria(Context context) {

        // primero se mete en el shared y se pilla, y si no hay nada se crea uno nuevo y se guarda ese uuid
        SharedPreferences shared = context.getSharedPreferences(SHARED_UTILS_UNIQUE_KEYS, Context.MODE_MULTI_PROCESS);

        String uuid_str = shared.getString(UUID_SHARED, "");

        Logger.debugEntire("PRUEBA_JSON:", "------ getUUIDDeviceKey--------");
        Logger.debugEntire("PRUEBA_JSON:", "uuid_str: " + uuid_str);

        // A stored value is returned as is unless UtilsSr.checkStr rejects it or it reads empty or
        // "null"; in those cases a random UUID is generated and stored, with METIO_UUID set to
        // "yes".
        if (UtilsSr.checkStr(uuid_str)) {

            //si alguien lo guardo en null o deformado, le pone uno nuevo
            if (uuid_str == null || uuid_str.equals("") || uuid_str.equals("null")) {
                try {

                    Logger.debugEntire("PRUEBA_JSON:", ":GENERA NUEVO UUID2");

                    Logger.debugSR1_Basic("PRUEBA_JSON:", "genera nuevo deviceUid");
                    uuid_str = UUID.randomUUID().toString();

                    Logger.debugEntire("data de deviceUid2: " + uuid_str);

                    // A fresh random UUID string is never null, empty or "null", so this call
                    // hands it back unchanged.
                    uuid_str = checkAndgenerateNewDeviceUUID(context, uuid_str);

                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString(UUID_SHARED, uuid_str);
                    editor.putString("METIO_UUID", "yes");
                    editor.commit();

                    Logger.debugSR1_Basic("PRUEBA_JSON:", "-----deviceUid generado1------: " + uuid_str);

                } catch (Exception e) {
                    e.printStackTrace();
                    // If anything here throws, the generated value is still returned even though
                    // it may not have been stored.
                    return uuid_str;
                }
            }
            //deja el que habia en el shared
            else {
                return uuid_str;
            }
        } else {

            Logger.debugEntire("PRUEBA_JSON:", ":GENERA NUEVO UUID1");

            Logger.debugSR1_Basic("PRUEBA_JSON:", "genera nuevo deviceUid");
            uuid_str = UUID.randomUUID().toString();

            SharedPreferences.Editor editor = shared.edit();
            editor.putString(UUID_SHARED, uuid_str);
            editor.putString("METIO_UUID", "yes");
            editor.commit();

            // The UUID is committed first; the check then returns it unchanged, so the stored and
            // returned values match.
            uuid_str = checkAndgenerateNewDeviceUUID(context, uuid_str);

            Logger.debugSR1_Basic("PRUEBA_JSON:", "-----deviceUid generado2-----: " + uuid_str);


        }


        return uuid_str;
    }


    /**
     * Same read-or-create flow as getUUIDDeviceKeyAleatoria, but a new id comes from
     * getUniqueIDStay, so it is derived from hardware data when that can be read and is random
     * otherwise.
     */
    public static synchronized String getUUIDDeviceKey(Context context) {



        // primero se mete en el shared y se pilla, y si no hay nada se crea uno nuevo y se guarda ese uuid
        SharedPreferences shared = context.getSharedPreferences(SHARED_UTILS_UNIQUE_KEYS, Context.MODE_MULTI_PROCESS);

        String uuid_str = shared.getString(UUID_SHARED, "");

        Logger.debugEntire("PRUEBA_JSON:", "------ getUUIDDeviceKey--------");
        Logger.debugEntire("PRUEBA_JSON:", "uuid_str: " + uuid_str);

        if (UtilsSr.checkStr(uuid_str)) {

            //si alguien lo guardo en null o deformado, le pone uno nuevo
            if (uuid_str == null || uuid_str.equals("") || uuid_str.equals("null")) {
                try {

                    Logger.debugEntire("PRUEBA_JSON:", ":GENERA NUEVO UUID2");

                    Logger.debugSR1_Basic("PRUEBA_JSON:", "genera nuevo deviceUid");

                    // Either the hardware hash or a random UUID from getUniqueIDStay is stored
                    // under UUID_SHARED.
                    uuid_str = getUniqueIDStay(context);



                    SharedPreferences.Editor editor = shared.edit();
                    editor.putString(UUID_SHARED, uuid_str);
                    editor.putString("METIO_UUID", "yes");
                    editor.commit();

                    Logger.debugSR1_Basic("PRUEBA_JSON:", "-----deviceUid generado1------: " + uuid_str);

                } catch (Exception e) {
                    e.printStackTrace();
                    return uuid_str;
                }
            }
            //deja el que habia en el shared
            else {
                return uuid_str;
            }
        } else {

            Logger.debugEntire("PRUEBA_JSON:", ":GENERA NUEVO UUID1");

            Logger.debugSR1_Basic("PRUEBA_JSON:", "genera nuevo deviceUid");

            uuid_str = getUniqueIDStay(context);

            SharedPreferences.Editor editor = shared.edit();
            editor.putString(UUID_SHARED, uuid_str);
            editor.putString("METIO_UUID", "yes");
            editor.commit();

            Logger.debugSR1_Basic("PRUEBA_JSON:", "-----deviceUid generado2-----: " + uuid_str);


        }


        return uuid_str;
    }

    /**
     * True only after one of the UUID getters has stored a new id; a missing entry defaults to
     * "no".
     */
    public static boolean getMetioUUID(Context context){
        SharedPreferences shared = context.getSharedPreferences(SHARED_UTILS_UNIQUE_KEYS, Context.MODE_MULTI_PROCESS);

        String metioUUID = shared.getString("METIO_UUID", "no");

        if(metioUUID != null && metioUUID.equals("yes")){
            return true;
        }else {
            return false;
        }
    }


    /**
     * Logs each id source side by side; calling getUUIDDeviceKey here can create and store the
     * device UUID as a side effect.
     */
    public static void testUniqueIds(Context context){
        String showRandom = UUID.randomUUID().toString();
        Logger.debugSR1_Basic("UUID", "random: " + showRandom);


        Logger.debugSR1_Basic("UUID:", "getUniquePsuedoID: " + getUniquePseudoID());
        Logger.debugSR1_Basic("UUID:", "getUniqueID: " + getUniqueID(context));
        Logger.debugSR1_Basic("UUID:", "getUniqueIdDevice: " + getUniqueIdDevice(context));
        Logger.debugSR1_Basic("UUID:", "uuid en prefs: " + getUUIDDeviceKey(context));
        String serial = getSerial(context);
        String serialcon = FunctionsSr.completaConZeros(serial);
        Logger.debugSR1_Basic("UUID:", "serialcon zeros: " + serialcon);


    }



    /**
     * Returns the input unless it is null, or UtilsSr.checkStr accepts it yet it is empty or
     * "null"; then getUniqueID replaces it, and that can itself be null.
     */
    public static String checkAndgenerateNewDeviceUUID(Context context, String uuid_device){

    	boolean result = false;

        if(uuid_device == null ){
            result = true;
        }

        if(result == false){


            if(UtilsSr.checkStr(uuid_device)){
                if(uuid_device == null || uuid_device.equals("") || uuid_device.equals("null")){
                	result = true;
                }
            }
        }

        if(result  == true){
        	
            uuid_device = getUniqueID(context);
        }

        return uuid_device;
    }



    /**
     * Prefers the MD5 from getUniqueIdDevice; when that is null, or passes checkStrTrim yet reads
     * empty or "null", a random UUID is used instead.
     */
    public static String getUniqueIDStay(Context context){

        String uuidHeaderId = getUniqueIdDevice(context);

    	boolean result = false;
    	
    	if(uuidHeaderId == null ){
    		result = true;
    	}
    	
    	if(result == false){
    		
	    	if(UtilsSr.checkStrTrim(uuidHeaderId)){
	    		if(uuidHeaderId == null || uuidHeaderId.equals("") || uuidHeaderId.equals("null")){
	            	result = true;
	    		}
	    	}
    	}

    	if(result  == true){

    		uuidHeaderId = UUID.randomUUID().toString();


        	boolean result2 = false;
        	
        	if(uuidHeaderId == null ){
        		result2 = true;
        	}
        	
        	if(result2 == false){
        		
    	    	if(UtilsSr.checkStr(uuidHeaderId)){
    	    		if(uuidHeaderId == null || uuidHeaderId.equals("") || uuidHeaderId.equals("null")){
    	    			result2 = true;
    	    		}
    	    	}
        	}
        	
        	// Only if the random UUID is null-like does the chain go on to getUniqueID and, if
        	// that is null-like too, to getUniquePseudoID.
        	if(result2  == true){
    
	        	String id =  getUniqueID(context);

	        	boolean result3 = false;
            	if(id == null ){
            		result3 = true;
            	}

            	if(result3 == false){
            		
        	    	if(UtilsSr.checkStr(id)){
        	    		if(id == null || id.equals("") || id.equals("null")){
        	    			result3 = true; 
        	    		}
        	    	}
            	}
        	    	
        	
	        	if(result3 == true){

		        	id =  getUniquePseudoID();

	        	}

	uuidHeaderId = id;
    		
        	}
    	}
    	

        return uuidHeaderId;
    }


    public static String getUniqueID(Context context) {

		String uniqueID = "";
		try {
			UUID uuid;

			final String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);

			// The "" prefix turns a null ANDROID_ID into the string "null", so hashCode never sees
			// null.
			String hashid = "" + Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			String id = "";

			try {
				id = getPseudoLong(context);

			} catch (Exception e) {
			}

			// Each 32-bit hashCode is widened to one 64-bit half of the UUID; a null from
			// getPseudoLong makes id.hashCode() throw, and the outer catch then returns null.
			uuid = new UUID(hashid.hashCode(), id.hashCode());

			uniqueID = uuid.toString();

			if (UtilsSr.checkStrTrim(uniqueID)) {
				return uniqueID;
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return null;
	}
			

	public static String getUniquePseudoID() {

		// Builds "35" followed by the last digit of the length of seven Build fields, nine
		// characters in all; a BOARD of length 12, for example, contributes 2. Its hashCode fills
		// the high half of the UUID and the serial's hashCode the low half.
		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

		String serial = null;

		try {
			// Build.SERIAL is read by reflection; a missing field, or a null value that fails
			// toString, lands in the catch.
			serial = android.os.Build.class.getField("SERIAL").get(null).toString();

			return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();

		} catch (Exception e) {

			// fixed value used when the serial cannot be read
			return new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
		}

	}

	/**
	 * Returns "" when no key has been set.
	 */
	public static String getApiKeyApp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_UTILS_UNIQUE_APIKEY, Context.MODE_MULTI_PROCESS);
		String str = shared.getString(API_KEY_APP, "");
		return str;
	}

	public static void setApiKeyApp(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_UTILS_UNIQUE_APIKEY, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(API_KEY_APP, key);
		// commit writes to disk before returning, so the value is in place once this method ends.
		editor.commit();
	}

	public static void setExternalId(Context context, String external_id){

		Logger.debugSR1_Basic("STAY_SDK", "setExternalId "+external_id);

		// Uses SHARED_EXTERNAL_ID as both the file name and the key.
		SharedPreferences shared = context.getSharedPreferences(SHARED_EXTERNAL_ID, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(SHARED_EXTERNAL_ID, external_id);
		editor.commit();

	}

	public static String getExternalId(Context context){

		SharedPreferences shared = context.getSharedPreferences(SHARED_EXTERNAL_ID, Context.MODE_MULTI_PROCESS);
		String external_id = shared.getString(SHARED_EXTERNAL_ID, "");

		Logger.debugSR1_Basic("STAY_SDK", "getExternalId "+external_id);

		return external_id;
	}

	public static String getApiIDApp(Context context) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_UTILS_APPID, Context.MODE_MULTI_PROCESS);
		String str = shared.getString(APP_ID_ADMIN, "");
		return str;
	}

	public static void setApiIDApp(Context context, String key) {
		SharedPreferences shared = context.getSharedPreferences(SHARED_UTILS_APPID, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(APP_ID_ADMIN, key);
		editor.commit();
	}

	// *******************GET DATOS
	// COMPARTIDOS************************************************************************************

	public static String getPackageName(Context context) {

		return context.getPackageName();
	}

	public static String getApiKey(Context context) {

		return getApiKeyApp(context);

	}

	public static String getUserKey(Context context){

		// The read goes through the static UtilsSr.shared_compartido_unique, so openShared is
		// called just before it each time; setUserKey does the same.
		UtilsSr.openShared(context, "1");

		String result = UtilsSr.shared_compartido_unique.getString(USER_KEY_SHARED, "");

		return result;

	}

	public static void setUserKey(Context context, String key) {

		UtilsSr.openShared(context, "1");

		SharedPreferences.Editor editor = UtilsSr.shared_compartido_unique.edit();
		editor.putString(USER_KEY_SHARED, key);
		editor.commit();

	}

	/**
	 * Returns the versionCode of this package, or 0 if the lookup fails.
	 */
	public static int getAppVersion(Context context) {

		int result = 0;
		try {

			result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	// *************FUNCIONES PARA EL DEVICE UUID UNICO*************
	@SuppressWarnings("unused")
	public static String getUniqueIdDevice(Context context) {

		// Joins three parts of 17 or more characters and returns their MD5 via UtilsSr.toMd5, or
		// null when sec2 and sec3 both end up as 17 zeros.
		String sec1 = "";
		String sec2 = "00000000000000000";
		String sec3 = "";

		boolean result1 = false;
		boolean result2 = false;

		// sec1 is the padded pseudo id; if it is blank it becomes 17 zeros, which then makes the
		// padded serial hash replace it.
		sec1 = getPseudoLong(context);

		if (!UtilsSr.checkStrTrim(sec1)) {

			sec1 = "00000000000000000";

		}

		if (sec1.equals(sec2)) {
			result1 = true;
		}

		if (result1 == true) {

			sec1 = FunctionsSr.completaConZeros(getSerial(context));

			if (!UtilsSr.checkStrTrim(sec1)) {

				sec1 = "00000000000000000";

			}

			result1 = false;

		} else {
			result1 = true;
		}

		// sec2 is always replaced here by the padded serial hash, or 17 zeros when there is none.
		if (sec2.equals(sec2)) {
			result2 = true;
		}

		if (result2 == true) {

			sec2 = FunctionsSr.completaConZeros(getSerial(context));
			if (!UtilsSr.checkStrTrim(sec2)) {

				sec2 = "00000000000000000";
			}

		} else {
			result2 = true;
		}

		boolean result3 = false;

		try {
			// A Bluetooth address that is blank, "null" or the platform's 02:00:00:00:00:00
			// placeholder counts as missing; an absent adapter throws and is handled the same way.
			sec3 = BluetoothAdapter.getDefaultAdapter().getAddress();
			if (!UtilsSr.checkStrTrim(sec3) || sec3.equals("null") || sec3.equals("02:00:00:00:00:00")) {
				sec3 = "00000000000000000";
			}
		} catch (Exception e) {
			sec3 = "00000000000000000";
		}

		// With result2 already set, a zero sec3 stays as 17 zeros.
		if (sec3.equals(sec2)) {
			result3 = true;
		}

		if (result3 == true) {

			if (result2 == true) {

			} else {

				sec3 = FunctionsSr.completaConZeros(getSerial(context));

				if (!UtilsSr.checkStrTrim(sec3)) {

					sec3 = "00000000000000000";

				}

				result3 = false;
			}
		}

		// For example, pseudo id "351234567-1234500", serial part "-1234500000000000" and address
		// "AA:BB:CC:DD:EE:FF" are joined and hashed.
		String data = sec1 + sec2 + sec3;

		if (UtilsSr.checkStr(data)) {
			// With no serial and no Bluetooth address, sec2 and sec3 are 17 zeros each and sec1
			// only tells the model, so no hardware data was found.
			if ((sec2 + sec3).equals("0000000000000000000000000000000000")) {
				return null;
			}
		}

		return UtilsSr.toMd5(data);
	}


	public static String getPseudoLong(Context context) {

		String result = null;

		String secondPart = null;

		try {

			// With firstPart "351234567" and serial hash "-12345", the result is "351234567-12345"
			// (15 characters), padded to "351234567-1234500"; with no serial it is
			// "35123456700000000".
			String firstPart = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);

			secondPart = getSerial(context);

			if (!UtilsSr.checkStrTrim(firstPart)) {
				firstPart = "";
			}
			if (UtilsSr.checkStrTrim(secondPart)) {
				firstPart += secondPart;
			}

			if (UtilsSr.checkStrTrim(firstPart)) {
				result = firstPart;

				result = FunctionsSr.completaConZeros(result);

			} else {
				result = firstPart;
			}

			return result;

		} catch (Exception e) {

			return null;

		}
	}

	public static String completaConZeros(String str) {

		// Input that UtilsSr.checkStrTrim rejects is returned unchanged.
		if (!UtilsSr.checkStrTrim(str)) {

			return str;

		}

		int longitud = str.length();

		// Pads on the right to 17 characters; "-12345" gains 11 zeros, while strings of 17 or more
		// pass through untouched.
		if (longitud < 17) {
			int diferencia = 17 - longitud;

			String cadena = "";
			for (int i = 0; i < diferencia; i++) {
				cadena += "0";
			}

			str += cadena;
		}

		return str;
	}

	/**
	 * Returns the decimal hashCode of Build.SERIAL, which may be negative (for example "-12345"),
	 * or null if it cannot be read or is Build.UNKNOWN, as current platforms give apps.
	 */
	public static String getSerial(Context context) {

		String serialHash = null;

		try {

			String serial = android.os.Build.class.getField("SERIAL").get(null).toString();

			if (!Build.UNKNOWN.equals(serial)) serialHash = String.valueOf(serial.hashCode());

		} catch (Exception e) {

		}

		return serialHash;
	}

	// *************DEVICE UUID UNICO PARA APP*************
	public static String getDeviceUUIDD(Context context) {

		// The choice comes from the static Clase_Configuracion.isAleatorioDeviceUUidApp flag, not
		// from the isAleatorioDeviceUUidApp method below; both getters share UUID_SHARED, so a
		// stored id is returned whichever branch runs.
		if(Clase_Configuracion.isAleatorioDeviceUUidApp){

			return getUUIDDeviceKeyAleatoria(context);

		}else{
			return getUUIDDeviceKey(context);
		}

	}

	public static String getValueFromSharedPreferences(Context context, String key){
		// The key names both the preferences file and the entry inside it; a missing value gives
		// "".
		SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
		return shared.getString(key, "");
	}

	public static void setValueFromSharedPreferences(Context context, String key, String value){
		SharedPreferences shared = context.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = shared.edit();
		editor.putString(key, value);
		editor.commit();
	}


	public static void hideKeyboard(final Activity act){
		try {

			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);

			// Does nothing when no view has focus; any exception is printed and swallowed.
			View view = act.getCurrentFocus();

			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}catch (Exception e) {e.printStackTrace();}



	}


	public static boolean isAleatorioDeviceUUidApp(Context context) {

        // Always returns false, whatever the context.
        return false;
    }


}
