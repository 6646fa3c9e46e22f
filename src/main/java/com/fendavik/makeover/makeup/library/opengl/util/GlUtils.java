/*
 * Collects GLES 2.0 helpers used by the core classes: shader compiling and program linking,
 * texture generation and storage, bitmap upload, float buffers, pixel readback, and error and
 * status checks. All calls act on the GL context current on the calling thread. Compile, link and
 * framebuffer problems are logged and returned as 0 or false, while checkGlError throws.
 */
package com.fendavik.makeover.makeup.library.opengl.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlUtils {
    private static final String TAG = "a";

    /**
     * @param type shader type, e.g. GLES20.GL_VERTEX_SHADER
     * @param source shader source code
     * @return shader id, or 0 if compilation failed
     */
    public static int compileShader(int type, String source){
        int shaderId = GLES20.glCreateShader(type);

        GLES20.glShaderSource(shaderId,source);
        GLES20.glCompileShader(shaderId);
        final int []compileStatus = new int[1];
        GLES20.glGetShaderiv(shaderId,GLES20.GL_COMPILE_STATUS,compileStatus,0);

        // The info log is read before the shader is deleted because it is lost with the shader.
        // Returning 0 lets callers test for failure.
        if (compileStatus[0] == 0 ){
            GlLogger.error(TAG,"Could not compile shader "+ type+":");
            GlLogger.error(TAG," "+GLES20.glGetShaderInfoLog(shaderId));
            GLES20.glDeleteShader(shaderId);
            shaderId = 0;
        }
        return shaderId;
    }

    /**
     * The texture made by createTextures is still bound when texImage2D runs, which is why the
     * upload lands in it. GLUtils takes the format and type from the bitmap.
     */
    public static int loadBitmapTexture(Bitmap bitmap){
        int [] textureIds = new int[1];
        //create texuture object
        createTextures(textureIds);
        int textureId = textureIds[0];
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textureId;
    }

    /**
     * Returns 0 if either shader fails to compile, deleting any shader already made, or if linking
     * fails. Both shaders are deleted after linking in every case. A linked program keeps working
     * because deleting an attached shader is deferred until it is detached.
     */
    public static int createProgram(String vertex, String fragment){
        int vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER,vertex);
        if (vertexShaderId == 0){
            return 0;
        }
        int fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER,fragment);
        if (fragmentShaderId==0){
            GLES20.glDeleteShader(vertexShaderId);
            return 0;
        }
        int programId = GLES20.glCreateProgram();
        // A 0 id is only logged here. The attach and link calls still run, and the link-status
        // check then fails, so 0 is returned.
        if (programId ==0){
            GlLogger.error(TAG,"Could not create program");
        }
        GLES20.glAttachShader(programId,vertexShaderId);
        GLES20.glAttachShader(programId,fragmentShaderId);
        GLES20.glLinkProgram(programId);

        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            GlLogger.error(TAG, "Could not link program: ");
            GlLogger.error(TAG, GLES20.glGetProgramInfoLog(programId));
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        //finish link delete shader
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        return programId;
    }

    /**
     * Direct, native-order storage lets GL read the floats, at 4 bytes each, so 8 coordinates take
     * 32 bytes. The position is reset to 0 because put advanced it to the end.
     */
    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(coords);
        buffer.position(0);
        return buffer;
    }

    //OpenGL pixels to ByteBuffer and bitmap
    public static void readPixels(Bitmap bitmap, ByteBuffer buffer) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The buffer is rewound before both the read and the copy so each starts at index 0,
        // whatever position the caller left.
        buffer.rewind();
        GLES20.glReadPixels(0,0,width,height,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,buffer);
        checkGlError("glReadPixels");
        buffer.rewind();
        bitmap.copyPixelsFromBuffer(buffer);
    }

    //check glerror
    public static void checkGlError(String msg){
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR){
            String errorName;
            switch (error){
                case GLES20.GL_INVALID_ENUM:
                    errorName = "GL_INVALID_ENUM";
                    break;
                case GLES20.GL_INVALID_VALUE:
                    errorName = "GL_INVALID_VALUE";
                    break;
                case GLES20.GL_INVALID_OPERATION:
                    errorName = "GL_INVALID_OPERATION";
                    break;
                case GLES20.GL_OUT_OF_MEMORY:
                    errorName ="GL_OUT_OF_MEMORY";
                    break;
                case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                    errorName = "GL_INVALID_FRAMEBUFFER_OPERATION";
                    break;
                default:
                    errorName = "UNKNOWN";
                    break;
            }
            String message = msg+": glError 0x"+Integer.toHexString(error)+ "["+errorName+"]";
            GlLogger.error(TAG,message);
            throw  new RuntimeException(message);
        }
    }

    //create gl Textures
    public static void createTextures(int [] textureId){
        // Every texture gets clamp-to-edge wrapping and linear filtering without mipmaps, which
        // GLES 2.0 requires for non-power-of-two sizes.
        generateTextures(textureId,GLES20.GL_TEXTURE_2D,GLES20.GL_CLAMP_TO_EDGE,GLES20.GL_LINEAR);
    }

    //create textures and allocate empty RGBA storage of the given size
    public static void allocateTextures(int [] textureId,int width,int height){
        // Storage is RGBA unsigned bytes with null data, so contents are undefined until drawn
        // into. The last id stays bound on return.
        createTextures(textureId);
        for (int id :textureId){
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,id);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,width,height,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);
        }
    }
    //generate textures with the given wrap and filter modes
    public static void generateTextures(int [] textureIds, int target, int wrapMode, int filterMode){
        // Parameters are set for each id while it is bound, because glTexParameteri applies to the
        // texture bound to the target.
        GLES20.glGenTextures(textureIds.length, textureIds, 0);

        for (int id: textureIds){
            GLES20.glBindTexture(target,id);
            //set wrap mode
            GLES20.glTexParameteri(target,GLES20.GL_TEXTURE_WRAP_S,wrapMode);
            GLES20.glTexParameteri(target,GLES20.GL_TEXTURE_WRAP_T,wrapMode);
            //set filter
            GLES20.glTexParameteri(target,GLES20.GL_TEXTURE_MIN_FILTER,filterMode);
            GLES20.glTexParameteri(target,GLES20.GL_TEXTURE_MAG_FILTER,filterMode);
        }
    }

    /**
     * Checks whichever framebuffer is currently bound, so callers bind first, as Framebuffer.bind
     * and attachTexture do. Returns true only for GL_FRAMEBUFFER_COMPLETE; otherwise it logs the
     * hex code and name and returns false.
     */
    public static boolean checkFramebufferStatus(String msg){
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        String statusStr;
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE){
            switch (status){
                case GLES20.GL_FRAMEBUFFER_UNSUPPORTED:
                    statusStr = "GL_FRAMEBUFFER_UNSUPPORTED";
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
                    statusStr = "GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT";
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
                    statusStr = "GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT";
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
                    statusStr = "GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS";
                    break;
                case GLES20.GL_FRAMEBUFFER_BINDING:
                    statusStr = "GL_FRAMEBUFFER_BINDING";
                    break;
                case GLES20.GL_RENDERBUFFER_BINDING:
                    statusStr = "GL_RENDERBUFFER_BINDING";
                    break;
                default:
                    statusStr = "UNKNOWN";
            }
            GlLogger.error(TAG,msg+": invalid frame buffer status:0x"+ Integer.toHexString(status)+"["+statusStr+"]");
            return false;
        }
        return true;
    }
}
