/*
 * Turns each face-guidance reading into a spoken prompt or a callback to the screen, in one of two
 * modes chosen by guide.isFacialMode. The constructor attaches the listener to the detector, but
 * readings are ignored until setGuide supplies a GuideCallback. While the face is aligned, the
 * listener first plays a capture prompt and calls onAligned only after that prompt was accepted
 * and the audio manager is idle again. Losing alignment clears that mode's spoken flag and picks a
 * correction prompt.
 */
package com.fendavik.makeover.makeupassistant.camera.guide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fendavik.makeover.makeup.library.camerakit.capture.FaceGuidanceDetector;
import com.fendavik.makeover.makeupassistant.camera.audio.AssistantAudioManager;
import com.fendavik.makeover.makeupassistant.camera.audio.AudioMessage;
import com.fendavik.makeover.makeupcore.util.BooleanUtils;

public class FacialGuideController {
    private GuideCallback guide;
    private AssistantAudioManager audioController;

    public interface GuideCallback {
        boolean isPaused();

        void onAligned();

        void reset();

        boolean isFacialMode();

        void speak(String text);
    }


    public FacialGuideController(@NonNull AssistantAudioManager audioController, @NonNull FaceGuidanceDetector detector) {
        this.audioController = audioController;
        detector.setListener(new FaceGuidanceDetector.GuidanceListener() {
            // These record whether the capture prompt was accepted since alignment was last lost,
            // with one flag per mode.
            private boolean facialSpoken = false;
            private boolean skinSpoken = false;

            @Override
            public void onGuidance(boolean aligned, @Nullable Boolean hasFace, @Nullable Boolean farFromCamera, @Nullable Boolean mouthClosed) {
                if (guide == null) {
                    return;
                }
                // While paused no prompts play; losing alignment only resets the screen.
                if (guide.isPaused()) {
                    if (!aligned) {
                        guide.reset();
                    }
                    return;
                }

                if (guide.isFacialMode()) {
                    if (aligned) {
                        // Example: the first aligned reading finds facialSpoken false, so the
                        // capture prompt plays and the flag turns true. Later readings find the
                        // manager busy and request again, which playMessage refuses as the current
                        // message. Once playback finishes, idle is true and onAligned fires.
                        if (!facialSpoken || !audioController.isIdle()) {
                            if (audioController.playMessage(AudioMessage.MSG_FACIAL_CAPTURE)) {
                                guide.speak(AudioMessage.MSG_FACIAL_CAPTURE.mAudioText);
                                facialSpoken = true;
                            }
                        } else {
                            guide.onAligned();
                        }
                    } else {
                        facialSpoken = false;
                        guide.reset();

                        // A missing face is checked before distance, and a face not reported as
                        // far gets the near prompt. Here the text is spoken even when playMessage
                        // refused the sound.
                        if (!BooleanUtils.isTrue(hasFace)) {
                            audioController.playMessage(AudioMessage.MSG_FACIAL_NO_FACE);
                            guide.speak(AudioMessage.MSG_FACIAL_NO_FACE.mAudioText);
                        } else if (BooleanUtils.isTrue(farFromCamera)) {
                            audioController.playMessage(AudioMessage.MSG_FACIAL_CAMERA_SHOT_FAR);
                            guide.speak(AudioMessage.MSG_FACIAL_CAMERA_SHOT_FAR.mAudioText);
                        } else {
                            audioController.playMessage(AudioMessage.MSG_FACIAL_CAMERA_SHOT_NEAR);
                            guide.speak(AudioMessage.MSG_FACIAL_CAMERA_SHOT_NEAR.mAudioText);
                        }
                    }
                } else {
                    if (aligned) {
                        // Unlike facial mode, onAligned also needs mouthClosed to be true;
                        // otherwise the take-picture prompt keeps being requested, limited by the
                        // audio manager's gaps.
                        if (!BooleanUtils.isTrue(mouthClosed) || !skinSpoken || !audioController.isIdle()) {
                            if (audioController.playMessage(AudioMessage.MSG_SKIN_TAKE_PIC)) {
                                guide.speak(AudioMessage.MSG_SKIN_TAKE_PIC.mAudioText);
                                skinSpoken = true;
                            }
                        } else {
                            guide.onAligned();
                        }
                    } else {
                        // This mode does not call guide.reset when alignment is lost.
                        skinSpoken = false;

                        if (!BooleanUtils.isTrue(hasFace)) {
                            audioController.playMessage(AudioMessage.MSG_FACIAL_NO_FACE);
                            guide.speak(AudioMessage.MSG_FACIAL_NO_FACE.mAudioText);
                        } else if (BooleanUtils.isTrue(farFromCamera)) {
                            audioController.playMessage(AudioMessage.MSG_FACIAL_CAMERA_SHOT_FAR);
                            guide.speak(AudioMessage.MSG_FACIAL_CAMERA_SHOT_FAR.mAudioText);
                        } else {
                            audioController.playMessage(AudioMessage.MSG_FACIAL_CAMERA_SHOT_NEAR);
                            guide.speak(AudioMessage.MSG_FACIAL_CAMERA_SHOT_NEAR.mAudioText);
                        }
                    }
                }
            }
        });
    }

    public void setGuide(GuideCallback guide) {
        this.guide = guide;
    }
}
