/*
 * Loads the app's settings from an XML resource into one static AppPreferences, which callers read
 * through getPreferences. init walks the resource with a pull parser and copies the name and value
 * attributes of each preference element, so it must run before any reads.
 */
package es.obnotix.stayWeex.appframework.commons.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import es.obnotix.stayWeex.appframework.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * The app's settings: each preference of res/xml/app_config.xml, by name, in AppPreferences.
 */
public class AppConfig {

    private static AppPreferences sPreferences = new AppPreferences();

    public static void init(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.app_config);
        try {
            // A parse error stops the loop, but values already set stay in the preferences, and
            // the finally block still closes the parser.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "preference".equals(parser.getName())) {
                    sPreferences.set(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
    }

    public static AppPreferences getPreferences() {
        return sPreferences;
    }
}
