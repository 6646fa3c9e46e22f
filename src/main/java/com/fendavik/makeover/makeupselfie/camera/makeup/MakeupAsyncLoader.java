/*
 * Runs the slow step of applying a selection off the UI thread: a part is rendered, or a model
 * matched, on the ThreadUtils executor inside an ActivityAsyncTask. Each task calls the listener's
 * onLoadStart before the work and onLoadEnd after it. It then calls onPartApplied or
 * onModelApplied, but only if a result was produced. Every load call starts a new task.
 */
package com.fendavik.makeover.makeupselfie.camera.makeup;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.mvp.BasePresenter;
import com.fendavik.makeover.makeupcore.util.ActivityAsyncTask;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupselfie.camera.material.model.SelectedMaterials;
import com.fendavik.makeover.makeupselfie.camera.theme.model.MakeupSelectionState;

public class MakeupAsyncLoader extends BasePresenter<CameraCallbacks.Listener> {

    public MakeupAsyncLoader(CameraCallbacks.Listener listener) {
        super(listener);
    }

    public void loadPart(MakeupSelectionState part) {
        new ApplyPartTask(this, part).executeOnExecutor(ThreadUtils.getExecutor(), new Void[0]);
    }

    public void loadModel(SelectedMaterials model) {
        new ApplyMaterialTask(this, model).executeOnExecutor(ThreadUtils.getExecutor(), new Void[0]);
    }


    private static class ApplyMaterialTask extends ActivityAsyncTask<Void, Void, MakeupAsyncLoader> {
        private SelectedMaterials model;

        ApplyMaterialTask(MakeupAsyncLoader detectorHelper, SelectedMaterials model) {
            super(detectorHelper);
            this.model = model;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The background work; its outcome is read back through getMatchResult in
            // onPostExecute.
            model.match();
            return null;
        }

        @Override
        protected void onPreExecute(MakeupAsyncLoader detectorHelper) {
            super.onPreExecute(detectorHelper);
            detectorHelper.getView().onLoadStart();
        }

        @Override
        protected void onPostExecute(@NonNull MakeupAsyncLoader detectorHelper, Void result) {
            CameraCallbacks.Listener callback = detectorHelper.getView();
            // With no view there is no listener to notify, so the outcome is dropped.
            if (callback == null) {
                return;
            }
            // Sent before the result check, so a load that produced nothing still ends the loading
            // phase.
            callback.onLoadEnd();
            if (model.getMatchResult() == null) {
                return;
            }
            callback.onModelApplied(model);
        }
    }

    private static class ApplyPartTask extends ActivityAsyncTask<Void, Void, MakeupAsyncLoader> {
        private MakeupSelectionState part;

        ApplyPartTask(MakeupAsyncLoader detectorHelper, MakeupSelectionState part) {
            super(detectorHelper);
            this.part = part;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The background work; its outcome is read back through getRenderResult in
            // onPostExecute.
            part.render();
            return null;
        }

        @Override
        protected void onPreExecute(MakeupAsyncLoader detectorHelper) {
            super.onPreExecute(detectorHelper);
            detectorHelper.getView().onLoadStart();
        }

        @Override
        protected void onPostExecute(@NonNull MakeupAsyncLoader detectorHelper, Void result) {
            CameraCallbacks.Listener callback = detectorHelper.getView();
            if (callback == null) {
                return;
            }
            callback.onLoadEnd();
            // With no render result, only onLoadEnd has been sent and the part isn't applied.
            if (part.getRenderResult() == null) {
                return;
            }
            callback.onPartApplied(part);
        }
    }

}
