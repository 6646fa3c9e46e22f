package com.fendavik.makeover.makeupcore.modular.data;

/**
 * EventBus event: the feature switches were updated from the server config.
 */
public class FeatureConfigChangedEvent {
}
