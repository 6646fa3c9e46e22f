package com.fendavik.makeover.makeupassistant.bean.wrinkle;

/**
 * Wrinkles as the server names them; each field is a [left, right] flag pair (forehead: one flag)
 * and stays null when that kind was not found.
 */
public class ServerWrikleBean {

    /** Under-eye wrinkles. */
    private int[] xiwen;
    /** Fine lines around the mouth. */
    private int[] zhouwen;
    /** Nasolabial folds. */
    private int[] falingwen;
    /** Crow's feet. */
    private int[] yuweiwen;
    /** Forehead lines. */
    private int[] taitouwen;

    public int[] getXiwen() {
        return xiwen;
    }

    public void setXiwen(int[] xiwen) {
        this.xiwen = xiwen;
    }

    public int[] getZhouwen() {
        return zhouwen;
    }

    public void setZhouwen(int[] zhouwen) {
        this.zhouwen = zhouwen;
    }

    public int[] getFalingwen() {
        return falingwen;
    }

    public void setFalingwen(int[] falingwen) {
        this.falingwen = falingwen;
    }

    public int[] getYuweiwen() {
        return yuweiwen;
    }

    public void setYuweiwen(int[] yuweiwen) {
        this.yuweiwen = yuweiwen;
    }

    public int[] getTaitouwen() {
        return taitouwen;
    }

    public void setTaitouwen(int[] taitouwen) {
        this.taitouwen = taitouwen;
    }
}
