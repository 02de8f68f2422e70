package es.obnotix.stayWeex;

import com.google.firebase.FirebaseApp;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * What Android does before onCreate and Robolectric does not: FirebaseInitProvider's start of
 * FirebaseApp (Robolectric starts no provider first), and a fresh Picasso singleton and FirebaseApp
 * for each test.
 */
public class TestWXApplication extends WXApplication {

    @Override
    public void onCreate() {
        try {
            // Picasso keeps one instance in a static field. Clearing it lets each test's
            // application build its own.
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // initializeApp throws when a default app already exists, so the instances from the last
        // test are cleared first.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
