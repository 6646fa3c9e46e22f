package com.fendavik.makeover.makeupcore.modular.event;

/**
 * EventBus event: the user left the editing flow.
 */
public class ExitEditEvent {
}
