package com.fendavik.makeover.makeupassistant;

import com.fendavik.makeover.makeupassistant.bean.AssistantMessage;

/**
 * What the assistant home screen shows for FacialAnalysisPresenter.
 */
public interface AssistantContract {

    interface AssistantView {

        /** Appends one chat message. */
        void showMessage(AssistantMessage message);

        /** Shows the report of an earlier analysis. */
        void showCachedResult();

        /** Both pictures were taken; the analysis is about to start. */
        void setDetectionFinished(boolean finished);

        /** Analysis progress: 1 at start, 100 when the report arrived, -1 on failure. */
        void updateProgress(int progress);
    }
}
