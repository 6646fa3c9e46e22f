/*
 * Singleton that supplies the list shown in the custom-makeup strip: a lazily created "none" entry
 * followed by the stored custom concretes. The none entry is one shared instance with id "-1" and
 * a FINISH download state. isNoneConcrete compares by reference, so only that exact object counts
 * as none.
 */
package com.fendavik.makeover.makeupselfie.camera.customconcrete;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeupcore.bean.CustomMakeupConcrete;
import com.fendavik.makeover.makeupcore.bean.download.DownloadState;
import com.fendavik.makeover.makeupcore.bean.download.DownloadStateHelper;
import com.fendavik.makeover.makeupselfie.makeupdata.CustomMakeupRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护定制模式Selection
 */
public class ConcreteSelection {
    private CustomMakeupConcrete noneConcrete;

    private ConcreteSelection() {
    }

    public static ConcreteSelection getInstance() {
        return ConcreteInstanceHolder.INSTANCE;
    }

    public boolean isNoneConcrete(CustomMakeupConcrete concrete) {
        return noneConcrete == concrete;
    }

    /**
     * 获取特殊造型none
     */
    public CustomMakeupConcrete getNoneConcrete() {
        // Created on first request and then reused, which keeps the reference check in
        // isNoneConcrete true for every later caller.
        if (noneConcrete == null) {
            noneConcrete = new CustomMakeupConcrete();
            noneConcrete.setConcreteId("-1");
            DownloadStateHelper.setState(noneConcrete, DownloadState.FINISH);
        }
        return noneConcrete;
    }

    /**
     * 获取none和造型列表
     */
    @NonNull
    public List<CustomMakeupConcrete> getConcretesWithNone() {
        List<CustomMakeupConcrete> concretes = new ArrayList<>();
        List<CustomMakeupConcrete> customs = CustomMakeupRepository.loadAllNewestFirst();
        // With no stored concretes the result is an empty list, without the none entry.
        if (!customs.isEmpty()) {
            concretes.add(getNoneConcrete());
            concretes.addAll(customs);
        }
        return concretes;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first loaded, which happens on the first
     * getInstance call.
     */
    private static final class ConcreteInstanceHolder {
        private static final ConcreteSelection INSTANCE = new ConcreteSelection();
    }
}
