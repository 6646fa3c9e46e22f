/*
 * Makeup plist data that, besides the inherited parameter steps, toggles groups of part controls.
 * A visibility switch drives type 3 parts and switchable static type 1 parts, and a lighten switch
 * drives type 5 parts. The setters only record the value and a dirty bit (visible 1, lighten 2);
 * apply pushes each value with setEnabled on the matching parts. hasSwitchablePart uses the same
 * matching rule as the visibility step to tell whether that switch would affect anything.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata;

import com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.flag.BitFlags;
import com.renvozo.mtlab.arkernelinterface.core.ARKernelPartControlInterfaceJNI;
import com.renvozo.mtlab.arkernelinterface.core.PartControl.ARKernelStaticPartControlInterfaceJNI;

public class MakeupPlistData extends ParamPlistData {
    private BitFlags dirty = new BitFlags();

    private boolean lightenEnabled;
    private boolean visible;

    private void applyVisible() {
        if (!dirty.has(1)) {
            return;
        }
        ARKernelPartControlInterfaceJNI[] children = getPartControls();
        if (children == null) {
            return;
        }
        for (ARKernelPartControlInterfaceJNI child : children) {
            // Reset for each child, so a match on one part never carries over to the next.
            boolean apply = false;
            // parts of type 3 always follow, type 1 only if it is a static part whose isSwitchable() is true
            switch (child.getType()) {
                case 3:
                    apply = true;
                    break;
                case 1:
                    if (child instanceof ARKernelStaticPartControlInterfaceJNI) {
                        apply = ((ARKernelStaticPartControlInterfaceJNI) child).isSwitchable();
                    }
                    break;
            }
            if (apply) {
                // Parts of other types keep whatever enabled state they already had.
                child.setEnabled(visible);
            }
        }
    }

    private void applyLightenEnabled() {
        if (!dirty.has(2)) {
            return;
        }
        ARKernelPartControlInterfaceJNI[] children = getPartControls();
        if (children == null) {
            return;
        }
        for (ARKernelPartControlInterfaceJNI child : children) {
            // Only type 5 parts follow the lighten switch; all others are left untouched.
            boolean apply = child.getType() == 5;
            if (apply) {
                child.setEnabled(lightenEnabled);
            }
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        dirty.add(1);
    }

    public void setLightenEnabled(boolean lightenEnabled) {
        this.lightenEnabled = lightenEnabled;
        dirty.add(2);
    }

    @Override
    protected void apply() {
        // The inherited parameter steps run first, then visibility, then lighten.
        super.apply();
        applyVisible();
        applyLightenEnabled();
    }

    /**
     * True as soon as one child would follow setVisible; false with no part controls or none
     * matching. Example: children of types 5 then 3 give true at the second child.
     */
    public boolean hasSwitchablePart() {
        ARKernelPartControlInterfaceJNI[] children = getPartControls();
        if (children == null) {
            return false;
        }
        // Declared outside the loop; the loop breaks the moment it turns true, so it never needs
        // resetting between children.
        boolean apply = false;
        for (ARKernelPartControlInterfaceJNI child : children) {
            switch (child.getType()) {
                case 3:
                    apply = true;
                    break;
                case 1:
                    if (child instanceof ARKernelStaticPartControlInterfaceJNI) {
                        apply = ((ARKernelStaticPartControlInterfaceJNI) child).isSwitchable();
                    }
                    break;
            }
            if (apply) {
                break;
            }
        }
        return apply;
    }
}
