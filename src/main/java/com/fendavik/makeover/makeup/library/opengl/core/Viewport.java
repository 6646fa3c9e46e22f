/*
 * Holds a pixel rectangle as an origin plus a size, and only width and height can change after
 * construction. The shorter constructors default the origin to 0,0, and the no-argument one also
 * gives a 0 by 0 size.
 */
package com.fendavik.makeover.makeup.library.opengl.core;

/**
 * opengl viewPort
 */
public class Viewport {
    private int x;
    private int y;
    private int width;
    private int height;

    public Viewport() {
        this(0,0);
    }

    public Viewport( int width, int height) {
       this(0,0,width,height);
    }

    public Viewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
