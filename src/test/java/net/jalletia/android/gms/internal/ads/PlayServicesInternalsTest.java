/*
 * Exercises the parcel and binder plumbing of the ads internals and one cipher step. A
 * safe-parcelable must round-trip through its creator, and a creator must skip a field id it does
 * not know. An in-process proxy call must reach its stub. Two different proxies must marshal the
 * same options parcel. A bitsliced permutation must change its state only within each bit lane.
 */
package net.jalletia.android.gms.internal.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.Parcel;

import com.fendavik.makeover.makeup.AppTestCase;

import net.jalletia.android.gms.ads.formats.PublisherAdViewOptions;
import net.jalletia.android.gms.common.internal.safeparcel.SafeParcelWriter;
import net.jalletia.android.gms.internal.auth.AccountTypeCode;
import net.jalletia.android.gms.internal.binder.ParcelUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** Safe-parcel classes and creators, binder proxies and stubs, bitsliced cipher steps. */
public class PlayServicesInternalsTest extends AppTestCase {

    @Test
    public void safeParcelableWritesAndReadsBackThroughItsCreator() {
        Parcel parcel = Parcel.obtain();
        new AdSizeParcel("320x50_mb", 320, 50).writeToParcel(parcel, 0);
        // Rewinds before reading, because the creator reads from the current data position.
        parcel.setDataPosition(0);
        AdSizeParcel read = AdSizeParcel.CREATOR.createFromParcel(parcel);
        assertEquals("320x50_mb", read.formatString);
        assertEquals(320, read.width);
        assertEquals(50, read.height);
        // Position equal to size means the creator consumed every byte the writer wrote, no more
        // and no fewer.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
    }

    @Test
    public void creatorSkipsFieldsItDoesNotKnow() {
        Parcel parcel = Parcel.obtain();
        // finishObjectHeader uses the returned start to record the object's size once the fields
        // are written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field id 42 is not one AccountTypeCode reads, so its creator must skip it by its length
        // and still read fields 2 and 3.
        SafeParcelWriter.writeInt(parcel, 42, 7);
        SafeParcelWriter.writeString(parcel, 2, "com.example", false);
        SafeParcelWriter.writeInt(parcel, 3, 9);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        AccountTypeCode read = (AccountTypeCode) AccountTypeCode.CREATOR.createFromParcel(parcel);
        // Comparing the marshalled bytes of the read object with a fresh one checks every field
        // without relying on equals.
        assertArrayEquals(bytes(new AccountTypeCode("com.example", 9)), bytes(read));
        parcel.recycle();
    }

    @Test
    public void proxyCallReachesTheStubInTheSameProcess() {
        final List<String> events = new ArrayList<>();
        AppEventListenerStub stub = new AppEventListenerStub() {
            @Override
            public void onAppEvent(String name, String info) {
                events.add(name + "=" + info);
            }
        };
        // asInterface on the stub's own binder finds the local interface and returns the stub
        // itself.
        assertSame(stub, AppEventListenerStub.asInterface(stub.asBinder()));
        // The proxy writes the call into a parcel and transacts it, and the stub's side unpacks it
        // and calls onAppEvent.
        new AppEventListenerProxy(stub.asBinder()).onAppEvent("reward", "10 coins");
        assertEquals("[reward=10 coins]", events.toString());
    }

    @Test
    public void publisherAdViewOptionsFromBothProxiesReadBackAsTheOneParcel() {
        final List<Boolean> read = new ArrayList<>();
        // A bare Binder acts as the remote end: it checks each proxy's interface token and reads
        // the options parcel back.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The expected token is picked by transaction code: 9 for the loader builder, any
                // other code for the ad manager. enforceInterface fails on a mismatch.
                data.enforceInterface("net.jalletia.android.gms.ads.internal.client."
                        + (code == 9 ? "IAdLoaderBuilder" : "IAdManager"));
                // AdManagerStub reads code 29 with this creator.
                read.add(ParcelUtils.readParcelable(data, PublisherAdViewOptionsParcel.CREATOR).manualImpressionsEnabled);
                // Nothing may follow the parcelable, so each proxy must write the options and
                // nothing else.
                assertEquals(0, data.dataAvail());
                // Gives a proxy that checks the reply for an exception an empty, successful reply.
                reply.writeNoException();
                return true;
            }
        };
        // One proxy gets the public options object and the other gets the parcel class directly.
        // Both must arrive as the same parcel with manualImpressionsEnabled true.
        new AdLoaderBuilderProxy(remote).setPublisherAdViewOptions(new PublisherAdViewOptions(true));
        new AdManagerProxy(remote).setPublisherAdViewOptions(new PublisherAdViewOptionsParcel(true));
        assertEquals("[true, true]", read.toString());
    }

    @Test
    public void cipherStepChangesTheStateLaneByLane() throws Exception {
        // Each declared field of CipherState is treated as a 64-bit word of state, and setLong and
        // getLong need every one to be a long.
        Field[] words = CipherState.class.getDeclaredFields();
        CipherState a = new CipherState();
        CipherState b = new CipherState();
        // A fixed seed makes the starting state the same on every run.
        Random random = new Random(26);
        for (Field word : words) {
            long value = random.nextLong();
            word.setLong(a, value);
            // b differs from a only in bit 17 of each word.
            word.setLong(b, value ^ (1L << 17));
        }
        long[] before = read(a, words);
        new BitslicePermutation(a).permute(null, null);
        new BitslicePermutation(b).permute(null, null);
        long[] afterA = read(a, words);
        long[] afterB = read(b, words);
        // The permutation must change the state at all, or the lane check below would pass without
        // testing anything.
        assertNotEquals(Arrays.toString(before), Arrays.toString(afterA));
        // Bitwise steps only: flipping lane 17 of the input can change lane 17 alone.
        for (int i = 0; i < words.length; i++) {
            // Example: if afterA and afterB differ only in bit 17, their XOR is 1L<<17 or 0, and
            // the mask clears it to 0. A difference in any other bit survives the mask and fails.
            assertEquals(words[i].getName(), 0L, (afterA[i] ^ afterB[i]) & ~(1L << 17));
        }
    }

    /**
     * Reads the words in the given field order, so indexes line up between the states being
     * compared.
     */
    private static long[] read(CipherState state, Field[] words) throws IllegalAccessException {
        long[] out = new long[words.length];
        for (int i = 0; i < words.length; i++) {
            out[i] = words[i].getLong(state);
        }
        return out;
    }

    /**
     * Marshals the code into raw bytes through writeToParcel for a byte-wise comparison, then
     * recycles the parcel.
     */
    private static byte[] bytes(AccountTypeCode code) {
        Parcel parcel = Parcel.obtain();
        code.writeToParcel(parcel, 0);
        byte[] out = parcel.marshall();
        parcel.recycle();
        return out;
    }
}
