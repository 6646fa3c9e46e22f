/*
 * Lists the assistant's voice prompts, each pairing a message id and an audio id with a raw
 * resource name and the text shown alongside it.
 */
package com.fendavik.makeover.makeupassistant.camera.audio;

/**
 * @apiNote 语音消息枚举
 */
public enum AudioMessage {
    MSG_SKIN_START(3, 2, "R.raw.assistant_commom_start", "请使用后置摄像头对准脸部\n根据语音提示操作"),
    MSG_SKIN_TAKE_PIC(4, 3, "R.raw.assistant_skin_capture_short", "即将开启闪光灯拍照，请闭眼"),
    MSG_FACIAL_CAMERA_SHOT_FAR(5, 5, "R.raw.assistant_common_tips_far", "远一点"),
    MSG_FACIAL_CAMERA_SHOT_NEAR(6, 6, "R.raw.assistant_common_tips_near", "近一点"),
    MSG_FACIAL_NO_FACE(7, 7, "R.raw.assistant_facial_face_to_camera", "请使用后置摄像头对准脸部\n根据语音提示操作"),
    MSG_FACIAL_CAPTURE(8, 8, "R.raw.assistant_facial_capture", "距离合适，请保持睁眼"),
    MSG_SKIN_COMPLETE(9, 9, "R.raw.assistant_skin_complete", "已完成检测 ");

    public int mMsgId;              // 消息id
    /**
     * AssistantAudioManager compares this id to suppress repeats, so two entries with the same
     * value would block each other.
     */
    public int mAudioId;            // 语音id
    public String mResourceId;     // 语音资源路径
    public String mAudioText;       // 语音内容

    AudioMessage(int msgId, int audioId, String audioPath, String audioText) {
        mMsgId = msgId;
        mAudioId = audioId;
        mResourceId = audioPath;
        mAudioText = audioText;
    }
}
