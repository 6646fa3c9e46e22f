package com.fendavik.makeover.makeupcore.modular.data;

/**
 * EventBus event: the home screen should reload its content.
 */
public class HomeReloadEvent {
}
