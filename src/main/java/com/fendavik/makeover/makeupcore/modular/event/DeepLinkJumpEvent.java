package com.fendavik.makeover.makeupcore.modular.event;

/**
 * EventBus event: a deep link is about to open another screen.
 */
public class DeepLinkJumpEvent {
}
