package com.fendavik.makeover.makeup.library.arcorekit.renderer.impl.ar;

import android.content.Context;

import com.fendavik.makeover.makeup.library.arcorekit.QueueRunner;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.AREditManager;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.order.LayerOrder;
import com.fendavik.makeover.makeup.library.arcorekit.renderer.EffectRenderer;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;

import java.nio.ByteBuffer;

/**
 * AR makeup in the render chain: owns an AR kernel and the edit manager that loads and applies
 * plist data to it. The kernel stand-in draws nothing, so rendering passes the picture through.
 */
public class ArRenderer extends EffectRenderer {

    private final Context context;
    private final boolean offscreen;
    private final ARKernelInterfaceJNI kernel = new ARKernelInterfaceJNI();
    private final AREditManager editManager;
    private volatile boolean mirrored;
    private ByteBuffer faceDataBuffer;
    private int faceDataWidth;
    private int faceDataHeight;

    public ArRenderer(Context context, boolean offscreen, QueueRunner queueRunner) {
        this(context, offscreen, queueRunner, LayerOrder.DEFAULT);
    }

    public ArRenderer(Context context, boolean offscreen, QueueRunner queueRunner, LayerOrder layerOrder) {
        this.context = context == null ? null : context.getApplicationContext();
        this.offscreen = offscreen;
        this.editManager = new AREditManager(kernel, queueRunner, layerOrder == null ? LayerOrder.DEFAULT : layerOrder);
    }

    public AREditManager getEditManager() {
        return editManager;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public boolean isMirrored() {
        return mirrored;
    }

    /**
     * Pixels and face data the AR parts are fitted to.
     */
    public synchronized void setFaceDataInput(ByteBuffer buffer, int width, int height, MTFaceData faceData) {
        this.faceDataBuffer = buffer;
        this.faceDataWidth = width;
        this.faceDataHeight = height;
        dispatchFaceData(faceData);
    }

    public boolean isOffscreen() {
        return offscreen;
    }
}
