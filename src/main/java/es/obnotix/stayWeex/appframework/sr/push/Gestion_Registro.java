package es.obnotix.stayWeex.appframework.sr.push;

import android.content.Context;

import es.obnotix.stayWeex.appframework.sr.utils.FunctionsSr;

public class Gestion_Registro {

    /**
     * Preference key of the registration id. Renaming it loses the ids already stored under the
     * old name.
     */
    public static final String PROPERTY_REG_ID = "PROPERTY_REG_ID";

    /**
     * Keeps the push registration id, where getValueFromSharedPreferences(context,
     * PROPERTY_REG_ID) reads it back.
     */
    public static void setRegistrationId(String regId, Context context) {
        FunctionsSr.setValueFromSharedPreferences(context, PROPERTY_REG_ID, regId);
    }
}
