/*
 * Turns a material file name into parsed plist data read from the material storage folder. Each
 * public loader first calls resolveFile, which creates the folder if needed and checks that the
 * file exists, and returns null as soon as that fails. Otherwise the absolute path goes to
 * PlistDataFactory.DEFAULT, inside a typed spec for items and mouth items or as a bare path for
 * color extras.
 */
package com.fendavik.makeover.makeupeditor.material;

import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ARPlistDataType;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistDataFactory;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.extra.MakeupPartColor;
import com.fendavik.makeover.makeupcore.storage.StoragePaths;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;

import java.io.File;

public class MaterialLoader {
    public static ParamPlistData loadItem(final ARPlistDataType type,
                                     final String fileName) {
        String path = resolveFile(fileName);
        if (path == null) {
            return null;
        }

        final PlistDataFactory.PlistDataSpec spec = new PlistDataFactory.PlistDataSpec.PlistDataBuilder()
                .setType(type)
                .setPath(path)
                .setSubPath(StoragePaths.MATERIAL_DIR)
                .build();
        // The factory result is cast to ParamPlistData, so the given type must map to a
        // ParamPlistData subclass or the cast throws ClassCastException.
        final ParamPlistData item = (ParamPlistData) PlistDataFactory.DEFAULT.create(spec);
        return item;
    }

    public static MakeupPartColor loadExtra(final String fileName) {
        String fullPath = resolveFile(fileName);
        if (fullPath == null) {
            return null;
        }

        MakeupPartColor extra = PlistDataFactory.DEFAULT.createExtra(fullPath);
        return extra;
    }

    public static MouthPlistData loadMouthItem(final String fileName, MouthType type) {
        String path = resolveFile(fileName);
        if (path == null) {
            return null;
        }

        // Same spec as loadItem, but the data type is fixed to MOUTH and the mouth variant is
        // taken from type, so a null type throws NullPointerException here.
        final PlistDataFactory.PlistDataSpec spec = new PlistDataFactory.PlistDataSpec.PlistDataBuilder()
                .setType(ARPlistDataType.MOUTH)
                .setMouthType(type.getARMouthType())
                .setPath(path)
                .setSubPath(StoragePaths.MATERIAL_DIR)
                .build();
        final MouthPlistData item = (MouthPlistData) PlistDataFactory.DEFAULT.create(spec);
        return item;
    }

    @Nullable
    private static String resolveFile(String fileName) {
        // A folder created here is empty, so the file check below then returns null; a false from
        // mkdirs returns null at once.
        final File folder = new File(StoragePaths.MATERIAL_DIR);
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                return null;
            }
        }

        final File file = new File(folder, fileName);
        if (!file.exists()) {
            return null;
        }

        return file.getAbsolutePath();
    }
}
