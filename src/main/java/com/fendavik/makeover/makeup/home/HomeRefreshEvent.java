package com.fendavik.makeover.makeup.home;

/**
 * Posted on the EventBus to ask the home page to refresh its state; MakeupMainActivity closes
 * its dialogs and asks for the storage permission again.
 */
public class HomeRefreshEvent {
}
