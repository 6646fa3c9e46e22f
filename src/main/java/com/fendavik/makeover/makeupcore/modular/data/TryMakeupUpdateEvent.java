package com.fendavik.makeover.makeupcore.modular.data;

/**
 * EventBus event: the try-makeup switch changed; the home entry refreshes its visibility.
 */
public class TryMakeupUpdateEvent {
}
