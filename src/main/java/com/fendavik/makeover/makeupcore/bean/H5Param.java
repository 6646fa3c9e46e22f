package com.fendavik.makeover.makeupcore.bean;

import java.io.Serializable;

/**
 * Camera parameters passed from a web page.
 */
public class H5Param implements Serializable {
    private String bagId;
    private String materialID;
    private String[] materialIDs;

    public H5Param() {
    }

    public String getBagId() {
        return bagId;
    }

    public void setBagId(String bagId) {
        this.bagId = bagId;
    }

    public String getMaterialID() {
        return materialID;
    }

    public void setMaterialID(String materialID) {
        this.materialID = materialID;
    }

    public String[] getMaterialIDs() {
        return materialIDs;
    }

    public void setMaterialIDs(String[] materialIDs) {
        this.materialIDs = materialIDs;
    }
}
