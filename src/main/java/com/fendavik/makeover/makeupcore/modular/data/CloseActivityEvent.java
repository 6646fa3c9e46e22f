package com.fendavik.makeover.makeupcore.modular.data;

/**
 * EventBus event: screens listening for it close themselves.
 */
public class CloseActivityEvent {
}
