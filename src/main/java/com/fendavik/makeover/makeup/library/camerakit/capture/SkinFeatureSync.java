/*
 * Feeds per-frame skin analysis into the AR edit manager's current plists. The constructor
 * installs a face filter on the frame source and registers this object as a camera component. Each
 * onSkinFrame call maps the first item's lip brightness and skin tone to values in 0..1. It writes
 * them as the lighten level of every mouth and parameter plist and commits each one.
 */
package com.fendavik.makeover.makeup.library.camerakit.capture;

import android.support.annotation.NonNull;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.AREditManager;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.MouthPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.ParamPlistData;
import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.PlistData;
import com.fendavik.makeover.makeup.library.camerakit.capture.frame.CameraFrameListener;
import com.fendavik.makeover.makeup.library.camerakit.capture.frame.CameraFrameSource;
import com.fendavik.makeover.makeup.library.camerakit.capture.frame.FaceFilter;
import com.fendavik.makeover.makeup.library.camerakit.capture.frame.SkinFrameData;
import com.fendavik.makeover.makeup.library.facedetector.feature.FaceFeatureAttribute;
import com.renvozo.core.skin.MTSkinData;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.camera.MTCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * Sync detected skin feature with renderer
 * 1.Lip brightness mapping to {@link MTSkinData#lipBrightLvl}(0~10)
 * 2.Skin tone intensity mapping to {@link MTSkinData#skinToneID}(0~39)
 */
public class SkinFeatureSync implements CameraFrameListener {
  private AREditManager editor;

  /**
   * Initialise SkinFeatureSync
   * @param cameraSetup to adds camera data callback
   * @param dataSource  get SkinData from
   * @param editor to apply the result to
   */
  public SkinFeatureSync(@NonNull MTCamera.Builder cameraSetup, @NonNull CameraFrameSource dataSource, @NonNull AREditManager editor) {
    this.editor = editor;
    dataSource.setFaceFilter(createFaceFilter());
    cameraSetup.addComponent(this);
  }

  /**
   * Returns true for every face but the first; for the first it returns false only when its race
   * attribute is BLACK.
   */
  private FaceFilter createFaceFilter() {
    return new FaceFilter() {
      @Override
      public boolean filter(@NonNull MTFaceData faceData, @NonNull MTFaceFeature feature) {
        ArrayList featureList = faceData.getFaceFeaturesOriginal();
        if (featureList.get(0) != feature) {
          return true;// only the first face is checked for race
        }
        return FaceFeatureAttribute.Race.get(feature) != FaceFeatureAttribute.Race.BLACK;
      }
    };
  }

  private void applySkinTone(SkinFrameData skinFrameData) {
    // The editor's plist list is read on every frame, so plists applied later through the editor
    // are picked up on the next frame.
    List<PlistData> plistDataList = editor.getDataList();
    float lipBrightness = 0;
    float skinTone = 0;
    // A null frame leaves both values at 0, so the mouth and parameter plists are committed with
    // lighten 0 rather than left unchanged.
    if (skinFrameData != null) {
      // Only the first item is used; other faces in the frame do not affect the result.
      SkinFrameData.SkinFrameItem skinFrameItem = skinFrameData.getItems().get(0);
      MTSkinData skinData = skinFrameItem.getSkinData();
      lipBrightness = SkinDataMapper.getLipBrightness(skinData);
      skinTone = SkinDataMapper.getSkinToneIntensity(skinData);
    }
    for (PlistData plistData : plistDataList) {
      if (plistData instanceof MouthPlistData) {
        ((MouthPlistData) plistData).setLighten(lipBrightness);
      }else if(plistData instanceof ParamPlistData){
        ((ParamPlistData) plistData).setLighten(skinTone);
      }else {
        // Other plist types are skipped without a commit.
        continue;
      }
      plistData.commit();
    }
  }

  @Override
  public boolean wantsData() {
    return true;
  }

  @Override
  public void bindCameraState(com.renvozo.library.camera.b.CameraStateHandle cameraState) {
  }

  @Override
  public void onSkinFrame(SkinFrameData skinFrameData) {
    applySkinTone(skinFrameData);
  }

  static class SkinDataMapper {
    static float getLipBrightness(MTSkinData skinData) {
      // A level of 7 gives 0.7; values outside 0..10 give 0.
      if (skinData.lipBrightLvl >= 0 && skinData.lipBrightLvl <= 10) {
        return skinData.lipBrightLvl / 10.0F;
      } else {
        return 0;
      }
    }

    static float getSkinToneIntensity(MTSkinData skinData) {
      // Tone IDs are grouped into ten buckets from 0.1 to 1.0; for example 26 gives 0.5 and 39
      // gives 1.0, while any ID not listed, such as 40 or -1, gives 0.
      switch (skinData.skinToneID) {
        case 0:
        case 1:
        case 2:
        case 8:
          return 0.1f;
        case 3:
        case 9:
        case 16:
        case 24:
          return 0.2f;
        case 4:
        case 10:
        case 25:
          return 0.3f;
        case 5:
        case 11:
        case 17:
        case 32:
          return 0.4f;
        case 6:
        case 12:
        case 18:
        case 26:
        case 33:
          return 0.5f;
        case 7:
        case 13:
        case 19:
        case 27:
        case 34:
          return 0.6f;
        case 14:
        case 20:
        case 28:
        case 35:
          return 0.7f;
        case 15:
        case 21:
        case 29:
        case 36:
          return 0.8f;
        case 22:
        case 30:
        case 37:
          return 0.9f;
        case 23:
        case 31:
        case 38:
        case 39:
          return 1.0f;
        default:
          return 0f;
      }
    }
  }
}
