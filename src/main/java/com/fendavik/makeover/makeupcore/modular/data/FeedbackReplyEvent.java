package com.fendavik.makeover.makeupcore.modular.data;

/**
 * EventBus event: a reply to the user's feedback arrived; the feedback screen loads it.
 */
public class FeedbackReplyEvent {
}
