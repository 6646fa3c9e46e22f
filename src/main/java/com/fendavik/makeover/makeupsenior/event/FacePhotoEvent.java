package com.fendavik.makeover.makeupsenior.event;

/**
 * The face photo of a material was made (or failed); it is stored at MakeupPaths.getFacePhotoPath.
 */
public class FacePhotoEvent {
    private final boolean success;

    public FacePhotoEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
