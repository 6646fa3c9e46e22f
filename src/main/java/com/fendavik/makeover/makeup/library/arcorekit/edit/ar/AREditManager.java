/*
 * Coordinates edits to kernel plist data: editors hand it an ActionSequence, it records the
 * affected PlistData in a shared list, then runs native loading and applying through a QueueRunner
 * before rendering a frame. Each frame calls the kernel's beginFrame, applies the sequence's
 * actions, re-stamps every recorded item with the layer index from LayerOrder, feeds every item to
 * each registered LayerHandler, and calls endFrame. After the frame it refreshes one
 * ARSegmentState per segment type, and at most one supported type ends up enabled. The data list
 * is synchronized and copied on read, and handlers sit in a copy-on-write list, so frame tasks can
 * iterate while callers add entries.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.QueueRunner;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.ActionSequence;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.a.PlistOperation;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.handler.LayerHandler;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.order.LayerOrder;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.segment.ARSegmentState;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.segment.ARSegmentType;
import com.fendavik.makeover.makeup.library.arcorekit.util.ListUtils;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPlistDataInterfaceJNI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AREditManager {
    private ARKernelInterfaceJNI kernel;
    private QueueRunner dispatcher;

    // 状态类
    private HashMap<ARSegmentType, ARSegmentState> segmentStates;
    /**
     * Every PlistData the actions have collected; code iterating it must hold its lock, as
     * applyDataItems and notifyListeners do.
     */
    private final List<PlistData> dataList;
    /**
     * Maps a data item's type and instance to the layer index written into its native data on each
     * frame.
     */
    private LayerOrder encoder;

    // 监听类
    private CopyOnWriteArrayList<LayerHandler> listeners;
    /**
     * Single callback run after a frame's actions are applied; when null, nobody is told.
     */
    private Listener listener;

    public AREditManager(@NonNull ARKernelInterfaceJNI kernel,
                         @NonNull QueueRunner dispatcher,
                         @NonNull LayerOrder encoder) {
        this.segmentStates = new HashMap<>(ARSegmentType.values().length);
        this.dataList = Collections.synchronizedList(new ArrayList<PlistData>());
        this.listeners = new CopyOnWriteArrayList<>();

        this.kernel = kernel;
        this.dispatcher = dispatcher;
        this.encoder = encoder;

        // Pre-populates a state for every segment type; isSegmentEnabled and updateSegmentStates
        // rely on get never returning null.
        for (ARSegmentType value : ARSegmentType.values()) {
            segmentStates.put(value, new ARSegmentState());
        }
    }

    // ------------------------ 调度分发 ------------------------

    private void dispatchCommand(@NonNull ActionSequence sequence, boolean forceRender) {
        final List<PlistOperation> actions = sequence.getActions();
        // When ListUtils reports the action list empty, nothing is collected and no frame is
        // rendered.
        if (ListUtils.isEmpty(actions)) {
            return;
        }

        // 1. collect
        boolean needLoad = false;
        // Collection runs on the calling thread before any task is posted, so dataList already
        // reflects the sequence when the frame runs.
        for (PlistOperation action : actions) {
            if (action instanceof PlistOperation.JniLoadable) {
                needLoad = true;
            }

            action.collectTo(dataList);
        }

        // Shared by every path below; it runs inside renderFrame between beginFrame and the data
        // push, so onUpdated fires before layers are re-stamped and handlers are notified.
        final Runnable applyTask = new Runnable() {
            @Override
            public void run() {
                // 2. apply
                for (PlistOperation action : actions) {
                    if (action instanceof PlistOperation.JniApplicable) {
                        ((PlistOperation.JniApplicable) action).apply(kernel);
                    }
                }
                if (listener != null) {
                    listener.onUpdated();
                }
            }
        };

        // If any action needs native loading, all loads run first in a task posted through
        // postOnThread, and only then is the apply task queued for a frame, so loads always come
        // before applies of the same sequence.
        if (needLoad) {
            postToWorker(new Runnable() {
                @Override
                public void run() {
                    for (PlistOperation action : actions) {
                        if (action instanceof PlistOperation.JniLoadable) {
                            ((PlistOperation.JniLoadable) action).load(kernel);
                        }
                    }
                    scheduleRender(applyTask);
                }
            });
        } else {
            // 3. schedule if not load
            if (forceRender) {
                // forceRender renders synchronously on the calling thread instead of queueing;
                // resetData takes this path.
                renderFrame(applyTask);
            } else {
                scheduleRender(applyTask);
            }
        }
    }

    /**
     * Skips items that are null or have no native data; otherwise writes the LayerOrder index for
     * the item's type and instance.
     */
    private void pushData(PlistData data) {
        if (data == null) {
            return;
        }

        ARKernelPlistDataInterfaceJNI kernelData = data.getNativeData();
        if (kernelData == null) {
            return;
        }

        kernelData.setLayer(encoder.indexFor(data.getType(), data));
    }

    private void scheduleRender(@NonNull final Runnable task) {
        // The whole frame, not just the task, is deferred to the dispatcher's runOnThread queue.
        postToRenderThread(new Runnable() {
            @Override
            public void run() {
                renderFrame(task);
            }
        });
    }

    /**
     * Order matters. kernel.beginFrame() runs first and kernel.endFrame() runs after listeners are notified.
     * Apply, data push and notification all run between them.
     */
    private void renderFrame(@NonNull Runnable task) {
        kernel.beginFrame();
        task.run();
        applyDataItems();
        notifyListeners();
        kernel.endFrame();

        // update the segments available state
        updateSegmentStates();
    }

    private void postToWorker(Runnable task) {
        dispatcher.postOnThread(task);
    }

    private void postToRenderThread(Runnable task) {
        dispatcher.runOnThread(task);
    }

    // ------------------------ 同步数据 ------------------------

    private void applyDataItems() {
        // Held for the whole loop so the list cannot change mid-iteration; each item only has its
        // layer reassigned.
        synchronized (dataList) {
            for (PlistData data : dataList) {
                pushData(data);
            }
        }
    }

    // ------------------------ 监听数据 ------------------------

    private void notifyListeners() {
        if (listeners.isEmpty()) {
            return;
        }

        // Each handler gets a full pass: reset, then every recorded item in list order, then
        // release; the lock is taken per handler, so items added between two handlers are seen
        // only by the later ones.
        for (LayerHandler listener : listeners) {
            listener.reset();

            synchronized (dataList) {
                for (PlistData data : dataList) {
                    listener.apply(data);
                }
            }

            listener.release();
        }
    }

    private void updateSegmentStates() {
        // Walks types in declaration order and latches once a supported type is found, disabling
        // every later type. Example with three types where only the second and third are
        // supported: the first ends enabled=false, the second enabled=true, the third
        // enabled=false.
        boolean lastAvailable = false;
        for (ARSegmentType type : ARSegmentType.values()) {
            ARSegmentState state = segmentStates.get(type);

            boolean supported;
            switch (type) {
                case BODY:
                    supported = kernel.isBodySegmentationSupported();
                    break;
                case HAIR:
                    supported = kernel.isHairSegmentationSupported();
                    break;
                case SKY:
                    supported = kernel.isSkySegmentationSupported();
                    break;
                // Any type without a kernel query counts as unsupported.
                default:
                    supported = false;
                    break;
            }
            state.setSupported(supported);

            // set the first supported status
            if (lastAvailable) {
                state.setEnabled(false);
            } else {
                lastAvailable = state.isSupported();
                state.setEnabled(lastAvailable);
            }
        }
    }

    // ------------------------ public ------------------------

    public interface Listener {
        void onUpdated();
    }

    public List<PlistData> getDataList() {
        // Returns a snapshot copy; changes to it do not reach the manager.
        return new ArrayList<>(dataList);
    }

    public void dispatch(@NonNull ActionSequence sequence) {
        dispatchCommand(sequence, false);
    }

    public boolean isSegmentEnabled(@NonNull ARSegmentType type) {
        ARSegmentState state = segmentStates.get(type);
        // Reflects the state computed after the most recent frame.
        return state.isEnabled();
    }

    public void addListener(LayerHandler listener) {
        // Duplicates are not filtered, so a handler added twice gets two passes per frame.
        listeners.add(listener);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void clearData() {
        // Does nothing when no data was collected; otherwise queues an unload sequence through the
        // normal deferred path.
        if (dataList.isEmpty()) {
            return;
        }

        ActionSequence sequence = new ActionSequence.Builder().addUnload().build();
        dispatch(sequence);
    }

    public void resetData() {
        // Unlike clearData, dispatches a delete sequence with forceRender, so unless an action in
        // it needs loading the frame renders right away on the calling thread.
        if (dataList.isEmpty()) {
            return;
        }

        ActionSequence sequence = new ActionSequence.Builder().addDelete().build();
        dispatchCommand(sequence, true);
    }

}
