package com.fendavik.makeover.makeupcore.modular.data;

/**
 * EventBus event: the try-on switch was changed.
 */
public class TryOnSwitchChangedEvent {
}
