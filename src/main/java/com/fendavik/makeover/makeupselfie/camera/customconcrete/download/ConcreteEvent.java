/*
 * Carries one CustomMakeupConcrete through the default EventBus. CustomConcreteDownloadTask posts
 * it whenever that concrete's download state or progress may have changed.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete.download;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;

public class ConcreteEvent {
    private CustomMakeupConcrete concrete;

    public ConcreteEvent(CustomMakeupConcrete concrete) {
        this.concrete = concrete;
    }

    public CustomMakeupConcrete getConcrete() {
        return concrete;
    }
}
