/*
 * Builds Texture objects as empty RGBA storage of a given size, either singly or in batches
 * through one GlUtils.allocateTextures call, or from a Bitmap's pixels. Sizes come from the
 * arguments or from the bitmap, since the Texture constructor is package-private.
 */
package com.fendavik.makeover.makeup.library.opengl.core;

import android.graphics.Bitmap;

import com.fendavik.makeover.makeup.library.opengl.util.GlLogger;
import com.fendavik.makeover.makeup.library.opengl.util.GlUtils;

import java.util.ArrayList;
import java.util.List;

public class TextureFactory {
    //create a texture for default config
    public static Texture createTexture(int width, int height) {
        GlLogger.debug("GLTextureFactory",
                "createTexture thread:"+ Thread.currentThread().getName()+
                        " width: "+width+" height:"+height);
        // A batch of one, so it gets the same clamp-to-edge and linear-filter setup as
        // createTextures.
        return createTextures(1, width, height).get(0);
    }

    //bitmap generate texture.
    public static Texture createFromBitmap(Bitmap bitmap) {
        // loadBitmapTexture uploads the bitmap into the new texture, so the bitmap's width and
        // height become the texture size.
        int textureId = GlUtils.loadBitmapTexture(bitmap);
        return new Texture(textureId, bitmap.getWidth(), bitmap.getHeight());
    }

    public static List<Texture> createTextures(int count, int width, int height) {
        GlLogger.debug("GLTextureFactory","createTextures");
        List<Texture> textures = new ArrayList<Texture>(count);
        int[] ids = new int[count];
        // All ids are generated and given storage before being wrapped, so every returned Texture
        // has the same width and height. A count of 0 gives an empty list.
        GlUtils.allocateTextures(ids, width, height);

        for (int i = 0; i < count; i++) {
            GlLogger.debug("GLTextureFactory","createTexture id:"+ids[i]);
            textures.add(new Texture(ids[i], width, height));
        }

        return textures;
    }
}
