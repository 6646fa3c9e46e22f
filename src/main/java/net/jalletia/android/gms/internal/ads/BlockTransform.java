package net.jalletia.android.gms.internal.ads;

/**
 * One step of a block cipher. A step may work on the words of a shared {@link CipherState}
 * instead of the byte arrays.
 */
interface BlockTransform {
    void permute(byte[] input, byte[] output);
}
