/*
 * Holds a picture path with its points and logs text, three int codes for type, state and success,
 * and a nullable Long id. There is no logic, and every value is stored as given without checks.
 */
package com.fendavik.makeover.makeupcore.bean;

/**
 * A picture queued for upload.
 */
public class UploadPicBean {
    private Long id;
    private String picPath;
    /**
     * points is a single String, so any set of points has to be turned into text before it is set.
     */
    private String points;
    private String logs;
    private int type;
    /**
     * state and successFlag are independent ints; changing one never updates the other.
     */
    private int state;
    private int successFlag;

    public UploadPicBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(int successFlag) {
        this.successFlag = successFlag;
    }
}
