/* Stand-in for the vendor's application holder: keeps the running Application, set by the app in onCreate. */
package com.renvozo.library.application;

import android.app.Application;

/**
 * The app's Application does not extend this class; it hands itself over with
 * {@link #setApplication(Application)} at the start of its onCreate.
 */
public class BaseApplication {

    private static volatile Application sApplication;

    private BaseApplication() {
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Application getBaseApplication() {
        return sApplication;
    }
}
