/*
 * Keeps an int bit set: `add` ORs bits in, and `has` is true if any given bit is set.
 */
package com.fendavik.makeover.makeup.library.arcorekit.edit.ar.plistdata.flag;

public class BitFlags {
    private int flags;

    public BitFlags() {
    }

    public void add(int bitFlag) {
        this.flags |= bitFlag;
    }

    public boolean has(int bitFlag) {
        return (bitFlag & this.flags) != 0;
    }
}
