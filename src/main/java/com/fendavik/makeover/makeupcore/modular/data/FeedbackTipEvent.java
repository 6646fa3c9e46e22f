package com.fendavik.makeover.makeupcore.modular.data;

/**
 * EventBus event: a feedback reply arrived; the feedback tip should be shown.
 */
public class FeedbackTipEvent {
}
