/* Stand-in for the vendor camera's component manager: finds views in the host's layout and gives its context. */
package com.renvozo.library.camera;

import android.content.Context;
import android.view.View;

public class ComponentManager {
    private final Context context;
    private final View root;

    public ComponentManager(Context context, View root) {
        this.context = context;
        this.root = root;
    }

    /** Finds a view of the camera screen by id. */
    public View findViewById(int id) {
        return root != null ? root.findViewById(id) : null;
    }

    public Context getContext() {
        return context;
    }
}
