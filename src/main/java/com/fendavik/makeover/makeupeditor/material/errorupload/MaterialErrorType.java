package com.fendavik.makeover.makeupeditor.material.errorupload;

/**
 * Kinds of material errors that are reported.
 */
public enum MaterialErrorType {
    ZIP_DOWNLOAD_FAILED,
    ZIP_UNZIP_FAILED,
    MATERIAL_ID_ERROR,
    MAKEUP_ID_ERROR
}
