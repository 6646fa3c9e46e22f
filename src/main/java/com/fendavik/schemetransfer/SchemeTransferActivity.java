package com.fendavik.schemetransfer;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.fendavik.schemetransfer.intercept.SchemeInterceptor;

/**
 * Routes an incoming data uri, by its host, to a handler registered in SchemeRouter.
 */
public class SchemeTransferActivity extends FragmentActivity {

    private boolean mUriDispatched;

    public boolean dispatchUri(Uri uri) {
        String host = uri.getHost();
        SchemeHandler handler = SchemeRouter.getInstance().getHandler(host);
        if (handler == null) {
            return false;
        }
        // Passes true because this route starts from an activity. SchemeRouter.dispatch passes
        // false.
        return handler.processUri(true, this, new SchemeEntity(uri));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mUriDispatched) {
            return;
        }
        mUriDispatched = true;
        Intent intent = getIntent();
        Uri uri = intent.getData();
        SchemeInterceptor interceptor = SchemeRouter.getInstance().getInterceptor();
        // Finishes when the interceptor claims the uri, when there is no data, or when no handler
        // returns true. This runs on the first resume only.
        if (interceptor != null && interceptor.intercept(uri) || uri == null || !dispatchUri(uri)) {
            finish();
        }
    }

}
