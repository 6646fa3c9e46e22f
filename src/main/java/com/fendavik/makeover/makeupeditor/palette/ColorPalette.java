package com.fendavik.makeover.makeupeditor.palette;

/**
 * Colours the user picks in the editor. Hair colours are RGBA values from 0 to 1.
 */
public class ColorPalette {

    /**
     * Natural dark brown, used until the user picks a hair colour.
     */
    private static final float[] DEFAULT_HAIR_COLORS = {0.36f, 0.25f, 0.20f, 1.0f};

    private float[] hairColors = DEFAULT_HAIR_COLORS.clone();

    private ColorPalette() {
    }

    private static final class Holder {
        private static final ColorPalette INSTANCE = new ColorPalette();
    }

    public static ColorPalette getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized float[] getHairColors() {
        return hairColors.clone();
    }

    public synchronized void setHairColors(float[] colors) {
        hairColors = colors == null || colors.length < 4 ? DEFAULT_HAIR_COLORS.clone() : colors.clone();
    }
}
