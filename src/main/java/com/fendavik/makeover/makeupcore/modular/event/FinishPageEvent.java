package com.fendavik.makeover.makeupcore.modular.event;

/**
 * EventBus event: the listening page should finish.
 */
public class FinishPageEvent {
}
