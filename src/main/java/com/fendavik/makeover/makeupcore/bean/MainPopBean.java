package com.fendavik.makeover.makeupcore.bean;

/**
 * Home page pop-up data.
 */
public class MainPopBean {
}
