package com.fendavik.makeover.makeupcore.bean;

/**
 * A feedback chat message.
 */
public class Chat {
    /** Server message id; 0 for local messages. */
    private Float id;
    private String group;
    private String content;
    private String time;
    /** 0 for the user, 1 for the service. */
    private Integer role;
    private Integer hasimg;
    private Integer uploadState;
    private Boolean chatFail;

    public Chat() {
    }

    public Float getId() {
        return id;
    }

    public void setId(Float id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public Integer getHasimg() {
        return hasimg;
    }

    public void setHasimg(Integer hasimg) {
        this.hasimg = hasimg;
    }

    public Integer getUploadState() {
        return uploadState;
    }

    public void setUploadState(Integer uploadState) {
        this.uploadState = uploadState;
    }

    public Boolean getChatFail() {
        return chatFail;
    }

    public void setChatFail(Boolean chatFail) {
        this.chatFail = chatFail;
    }
}
