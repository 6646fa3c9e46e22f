/*
 * Wraps one entry of an extra-option list. Because the constructor is private, each wrapper comes
 * from one of three factories: a default entry, a material entry, or a mouth-type entry. Equality
 * compares all four fields, so two mouth wrappers with the same type are equal. A default wrapper
 * never equals a material wrapper, even one holding a null material, because their defaultWrapper
 * flags differ.
 */
package com.fendavik.makeover.makeupselfie.camera.material.model;

import com.fendavik.makeover.makeupcore.bean.ThemeMakeupMaterial;
import com.fendavik.makeover.makeupeditor.configuration.MouthType;

public class MaterialWrapper {
   private ThemeMakeupMaterial material;
   private MouthType mouthType;
   private boolean mouth;
   /**
    * Has no getter; it only matters through equals and hashCode, where it separates the default
    * entry from the other kinds.
    */
   private boolean defaultWrapper;

   private MaterialWrapper() {

   }

   public static MaterialWrapper createDefault() {
      MaterialWrapper wrapper = new MaterialWrapper();
      wrapper.defaultWrapper = true;
      return wrapper;
   }

   public static MaterialWrapper forMaterial(ThemeMakeupMaterial material) {
      MaterialWrapper wrapper = new MaterialWrapper();
      wrapper.material = material;
      return wrapper;
   }

   public static MaterialWrapper forMouthType(MouthType mouthType) {
      MaterialWrapper wrapper = new MaterialWrapper();
      wrapper.mouth = true;
      wrapper.mouthType = mouthType;
      return wrapper;
   }

   public ThemeMakeupMaterial getMaterial() {
      return material;
   }

   public boolean isMouth() {
      return mouth;
   }

   public MouthType getMouthType() {
      return mouthType;
   }

   @Override public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }

      MaterialWrapper that = (MaterialWrapper) o;

      // Material equality is left to ThemeMakeupMaterial.equals, and mouthType is compared by
      // identity, which matches value equality only because MouthType is compared as an enum-style
      // constant here.
      return mouth == that.mouth && defaultWrapper == that.defaultWrapper
         && mouthType == that.mouthType && (material != null ? material.equals(that.material) : that.material == null);
   }

   @Override public int hashCode() {
      // Uses the same four fields as equals, so equal wrappers produce equal hashes and work as
      // keys or in contains checks.
      int result = material != null ? material.hashCode() : 0;
      result = 31 * result + (mouth ? 1 : 0);
      result = 31 * result + (mouthType != null ? mouthType.hashCode() : 0);
      result = 31 * result + (defaultWrapper ? 1 : 0);
      return result;
   }
}
