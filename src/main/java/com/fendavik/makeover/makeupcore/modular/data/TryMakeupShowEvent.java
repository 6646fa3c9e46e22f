package com.fendavik.makeover.makeupcore.modular.data;

/**
 * EventBus event: the try-makeup entry should be shown.
 */
public class TryMakeupShowEvent {
}
