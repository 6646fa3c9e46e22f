/*
 * Keeps track of whether the bundled makeup materials are ready on storage, and starts the
 * one-time import when they are not. The constructor registers an EventBus subscriber, then checks
 * the copy state that MaterialCopier saves. If a copy must start, a worker thread parses the local
 * part JSON and the theme makeup, then copies and unzips the asset package, which ends by posting
 * a MaterialCopyEvent. The subscriber receives that event on the main thread, updates loaded and
 * calls the listener. Callers must call unregister when done, or the bus keeps the subscriber and,
 * through it, this loader.
 */
package com.fendavik.makeover.makeupeditor.material.local;

import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupcore.util.ThreadUtils;
import com.fendavik.makeover.makeupcore.widget.toast.ToastUtils;
import com.fendavik.makeover.makeupeditor.R;
import com.fendavik.makeover.makeupeditor.material.local.part.LocalMaterialParseUtil;
import com.fendavik.makeover.makeupeditor.material.thememakeup.helper.ThemeMakeupJsonLoader;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.data.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 本地素材控制类
 *
 */
public class LocalMaterialLoader {

    private static final String TAG = "Debug_" + LocalMaterialLoader.class.getSimpleName();

    private boolean loaded;

    private LoadListener listener;

    private CopyEventSubscriber subscriber;

    public LocalMaterialLoader(LoadListener listener) {
        super();
        subscriber = new CopyEventSubscriber();
        this.listener = listener;
        // Registered before prepareMaterials so that the result event from the worker thread
        // cannot be posted before anything is listening.
        EventBus.getDefault().register(subscriber);
        loaded = prepareMaterials();
        if (!loaded && this.listener != null) {
            this.listener.onNotLoaded();
        }
    }

    /**
     * 准备素材
     */
    private boolean prepareMaterials() {
        // State 1 means a copy is already running; its result arrives later through the
        // subscriber, so this reports not loaded for now.
        int copyState = MaterialCopier.getCopyState();
        if (copyState == 1) {
            return false;
        }
        // A saved state is not trusted if the unpacked MakeUpMaterial folder is gone, so the state
        // is reset to force a fresh copy.
        if (!FileUtils.exists(StoragePaths.MATERIAL_DIR + "/MakeUpMaterial")) {
            copyState = 0;
            MaterialCopier.setCopyState(0);
        }
        if (copyState == 0) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    //在复制素材时，解析本地的小组件（分部位的妆容文件）
                    LocalMaterialParseUtil.parse();
                    ThemeMakeupJsonLoader.parseInnerMakeup();

                    MaterialCopier.copyMaterialsIfNeeded();
                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * 素材是否正在拷贝中
     */
    public boolean isCopyingMaterials() {
        return MaterialCopier.getCopyState() == 1;
    }

    public void unregister() {
        EventBus.getDefault().unregister(subscriber);
    }

    public interface LoadListener {
        /**
         * 素材拷贝结束
         *
         * @param status 是否拷贝成功
         */
        void onResult(boolean status);

        /**
         * 没有加载到素材数据
         */
        void onNotLoaded();
    }

    public class CopyEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(MaterialCopyEvent e) {
            if (e != null && e.isSuccess()) {
                Debug.info(TAG, "onEventMainThread()...Material Copy Success!");
                // A failed event leaves loaded unchanged, and onResult receives whatever value it
                // currently holds.
                loaded = true;
            } else {
                ToastUtils.show(R.string.material_fail_tip);
            }
            if (listener != null) {
                listener.onResult(loaded);// 该方法必须实现，这个方法会通知用户你素材是否拷贝成功
            }
        }
    }

}
