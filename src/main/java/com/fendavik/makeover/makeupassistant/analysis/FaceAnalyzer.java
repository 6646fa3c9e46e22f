/*
 * Runs face detection on a bitmap and, only when exactly one face is found, turns native
 * face-shape or skin analysis output into AnalysisNativeResult entries. It stores them in the
 * AnalysisRepository singleton, keyed by the same string set as each entry's position. Both public
 * entry points create and init their own attribute detector with the shared attributeTypes and
 * return the face count, so a caller can tell zero or several faces from a completed run.
 * analyzeFacialFeatures gathers text descriptions per facial part from MTFaceAnalysis. analyzeSkin
 * runs one base skin analysis and then several model tasks that all write into one MTSkinData,
 * whose fields are mapped into counts, flag arrays, codes and levels.
 */
package com.fendavik.makeover.makeupassistant.analysis;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.fendavik.makeover.makeup.library.facedetector.FaceDetector;
import com.fendavik.makeover.makeup.library.facedetector.feature.FaceFeatureAttribute;
import com.fendavik.makeover.makeupassistant.bean.AnalysisNativeResult;
import com.fendavik.makeover.makeupassistant.bean.NumberCountBean;
import com.fendavik.makeover.makeupassistant.bean.PandaEyeBean;
import com.fendavik.makeover.makeupassistant.bean.SensitiveBean;
import com.fendavik.makeover.makeupassistant.bean.SkinAnalysisNativeResult;
import com.fendavik.makeover.makeupassistant.bean.wrinkle.ServerWrikleBean;
import com.fendavik.makeover.makeupassistant.data.AnalysisRepository;
import com.fendavik.makeover.makeupcore.util.ListUtils;
import com.fendavik.makeover.makeupfacedetector.FaceAttributeDetectors;
import com.fendavik.mtfaceanalysis.MTFaceAnalysis;
import com.renvozo.core.skin.MTSkinData;
import com.renvozo.core.skin.MteSkinAnalysis;
import com.renvozo.core.skin.MteSkinAnalysisDL;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.face.bean.MTFaceFeature;
import com.renvozo.face.detect.feature.MTAttributeDetector;
import com.renvozo.face.ext.MTFaceData;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceAnalyzer {

    /**
     * This list goes to both detect requests. analyzeSkin reads the age and gender attributes from
     * the detected face, and analyzeFacialFeatures passes the attribute map on to MTFaceAnalysis.
     */
    private static MTAttributeDetector.MTAttributeType[] attributeTypes = new MTAttributeDetector.MTAttributeType[]{
            MTAttributeDetector.MTAttributeType.AGE,
            MTAttributeDetector.MTAttributeType.GENDER,
            MTAttributeDetector.MTAttributeType.RACE,
            MTAttributeDetector.MTAttributeType.JAW,
            MTAttributeDetector.MTAttributeType.CHEEK,
            MTAttributeDetector.MTAttributeType.EYELID,
    };

    /**
     * Returns the detected face count. Analysis runs only for a count of 1. If it succeeds, nine
     * results are written to the repository; if it fails, only an error is logged. The count is
     * returned either way.
     */
    public static int analyzeFacialFeatures(Bitmap bitmap) {

        FaceDetector faceDetector = FaceAttributeDetectors.createAttributeDetector();
        faceDetector.init();
        MTFaceData detectResult = faceDetector.newRequest().setBitmap(bitmap).setAttributeTypes(attributeTypes).detect();

        int faceCount = detectResult.getFaceCounts();
        // A count of 0 or 2 or more skips analysis, so the repository keeps whatever it held
        // before.
        if (faceCount == 1) {
            MTFaceAnalysis faceAnalysis = new MTFaceAnalysis(BaseApplication.getApplication());
            MTFaceFeature mtFaceFeature = detectResult.getFaceFeaturesOriginal().get(0);
            // The native call takes parallel arrays with one slot per face. The face count of 1
            // must match their length, and the point count must equal facePoints.length.
            boolean isAnalysisSuccess = faceAnalysis.analyseFaces(
                    bitmap,
                    1,
                    new RectF[]{mtFaceFeature.faceBounds},
                    new PointF[][]{mtFaceFeature.facePoints},
                    mtFaceFeature.facePoints.length,
                    new HashMap[]{mtFaceFeature.attributes});

            // Each block below builds a result whose position string is reused as its repository
            // key at the end.
            if (isAnalysisSuccess) {
                AnalysisNativeResult eyeBrowResult = new AnalysisNativeResult();
                eyeBrowResult.setPosition("eyebrow");
                ArrayList<String> eyeBrowList = new ArrayList<>();
                addOrganDescription(faceAnalysis, eyeBrowList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYEBROW_TYPE);
                addOrganDescription(faceAnalysis, eyeBrowList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYEBROW_THICK);
                addOrganDescription(faceAnalysis, eyeBrowList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYEBROW_DISTRIBUTED);
                addOrganDescription(faceAnalysis, eyeBrowList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYEBROW_SPACING);
                eyeBrowResult.setResult(eyeBrowList);

                AnalysisNativeResult eyeResult = new AnalysisNativeResult();
                eyeResult.setPosition("eye");
                ArrayList<String> eyeList = new ArrayList<>();
                addOrganDescription(faceAnalysis, eyeList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYE_AREA);
                eyeResult.setResult(eyeList);

                AnalysisNativeResult eyeDistanceResult = new AnalysisNativeResult();
                eyeDistanceResult.setPosition("eye_distance");
                ArrayList<String> eyeDistanceList = new ArrayList<>();
                addOrganDescription(faceAnalysis, eyeDistanceList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_EYE_SPACING);
                eyeDistanceResult.setResult(eyeDistanceList);

                AnalysisNativeResult eyeLidResult = new AnalysisNativeResult();
                eyeLidResult.setPosition("eyelids");
                // The eyelid state comes from the detector's attributes, read via getFaceFeautures
                // rather than the original features, and not from faceAnalysis.
                FaceFeatureAttribute.Eyelid.EyelidState eyelidState =
                        FaceFeatureAttribute.Eyelid.get(detectResult.getFaceFeautures().get(0));
                ArrayList<String> eyelidsList = new ArrayList<>();
                addEyelidDescriptions(eyelidState, eyelidsList);
                eyeLidResult.setResult(eyelidsList);

                AnalysisNativeResult lipResult = new AnalysisNativeResult();
                lipResult.setPosition("lip_type");
                ArrayList<String> lipList = new ArrayList<>();
                addOrganDescription(faceAnalysis, lipList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_LIPS_THICKNESS);
                addOrganDescription(faceAnalysis, lipList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_LIPPEAK);
                lipResult.setResult(lipList);

                AnalysisNativeResult noseResult = new AnalysisNativeResult();
                noseResult.setPosition("nose_type");
                ArrayList<String> noseList = new ArrayList<>();
                addOrganDescription(faceAnalysis, noseList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_NOSEWING);
                noseResult.setResult(noseList);

                AnalysisNativeResult cheekResult = new AnalysisNativeResult();
                cheekResult.setPosition("cheek_bones");
                ArrayList<String> cheekList = new ArrayList<>();
                addOrganDescription(faceAnalysis, cheekList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_CHEEK);
                cheekResult.setResult(cheekList);

                AnalysisNativeResult chinResult = new AnalysisNativeResult();
                chinResult.setPosition("chin");
                ArrayList<String> chinList = new ArrayList<>();
                addOrganDescription(faceAnalysis, chinList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_CHIN);
                chinResult.setResult(chinList);

                AnalysisNativeResult faceTypeResult = new AnalysisNativeResult();
                faceTypeResult.setPosition("face");
                ArrayList<String> faceTypeList = new ArrayList<>();
                addOrganDescription(faceAnalysis, faceTypeList, MTFaceAnalysis.ORGANS_ITEM.ORGANS_ITEM_FACETYPE);
                faceTypeResult.setResult(faceTypeList);

                // All results are written only after every list is built, so a run stores either
                // all nine keys or none.
                AnalysisRepository.getInstance().putResult("eye_distance", eyeDistanceResult);
                AnalysisRepository.getInstance().putResult("eyebrow", eyeBrowResult);
                AnalysisRepository.getInstance().putResult("eye", eyeResult);
                AnalysisRepository.getInstance().putResult("eyelids", eyeLidResult);
                AnalysisRepository.getInstance().putResult("lip_type", lipResult);
                AnalysisRepository.getInstance().putResult("nose_type", noseResult);
                AnalysisRepository.getInstance().putResult("cheek_bones", cheekResult);
                AnalysisRepository.getInstance().putResult("chin", chinResult);
                AnalysisRepository.getInstance().putResult("face", faceTypeResult);
            } else {
                Debug.e("Debug_Facial_Feature", "analysisFacial failed!");
            }
        }

        return faceCount;
    }

    /**
     * A null list counts as 0, so a missing native list gives a count of zero instead of an
     * exception.
     */
    private static int sizeOf(List list) {
        return list == null ? 0 : list.size();
    }

    /**
     * Always adds exactly two entries, first eyelid then second, whatever codes FeatureCodes
     * returns.
     */
    private static void addEyelidDescriptions(FaceFeatureAttribute.Eyelid.EyelidState eyelidState, List<String> eyelidsList) {
        String prefixDesc = FeatureCodes.eyelidTypeCode(eyelidState.firstEyelid());
        String suffix = FeatureCodes.eyelidTypeCode(eyelidState.secondEyelid());
        eyelidsList.add(prefixDesc);
        eyelidsList.add(suffix);
    }

    /**
     * getResults(1)[0] gives the map for the single analysed face. Unknown items and empty
     * descriptions are skipped, so the eyebrow list, fed by four items, may hold anywhere from 0
     * to 4 strings.
     */
    private static void addOrganDescription(final MTFaceAnalysis faceAnalysis,
                                            final List<String> list,
                                            final MTFaceAnalysis.ORGANS_ITEM organs) {
        final MTFaceAnalysis.ORGANS_ITEM_RESULT itemResult = faceAnalysis.getResults(1)[0].get(organs);
        Debug.a("Debug_Facial_Feature", "analysisFacialPart()...organs=" + organs + ",itemResult=" + itemResult);
        if (itemResult == MTFaceAnalysis.ORGANS_ITEM_RESULT.ITEM_UNKNOWNED)
            return;

        final String description = itemResult.getDescription();
        if (!TextUtils.isEmpty(description))
            list.add(description);
    }

    /**
     * Each call builds a new model instance and loads its model from the app assets before
     * analysing. Its output goes into the shared skinData, which the caller reads afterwards.
     */
    private static void runSkinTask(MteSkinAnalysisDL.TaskType
                                            taskType, NativeBitmap nativeBitmap, ArrayList<PointF> detectPoints, MTSkinData skinData) {
        MteSkinAnalysisDL skinAnalysisDL = new MteSkinAnalysisDL(taskType);
        skinAnalysisDL.loadModel(MteSkinAnalysisDL.getAssetsModelDir(), com.renvozo.library.util.a.ResourceHelper.getAssets());
        skinAnalysisDL.analysis(nativeBitmap, detectPoints, skinData);
        Debug.a("Debug_Facial_Feature", "skinAnalysisDL()...taskType=" + taskType);
    }

    /**
     * Returns the face count; the skin pipeline runs and results are stored only when it is 1. The
     * same native bitmap is shared by every analysis step and recycled before any return.
     */
    public static int analyzeSkin(Bitmap bitmap) {
        int faceCount;
        // The native copy is made before detection, so the early return below must recycle it too.
        NativeBitmap nativeBitmap = NativeBitmap.createBitmap(bitmap);

        FaceDetector faceDetector = FaceAttributeDetectors.createAttributeDetector();
        faceDetector.init();
        MTFaceData detectResult = faceDetector.newRequest().setBitmap(bitmap).setAttributeTypes(attributeTypes).detect();
        faceCount = detectResult.getFaceCounts();
        if (faceCount != 1) {
            if (!nativeBitmap.isRecycled()) {
                nativeBitmap.recycle();
            }
            return faceCount;
        }

        MTFaceFeature mtFaceFeature = detectResult.getFaceFeaturesOriginal().get(0);
        int age = FaceFeatureAttribute.getAge(mtFaceFeature);
        FaceFeatureAttribute.Gender gender = FaceFeatureAttribute.Gender.get(mtFaceFeature);
        ArrayList<PointF> detectPoints = new ArrayList<>(Arrays.asList(mtFaceFeature.facePoints));
        // The base analysis creates mainSkinData. The model tasks and classifiers that follow add
        // their findings into this same object, so it must run first.
        MTSkinData mainSkinData = MteSkinAnalysis.skinAnalysis(nativeBitmap, null, null, detectPoints, null);

        runSkinTask(MteSkinAnalysisDL.TaskType.Type_PandaEye_FINEGRAINED_CLASSIFIER, nativeBitmap, detectPoints, mainSkinData);
        runSkinTask(MteSkinAnalysisDL.TaskType.Type_SkinTone_Match, nativeBitmap, detectPoints, mainSkinData);
        runSkinTask(MteSkinAnalysisDL.TaskType.Type_EyeWrinkle, nativeBitmap, detectPoints, mainSkinData);
        runSkinTask(MteSkinAnalysisDL.TaskType.Type_CrowsFeed, nativeBitmap, detectPoints, mainSkinData);
        runSkinTask(MteSkinAnalysisDL.TaskType.Type_NasolabialFolds, nativeBitmap, detectPoints, mainSkinData);
        runSkinTask(MteSkinAnalysisDL.TaskType.Type_ForeheadWrinkle, nativeBitmap, detectPoints, mainSkinData);
        runSkinTask(MteSkinAnalysisDL.TaskType.Type_Flaw_V4_Back, nativeBitmap, detectPoints, mainSkinData);
        runSkinTask(MteSkinAnalysisDL.TaskType.Type_Pores_Back, nativeBitmap, detectPoints, mainSkinData);
        runSkinTask(MteSkinAnalysisDL.TaskType.Type_ROSACEA, nativeBitmap, detectPoints, mainSkinData);
        // Skin type classification uses the detected age, and the sensitivity analysis is told
        // whether the face was classed as female.
        MteSkinAnalysis.skinTypeClassifer(nativeBitmap, detectPoints, age, mainSkinData, false);
        MteSkinAnalysis.skinSensitiveAnalysis(nativeBitmap, detectPoints, gender == FaceFeatureAttribute.Gender.FEMALE, mainSkinData);

        // Despite the variable name, these are flawRects, paired by index with flawLabels. They
        // are split only when both are non-empty and equal in length; otherwise both output lists
        // stay empty and the acne and spot counts are 0. Labels [pimple_acne, spot, papule] give
        // two acne rects and one spot rect, and any other label is dropped.
        ArrayList<RectF> blackHeadsRects = mainSkinData.flawRects;
        ArrayList<MTSkinData.FLECK_TYPE> flecksLabels = mainSkinData.flawLabels;

        ArrayList<RectF> acneAcneMarkRects = new ArrayList<>();
        ArrayList<RectF> fleckMarkRects = new ArrayList<>();
        if (!ListUtils.isEmpty(blackHeadsRects) && !ListUtils.isEmpty(flecksLabels) && blackHeadsRects.size() == flecksLabels.size()) {
            for (int i = 0; i < flecksLabels.size(); i++) {
                if (flecksLabels.get(i) == MTSkinData.FLECK_TYPE.fleck_pimple_acne
                        || flecksLabels.get(i) == MTSkinData.FLECK_TYPE.fleck_papule
                        || flecksLabels.get(i) == MTSkinData.FLECK_TYPE.fleck_tophus) {
                    acneAcneMarkRects.add(blackHeadsRects.get(i));
                } else if (flecksLabels.get(i) == MTSkinData.FLECK_TYPE.fleck_spot) {
                    fleckMarkRects.add(blackHeadsRects.get(i));
                }
            }
        }

        SkinAnalysisNativeResult skinAnalysisResult = new SkinAnalysisNativeResult();
        skinAnalysisResult.setBlackHeadsRects(mainSkinData.blackHeadsRects);
        skinAnalysisResult.setBlackHeadPathPoints(mainSkinData.blackHeadPathPoints);
        skinAnalysisResult.setHasBlackEyeLeft(mainSkinData.hasBlackEyeLeft);
        skinAnalysisResult.setHasBlackEyeRight(mainSkinData.hasBlackEyeRight);
        skinAnalysisResult.setLeftBlackEyePathPoints(mainSkinData.leftBlackEyePathPoints);
        skinAnalysisResult.setRightBlackEyePathPoints(mainSkinData.rightBlackEyePathPoints);
        skinAnalysisResult.setHasCrowFeedLeft(mainSkinData.hasCrowFeedLeft);
        skinAnalysisResult.setLeftCrowFeedPathPoints(mainSkinData.leftCrowFeedPathPoints);
        skinAnalysisResult.setHasCrowFeedRight(mainSkinData.hasCrowFeedRight);
        skinAnalysisResult.setRightCrowFeedPathPoints(mainSkinData.rightCrowFeedPathPoints);
        skinAnalysisResult.setHasWrinkleLeft(mainSkinData.hasWrinkleLeft);
        skinAnalysisResult.setLeftEyeWrinklePathPoints(mainSkinData.leftEyeWrinklePathPoints);
        skinAnalysisResult.setHasWrinkleRight(mainSkinData.hasWrinkleRight);
        skinAnalysisResult.setRightEyeWrinklePathPoints(mainSkinData.rightEyeWrinklePathPoints);
        //痘痘，丘疹，结节
        skinAnalysisResult.setAcneAcneMarkRects(acneAcneMarkRects);
        //斑点
        skinAnalysisResult.setFleckMarkRects(fleckMarkRects);
        skinAnalysisResult.setHasNasolabialFoldsLeft(mainSkinData.hasNasolabialFoldsLeft);
        skinAnalysisResult.setHasNasolabialFoldsRight(mainSkinData.hasNasolabialFoldsRight);
        skinAnalysisResult.setLeftNasolabialFoldsPath(mainSkinData.leftNasolabialFoldsPath);
        skinAnalysisResult.setRightNasolabialFoldsPath(mainSkinData.rightNasolabialFoldsPath);
        skinAnalysisResult.setHasForeHeadWrinkle(mainSkinData.hasForeHeadWrinkle);
        skinAnalysisResult.setForeHeadWrinklePathPoints(mainSkinData.foreHeadWrinklePathPoints);
        // The face rect is the detector's original bounds for the single face.
        skinAnalysisResult.setFaceRect(mtFaceFeature.faceBounds);

        AnalysisRepository.getInstance().setSkinAnalysisResult(skinAnalysisResult);

        AnalysisNativeResult genderResultObject = new AnalysisNativeResult();
        genderResultObject.setPosition("sex");
        // MALE maps to 1, and every other gender value, including FEMALE, maps to 2.
        genderResultObject.setResult(gender == FaceFeatureAttribute.Gender.MALE ? 1 : 2);
        AnalysisRepository.getInstance().putResult("sex", genderResultObject);

        AnalysisNativeResult darkCirclesNativeResult = new AnalysisNativeResult();
        darkCirclesNativeResult.setPosition("dark_circles");

        // position flags: [left, right]
        Map<MTSkinData.PANDAEYE_TYPE, PandaEyeBean> leftEye = new HashMap<>(3);
        // Each left-eye type becomes a bean with position [1, 0], using the level at the same
        // index in leftBlackEyeLevel.
        if (mainSkinData.hasBlackEyeLeft && mainSkinData.leftBlackEyeType != null
                && !mainSkinData.leftBlackEyeType.isEmpty()) {
            int size = mainSkinData.leftBlackEyeType.size();
            for (int i = 0; i < size; i++) {
                String type = FeatureCodes.pandaEyeTypeCode(mainSkinData.leftBlackEyeType.get(i));
                int level = FeatureCodes.pandaEyeLevelCode(mainSkinData.leftBlackEyeLevel.get(i));
                PandaEyeBean eyesInfo = new PandaEyeBean(type, level, new int[]{1, 0});
                leftEye.put(mainSkinData.leftBlackEyeType.get(i), eyesInfo);
            }
        }
        // Right-eye types merge into the same map. A type already seen on the left keeps the
        // higher level and has its right flag set, giving [1, 1]; a new type gets [0, 1]. For
        // example, left type A at level 2 and right type A at level 3 produce one bean for A at
        // level 3 with [1, 1].
        if (mainSkinData.hasBlackEyeRight && mainSkinData.rightBlackEyeType != null && !mainSkinData.rightBlackEyeType.isEmpty()) {
            int size = mainSkinData.rightBlackEyeType.size();
            for (int i = 0; i < size; i++) {
                String type = FeatureCodes.pandaEyeTypeCode(mainSkinData.rightBlackEyeType.get(i));
                int level = FeatureCodes.pandaEyeLevelCode(mainSkinData.rightBlackEyeLevel.get(i));
                PandaEyeBean eyesInfo = leftEye.get(mainSkinData.rightBlackEyeType.get(i));
                if (eyesInfo != null) {
                    if (level > eyesInfo.getLevel()) {
                        eyesInfo.setLevel(level);
                    }

                    eyesInfo.getPosition()[1] = 1;
                } else {
                    PandaEyeBean pandaEyeBean = new PandaEyeBean(type, level, new int[]{0, 1});
                    leftEye.put(mainSkinData.rightBlackEyeType.get(i), pandaEyeBean);
                }
            }
        }

        // The beans are collected from a HashMap, so their order in the list is not fixed.
        List<PandaEyeBean> test = new ArrayList<>();
        for (MTSkinData.PANDAEYE_TYPE type : leftEye.keySet()) {
            test.add(leftEye.get(type));
        }

        // If no dark circles were found, a single placeholder bean with level 0 and position [0,
        // 0] is added, so the result is never empty.
        if (test.size() == 0) {
            test.add(new PandaEyeBean("ja04", 0, new int[2]));
        }

        darkCirclesNativeResult.setResult(test);
        AnalysisRepository.getInstance().putResult("dark_circles", darkCirclesNativeResult);

        AnalysisNativeResult skinTypeNativeResult = new AnalysisNativeResult();
        skinTypeNativeResult.setPosition("skin_quality");
        List<String> skinTypeResult = new ArrayList<>();
        skinTypeResult.add(FeatureCodes.skinTypeCode(mainSkinData.skinType));
        skinTypeNativeResult.setResult(skinTypeResult);
        AnalysisRepository.getInstance().putResult("skin_quality", skinTypeNativeResult);

        AnalysisNativeResult acneNativeResult = new AnalysisNativeResult();
        acneNativeResult.setPosition("acne");
        // The acne count is the number of rects from the three acne-type labels split out above.
        int acneCount = sizeOf(acneAcneMarkRects);
        NumberCountBean acneCountResult = new NumberCountBean(acneCount);
        acneNativeResult.setResult(acneCountResult);
        AnalysisRepository.getInstance().putResult("acne", acneNativeResult);

        AnalysisNativeResult wrinkleNativeResult = new AnalysisNativeResult();
        wrinkleNativeResult.setPosition("wrinkle");
        ServerWrikleBean wrinkleCountResult = new ServerWrikleBean();
        // Each array is [left, right] and is set only if at least one side is true; otherwise that
        // field of the bean is left unset. The forehead entry is a one-element array.
        if (mainSkinData.hasWrinkleLeft || mainSkinData.hasWrinkleRight)
            wrinkleCountResult.setXiwen(new int[]{
                    mainSkinData.hasWrinkleLeft ? 1 : 0,
                    mainSkinData.hasWrinkleRight ? 1 : 0
            });
        if (mainSkinData.hasFineLineLeft || mainSkinData.hasFineLineRight)
            wrinkleCountResult.setZhouwen(new int[]{
                    mainSkinData.hasFineLineLeft ? 1 : 0,
                    mainSkinData.hasFineLineRight ? 1 : 0
            });
        if (mainSkinData.hasNasolabialFoldsLeft || mainSkinData.hasNasolabialFoldsRight)
            wrinkleCountResult.setFalingwen(new int[]{
                    mainSkinData.hasNasolabialFoldsLeft ? 1 : 0,
                    mainSkinData.hasNasolabialFoldsRight ? 1 : 0
            });
        if (mainSkinData.hasCrowFeedLeft || mainSkinData.hasCrowFeedRight)
            wrinkleCountResult.setYuweiwen(new int[]{
                    mainSkinData.hasCrowFeedLeft ? 1 : 0,
                    mainSkinData.hasCrowFeedRight ? 1 : 0
            });
        if (mainSkinData.hasForeHeadWrinkle)
            wrinkleCountResult.setTaitouwen(new int[]{1});

        wrinkleNativeResult.setResult(wrinkleCountResult);
        AnalysisRepository.getInstance().putResult("wrinkle", wrinkleNativeResult);

        AnalysisNativeResult blackheadNativeResult = new AnalysisNativeResult();
        blackheadNativeResult.setPosition("blackhead");

        // The blackhead count is the number of path-point entries, not the number of
        // blackHeadsRects.
        int blackHeadCount = sizeOf(mainSkinData.blackHeadPathPoints);
        NumberCountBean blackHeadResultCount = new NumberCountBean(blackHeadCount);
        blackheadNativeResult.setResult(blackHeadResultCount);
        AnalysisRepository.getInstance().putResult("blackhead", blackheadNativeResult);

        AnalysisNativeResult skinAgeNativeResult = new AnalysisNativeResult();
        skinAgeNativeResult.setPosition("skin_age");
        // The skin age is the age attribute from face detection, not a value from the skin
        // analysis.
        skinAgeNativeResult.setResult(age);
        AnalysisRepository.getInstance().putResult("skin_age", skinAgeNativeResult);

        AnalysisNativeResult skinBrightNativeResult = new AnalysisNativeResult();
        skinBrightNativeResult.setPosition("skin_bright");
        skinBrightNativeResult.setResult(mainSkinData.skinBrightLvl);
        AnalysisRepository.getInstance().putResult("skin_bright", skinBrightNativeResult);

        AnalysisNativeResult SkinToneNativeResult = new AnalysisNativeResult();
        SkinToneNativeResult.setPosition("skin_tone");
        SkinToneNativeResult.setResult(mainSkinData.skinHueDelta);
        AnalysisRepository.getInstance().putResult("skin_tone", SkinToneNativeResult);

        AnalysisNativeResult sensitiveNativeResult = new AnalysisNativeResult();
        sensitiveNativeResult.setPosition("sensitive_muscle");
        // A non-sensitive result always reports a score of 0, whatever sensitiveScore holds.
        sensitiveNativeResult.setResult(mainSkinData.isSensitive ? new SensitiveBean(1, mainSkinData.sensitiveScore)
                : new SensitiveBean(0, 0));
        AnalysisRepository.getInstance().putResult("sensitive_muscle", sensitiveNativeResult);

        AnalysisNativeResult poresNativeResult = new AnalysisNativeResult();
        poresNativeResult.setPosition("pore");
        // The pore list is always four 1/0 flags in this order: left cheek, right cheek, forehead,
        // between the brows.
        List<Integer> poreResult = new ArrayList<>();
        if (mainSkinData.hasPoresLeftCheek) {
            poreResult.add(1);
        } else {
            poreResult.add(0);
        }
        poreResult.add(mainSkinData.hasPoresRightCheek ? 1 : 0);
        poreResult.add(mainSkinData.hasPoresForeHead ? 1 : 0);
        poreResult.add(mainSkinData.hasPoresBetweenBrow ? 1 : 0);
        poresNativeResult.setResult(poreResult);
        AnalysisRepository.getInstance().putResult("pore", poresNativeResult);

        AnalysisNativeResult spotNativeResult = new AnalysisNativeResult();
        spotNativeResult.setPosition("spot");
        int fleckMarkCount = sizeOf(fleckMarkRects);
        NumberCountBean fleckMarkCountResult = new NumberCountBean(fleckMarkCount);
        spotNativeResult.setResult(fleckMarkCountResult);
        AnalysisRepository.getInstance().putResult("spot", spotNativeResult);

        // The recycle is guarded so it never runs twice on the same native bitmap.
        if (!nativeBitmap.isRecycled()) {
            nativeBitmap.recycle();
        }

        return faceCount;
    }
}
