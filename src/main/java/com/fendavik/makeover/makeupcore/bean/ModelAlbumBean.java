package com.fendavik.makeover.makeupcore.bean;

/**
 * A model photo of the editor album.
 */
public class ModelAlbumBean {
}
