package com.fendavik.makeover.makeup.provider;

import android.support.v4.content.FileProvider;

/**
 * 自定义 content provider
 */
public class MakeupProvider extends FileProvider {
}
