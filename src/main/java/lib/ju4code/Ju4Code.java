/*
 * Lazily creates one shared instance and keeps the application context that init is given.
 */
package lib.ju4code;

import android.content.Context;

/**
 * The app's code library, started with the application context.
 */
public class Ju4Code {

    private static Ju4Code instance;
    private Context context;

    /**
     * Synchronized so two threads on first use cannot each create an instance.
     */
    public static synchronized Ju4Code getInstance() {
        if (instance == null) {
            instance = new Ju4Code();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the one passed, so an activity passed here is
        // not held on to.
        this.context = context.getApplicationContext();
    }
}
