package com.fendavik.makeover.makeupcore.bean;

import java.io.Serializable;

/**
 * Base of the beans parsed from API replies.
 */
public class BaseBean implements Serializable {
}
