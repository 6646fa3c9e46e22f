/*
 * Holds where a material was found: its category, the material itself, and the category's position
 * in the category list and the material's position within that category. Both indexes start at -1
 * and stay there until a setter stores a position, so -1 means "not set". The setters are
 * independent, and nothing here checks that the indexes agree with the stored part and material.
 */
package com.fendavik.makeover.makeupselfie.camera.material.model;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;

public class MaterialFinderResult {
    private int partIndex = -1; // 该分类在分类列表中索引位置
    private int materialIndex = -1; // 该素材在分类素材列表中索引位置
    private SelfiePart part;
    private ThemeMakeupMaterial material;

    public int getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    public void setMaterial(ThemeMakeupMaterial material) {
        this.material = material;
    }

    public void setPart(SelfiePart part) {
        this.part = part;
    }

    public int getMaterialIndex() {
        return materialIndex;
    }

    public void setMaterialIndex(int materialIndex) {
        this.materialIndex = materialIndex;
    }

    public SelfiePart getPart() {
        return part;
    }

    public ThemeMakeupMaterial getMaterial() {
        return material;
    }

    @Override
    public String toString() {
        return "MaterialFinderResult{" +
           "mPartIndex=" + partIndex +
           ", mMaterialIndex=" + materialIndex +
           ", mPart=" + part +
           ", mMaterial=" + material +
           '}';
    }
}
