/*
 * Draws a texture as a full-screen quad using a minimal GLES 2.0 program that samples texels
 * through a 4x4 transform. The constructor compiles the program and caches locations and vertex
 * buffers, so it needs a current GL context on the calling thread, as do draw and release. draw
 * sets the program, attributes, matrix and texture unit, issues a triangle strip, then disables
 * the attributes and unbinds texture and program.
 */
package com.fendavik.makeover.makeup.library.opengl.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.fendavik.makeover.makeup.library.opengl.util.GlLogger;
import com.fendavik.makeover.makeup.library.opengl.util.GlUtils;

import java.nio.FloatBuffer;

public class TextureRenderer {
    private static final String TAG = "g";

    /**
     * position coordinate
     */
    private static final float[] POSITION_COORDS = new float[]{
            -1.0f, 1.0f,   // upper left
            -1.0f, -1.0f,  // lower left
            1.0f, 1.0f,    // upper right
            1.0f, -1.0f,   // lower right
    };


    /**
     * Matches POSITION_COORDS vertex for vertex, mapping each clip-space corner to the same corner
     * of the 0 to 1 texture range.
     */
    private static final float[] TEXTURE_COORDS = new float[]{
            0.0f, 1.0f,    //upper left
            0.0f, 0.0f,    //left lower
            1.0f, 1.0f,    //upper right
            1.0f, 0.0f,    //lower right
    };

    private FloatBuffer positionBuffer;
    private FloatBuffer textureBuffer;

    //GL ES script program
    private int program;

    private int positionLocation;
    private int textureCoordLocation;
    private int matrixLocation;
    private int textureUnitLocation;

    /**
     * Scratch matrix that is reused, so setMatrix allocates nothing per draw.
     */
    private float[] mvpMatrix = new float[16];

    public TextureRenderer(){
        initProgram();
    }

    /**
     * Always uses unit 0 and points the sampler uniform at 0, so each draw samples one texture.
     */
    private void bindTexture(int textureId, int textureUnitLoc) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureUnitLoc, 0);
    }

    //Set a vertex attribute pointer and enable it
    private void setVertexAttribute(FloatBuffer buffer, int loc, int componentCount, int stride) {
        GLES20.glVertexAttribPointer(loc, componentCount, GLES20.GL_FLOAT, false, stride, buffer);
        GLES20.glEnableVertexAttribArray(loc);
    }

    //set matrix, uses identity if matrix is null or not 4x4
    private void setMatrix(float[] matrix) {
        // The uniform is sent untransposed, as GLES 2.0 requires, so values must be column-major
        // as android.opengl.Matrix lays them out. For example, a 15-element array is ignored.
        Matrix.setIdentityM(mvpMatrix, 0);
        if (matrix != null && matrix.length == 16) {
            System.arraycopy(matrix, 0, mvpMatrix, 0, 16);
        }
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);
    }

    /**
     * build the gl ES 2.0 program and look up its locations
     */
    private void initProgram() {
        // Passes texture coordinates through unchanged and places each 2D position at z=0, w=1
        // before applying the matrix.
        final String vertexShader =
                "attribute vec2 a_Position;                     \n" +
                        "attribute vec2 a_TextureCoordinates;           \n" + "uniform mat4 u_Matrix;                         \n" + "varying vec2 v_TextureCoordinates;                               \n" + "void main() {                                                    \n" + "   v_TextureCoordinates = a_TextureCoordinates;\n" + "   v_TextureCoordinates = a_TextureCoordinates;\n" + "   gl_Position =u_Matrix * vec4(a_Position,0,1);         \n" + "}";

        // Precision is declared because GLES 2.0 fragment shaders have no default float precision.
        final String fragmentShader =
                "precision mediump float;                                                             \n" +
                        "uniform sampler2D u_TextureUnit;                                \n" +
                        "varying vec2 v_TextureCoordinates;                                                   \n" +
                        "void main(){                                                                         \n" +
                        "   gl_FragColor = texture2D(u_TextureUnit,v_TextureCoordinates);\n" +
                        "}";

        program = GlUtils.createProgram(vertexShader, fragmentShader);

        // Locations are looked up once because they stay fixed for a linked program. The names
        // must match the shader strings above.
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        textureCoordLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        matrixLocation = GLES20.glGetUniformLocation(program, "u_Matrix");
        textureUnitLocation = GLES20.glGetUniformLocation(program, "u_TextureUnit");
        positionBuffer = GlUtils.createFloatBuffer(POSITION_COORDS);
        textureBuffer = GlUtils.createFloatBuffer(TEXTURE_COORDS);
    }

    private void disableAttribute(int loc) {
        GLES20.glDisableVertexAttribArray(loc);
    }

    public void release() {
        GlLogger.debug(TAG,"deleting program "+program);
        GLES20.glDeleteProgram(program);
        program = -1;
    }

    public void draw(int textureId) {
        draw(textureId, null,
                positionBuffer, 2,
                textureBuffer, 2);
    }
    public void draw(int textureId, float[] matrix,
                     FloatBuffer posBuffer, int posCompCount,
                     FloatBuffer texBuffer, int texCompCount) {
        //GL ES shader program
        GLES20.glUseProgram(program);
        // checkGlError throws on any pending error, so an error left by earlier GL code also
        // surfaces here.
        GlUtils.checkGlError("glUseProgram");

        //set坐标和纹理
        posBuffer.position(0);
        // Floats are tightly packed: the stride is components times 4 bytes, so 2 components give
        // an 8-byte stride.
        setVertexAttribute(posBuffer, positionLocation, posCompCount, posCompCount * 4);

        texBuffer.position(0);
        setVertexAttribute(texBuffer, textureCoordLocation, texCompCount, texCompCount * 4);


        setMatrix(matrix);

        bindTexture(textureId,textureUnitLocation);

        // The vertex count is the buffer limit divided by the component count, so the default 8
        // floats with 2 components draw 4 vertices.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0,posBuffer.limit() / posCompCount);
        GlUtils.checkGlError("glDrawArrays");

        // Disabling the arrays and unbinding afterwards keeps this draw's state out of other code
        // sharing the context.
        disableAttribute(positionLocation);
        disableAttribute(textureCoordLocation);
        //unbind texture and program
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
