/* Stand-in for the account SDK web page hook: lets the app lay out the SDK's web pages. */
package com.renvozo.library.account.open;

import android.app.Activity;
import android.view.View;

public interface WebPageLayoutHook {

    void layoutWebPage(Activity activity, View webView);
}
