/*
 * Handles the outcome of an ad load for a shared InhAds object. On success it fetches the loaded
 * ad and checks it with AdValidator. It then hands the ad, by runtime class and type string, to a
 * load task or to AdRouter. Every other outcome becomes a message to the InhAds error handler, if
 * one is set. Messages come from decodeString, which decodes entries of a table unpacked once in
 * the static initializer and caches each result by index.
 */
package com.valrano;

import com.valrano.b.BannerAd;
import com.valrano.b.InterstitialAd;
import com.valrano.b.NativeAd;
import com.valrano.f.AdRouter;
import com.valrano.g.AdLoaderFactory;
import com.valrano.g.AdLoadListener;

class InhAdsListener implements AdLoadListener {

	/**
	 * Shared object whose ads, context and errorHandler fields this listener reads, and whose ads
	 * field onLoaded overwrites.
	 */
	final InhAds ads;
	InhAdsListener(InhAds ads) {
		this.ads = ads;
	}
	
	@Override
	public void onLoaded() {
		try {
			// The fetched ad is stored on the shared object before any check, so ads.ads holds it
			// even when it is then rejected or unsupported.
			ads.ads = AdLoaderFactory.getInstance(ads.context).load();
			if (ads.ads != null) {
				// A rejected target stops the flow before any type dispatch; the message is a
				// decoded prefix with the target appended.
				if (AdValidator.isRejected(ads.context, ads.ads.getTarget())) {
					AdErrorHandler handler = ads.errorHandler;
					// Every error path in this method ends silently when no error handler is set.
					if (null == handler) return;
					handler.onError(decodeString(7729, 17405) + ads.ads.getTarget());
					return;
				}
				// Dispatch tests BannerAd, then InterstitialAd, then NativeAd, and the first match
				// returns. An object that is an instance of more than one of these goes to the
				// earliest branch.
				if (ads.ads instanceof BannerAd) {
					// If getType returns null, equalsIgnoreCase throws and the catch below only
					// prints the trace, so nothing reaches the error handler.
					String adType = ads.ads.getType();
					// The type is compared case-insensitively with two decoded constants. Each
					// constant selects a load task that runs with a callback wrapping this
					// listener.
					if (adType.equalsIgnoreCase(decodeString(7735, -17907))) {
						new com.valrano.e.BannerLoadTask(ads.context, ads.ads, new BannerLoadCallback(InhAdsListener.this)).execute();
						return;
					}
					if (adType.equalsIgnoreCase(decodeString(7731, 2196))) {
						new com.valrano.e.InterstitialLoadTask(ads.context, ads.ads, new InterstitialLoadCallback(InhAdsListener.this)).execute();
						return;
					}
					// A type matching neither constant is reported with the type appended.
					AdErrorHandler handler = ads.errorHandler;
					if (null == handler) return;
					handler.onError(decodeString(7734, 24750) + ads.ads.getType());
					return;
				}
				if (ads.ads instanceof InterstitialAd) {
					String adType = ads.ads.getType();
					if (adType.equalsIgnoreCase(decodeString(7733, -13493))) {
						// The instanceof check above guarantees this cast succeeds.
						new com.valrano.e.NativeLoadTask(ads.context, (InterstitialAd) ads.ads, new NativeLoadCallback(InhAdsListener.this)).execute();
						return;
					}	
					AdErrorHandler handler = ads.errorHandler;
					if (null == handler) return;
					handler.onError(decodeString(7732, -15143) + ads.ads.getType());
					return;
				} 
				if (ads.ads instanceof NativeAd) {
					// Native ads go straight to the per-context AdRouter with their source and the
					// error handler, which may be null; no type string is checked on this path.
					AdRouter.getInstance(ads.context).route(((NativeAd)ads.ads).getSource(), (NativeAd)ads.ads, ads.errorHandler);
					return;
				}
				AdErrorHandler handler = ads.errorHandler;
				if (null == handler) return;
				// Reached only when the ad is none of the three classes tested above.
				handler.onError(decodeString(7730, 29525));
				return;
			}
			// A null result from the loader is reported here.
			if (ads.errorHandler != null) ads.errorHandler.onError(decodeString(7728, -17285));
		} catch (Exception e) {
			// Any exception from loading, validation, dispatch or a handler call is only printed,
			// and the error handler is not told.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String message) {
		// Passes a load failure through unchanged; without a handler the failure is dropped.
		if (ads.errorHandler != null) ads.errorHandler.onError(message);
	}
	
	
	// Decodes the string constant at the given index with the given key and caches it.
	static private String decodeString(int id, int crc16) {
	// Maps the caller's id to a table index. For example, 7729 ^ 0x1e32 is 3, and the ids used in
	// onLoaded, 7728 to 7735, map to 0 through 7, which fits the size of both tables.
	id = (id ^ 0x1e32) & 0xFFFF;

	// A cached result is returned on later calls without decoding again.
	if (stringCache[id] != null) return stringCache[id];

	char[] chars = strings[id].toCharArray();
	// Only the low byte of the first stored char selects the table value. The cases cover 0 to
	// 254, so the default applies only to 255. The first char is also decoded in the loop below.
	int key = chars[0] & 255;
	int loopkup;

	switch(key) {
		case 0: loopkup = 34; break;
		case 1: loopkup = 112; break;
		case 2: loopkup = 49; break;
		case 3: loopkup = 27; break;
		case 4: loopkup = 105; break;
		case 5: loopkup = 211; break;
		case 6: loopkup = 178; break;
		case 7: loopkup = 191; break;
		case 8: loopkup = 245; break;
		case 9: loopkup = 137; break;
		case 10: loopkup = 217; break;
		case 11: loopkup = 183; break;
		case 12: loopkup = 197; break;
		case 13: loopkup = 64; break;
		case 14: loopkup = 14; break;
		case 15: loopkup = 132; break;
		case 16: loopkup = 246; break;
		case 17: loopkup = 194; break;
		case 18: loopkup = 95; break;
		case 19: loopkup = 1; break;
		case 20: loopkup = 39; break;
		case 21: loopkup = 185; break;
		case 22: loopkup = 125; break;
		case 23: loopkup = 36; break;
		case 24: loopkup = 135; break;
		case 25: loopkup = 248; break;
		case 26: loopkup = 82; break;
		case 27: loopkup = 122; break;
		case 28: loopkup = 193; break;
		case 29: loopkup = 88; break;
		case 30: loopkup = 76; break;
		case 31: loopkup = 238; break;
		case 32: loopkup = 107; break;
		case 33: loopkup = 71; break;
		case 34: loopkup = 54; break;
		case 35: loopkup = 196; break;
		case 36: loopkup = 228; break;
		case 37: loopkup = 90; break;
		case 38: loopkup = 160; break;
		case 39: loopkup = 171; break;
		case 40: loopkup = 115; break;
		case 41: loopkup = 51; break;
		case 42: loopkup = 249; break;
		case 43: loopkup = 108; break;
		case 44: loopkup = 159; break;
		case 45: loopkup = 151; break;
		case 46: loopkup = 102; break;
		case 47: loopkup = 199; break;
		case 48: loopkup = 161; break;
		case 49: loopkup = 61; break;
		case 50: loopkup = 10; break;
		case 51: loopkup = 72; break;
		case 52: loopkup = 73; break;
		case 53: loopkup = 164; break;
		case 54: loopkup = 223; break;
		case 55: loopkup = 229; break;
		case 56: loopkup = 103; break;
		case 57: loopkup = 138; break;
		case 58: loopkup = 46; break;
		case 59: loopkup = 148; break;
		case 60: loopkup = 202; break;
		case 61: loopkup = 52; break;
		case 62: loopkup = 7; break;
		case 63: loopkup = 154; break;
		case 64: loopkup = 231; break;
		case 65: loopkup = 22; break;
		case 66: loopkup = 20; break;
		case 67: loopkup = 75; break;
		case 68: loopkup = 233; break;
		case 69: loopkup = 180; break;
		case 70: loopkup = 80; break;
		case 71: loopkup = 43; break;
		case 72: loopkup = 5; break;
		case 73: loopkup = 208; break;
		case 74: loopkup = 251; break;
		case 75: loopkup = 21; break;
		case 76: loopkup = 142; break;
		case 77: loopkup = 174; break;
		case 78: loopkup = 250; break;
		case 79: loopkup = 58; break;
		case 80: loopkup = 16; break;
		case 81: loopkup = 113; break;
		case 82: loopkup = 177; break;
		case 83: loopkup = 172; break;
		case 84: loopkup = 214; break;
		case 85: loopkup = 15; break;
		case 86: loopkup = 47; break;
		case 87: loopkup = 219; break;
		case 88: loopkup = 9; break;
		case 89: loopkup = 163; break;
		case 90: loopkup = 99; break;
		case 91: loopkup = 0; break;
		case 92: loopkup = 205; break;
		case 93: loopkup = 91; break;
		case 94: loopkup = 50; break;
		case 95: loopkup = 19; break;
		case 96: loopkup = 56; break;
		case 97: loopkup = 158; break;
		case 98: loopkup = 240; break;
		case 99: loopkup = 57; break;
		case 100: loopkup = 131; break;
		case 101: loopkup = 189; break;
		case 102: loopkup = 35; break;
		case 103: loopkup = 124; break;
		case 104: loopkup = 104; break;
		case 105: loopkup = 144; break;
		case 106: loopkup = 117; break;
		case 107: loopkup = 32; break;
		case 108: loopkup = 70; break;
		case 109: loopkup = 127; break;
		case 110: loopkup = 236; break;
		case 111: loopkup = 94; break;
		case 112: loopkup = 98; break;
		case 113: loopkup = 241; break;
		case 114: loopkup = 167; break;
		case 115: loopkup = 165; break;
		case 116: loopkup = 195; break;
		case 117: loopkup = 198; break;
		case 118: loopkup = 97; break;
		case 119: loopkup = 13; break;
		case 120: loopkup = 243; break;
		case 121: loopkup = 18; break;
		case 122: loopkup = 68; break;
		case 123: loopkup = 121; break;
		case 124: loopkup = 207; break;
		case 125: loopkup = 162; break;
		case 126: loopkup = 209; break;
		case 127: loopkup = 24; break;
		case 128: loopkup = 8; break;
		case 129: loopkup = 134; break;
		case 130: loopkup = 92; break;
		case 131: loopkup = 86; break;
		case 132: loopkup = 147; break;
		case 133: loopkup = 84; break;
		case 134: loopkup = 85; break;
		case 135: loopkup = 83; break;
		case 136: loopkup = 184; break;
		case 137: loopkup = 4; break;
		case 138: loopkup = 225; break;
		case 139: loopkup = 106; break;
		case 140: loopkup = 220; break;
		case 141: loopkup = 31; break;
		case 142: loopkup = 239; break;
		case 143: loopkup = 152; break;
		case 144: loopkup = 234; break;
		case 145: loopkup = 114; break;
		case 146: loopkup = 157; break;
		case 147: loopkup = 38; break;
		case 148: loopkup = 186; break;
		case 149: loopkup = 136; break;
		case 150: loopkup = 44; break;
		case 151: loopkup = 252; break;
		case 152: loopkup = 206; break;
		case 153: loopkup = 30; break;
		case 154: loopkup = 221; break;
		case 155: loopkup = 37; break;
		case 156: loopkup = 53; break;
		case 157: loopkup = 255; break;
		case 158: loopkup = 143; break;
		case 159: loopkup = 215; break;
		case 160: loopkup = 29; break;
		case 161: loopkup = 26; break;
		case 162: loopkup = 129; break;
		case 163: loopkup = 40; break;
		case 164: loopkup = 169; break;
		case 165: loopkup = 111; break;
		case 166: loopkup = 153; break;
		case 167: loopkup = 130; break;
		case 168: loopkup = 181; break;
		case 169: loopkup = 210; break;
		case 170: loopkup = 200; break;
		case 171: loopkup = 69; break;
		case 172: loopkup = 123; break;
		case 173: loopkup = 79; break;
		case 174: loopkup = 182; break;
		case 175: loopkup = 93; break;
		case 176: loopkup = 78; break;
		case 177: loopkup = 176; break;
		case 178: loopkup = 25; break;
		case 179: loopkup = 6; break;
		case 180: loopkup = 110; break;
		case 181: loopkup = 201; break;
		case 182: loopkup = 63; break;
		case 183: loopkup = 190; break;
		case 184: loopkup = 74; break;
		case 185: loopkup = 89; break;
		case 186: loopkup = 96; break;
		case 187: loopkup = 187; break;
		case 188: loopkup = 118; break;
		case 189: loopkup = 17; break;
		case 190: loopkup = 65; break;
		case 191: loopkup = 192; break;
		case 192: loopkup = 175; break;
		case 193: loopkup = 242; break;
		case 194: loopkup = 232; break;
		case 195: loopkup = 41; break;
		case 196: loopkup = 244; break;
		case 197: loopkup = 188; break;
		case 198: loopkup = 66; break;
		case 199: loopkup = 227; break;
		case 200: loopkup = 212; break;
		case 201: loopkup = 2; break;
		case 202: loopkup = 133; break;
		case 203: loopkup = 222; break;
		case 204: loopkup = 128; break;
		case 205: loopkup = 120; break;
		case 206: loopkup = 59; break;
		case 207: loopkup = 204; break;
		case 208: loopkup = 109; break;
		case 209: loopkup = 146; break;
		case 210: loopkup = 28; break;
		case 211: loopkup = 226; break;
		case 212: loopkup = 168; break;
		case 213: loopkup = 48; break;
		case 214: loopkup = 218; break;
		case 215: loopkup = 216; break;
		case 216: loopkup = 224; break;
		case 217: loopkup = 150; break;
		case 218: loopkup = 55; break;
		case 219: loopkup = 235; break;
		case 220: loopkup = 23; break;
		case 221: loopkup = 3; break;
		case 222: loopkup = 119; break;
		case 223: loopkup = 247; break;
		case 224: loopkup = 213; break;
		case 225: loopkup = 141; break;
		case 226: loopkup = 67; break;
		case 227: loopkup = 203; break;
		case 228: loopkup = 139; break;
		case 229: loopkup = 42; break;
		case 230: loopkup = 126; break;
		case 231: loopkup = 156; break;
		case 232: loopkup = 166; break;
		case 233: loopkup = 60; break;
		case 234: loopkup = 230; break;
		case 235: loopkup = 149; break;
		case 236: loopkup = 179; break;
		case 237: loopkup = 77; break;
		case 238: loopkup = 12; break;
		case 239: loopkup = 62; break;
		case 240: loopkup = 237; break;
		case 241: loopkup = 45; break;
		case 242: loopkup = 145; break;
		case 243: loopkup = 11; break;
		case 244: loopkup = 253; break;
		case 245: loopkup = 100; break;
		case 246: loopkup = 116; break;
		case 247: loopkup = 101; break;
		case 248: loopkup = 170; break;
		case 249: loopkup = 155; break;
		case 250: loopkup = 140; break;
		case 251: loopkup = 173; break;
		case 252: loopkup = 33; break;
		case 253: loopkup = 81; break;
		case 254: loopkup = 254; break;
		default: loopkup = 87; break;
	}
	// Splits the 16-bit key into two starting keys, each reduced by the table value modulo 256.
	// For crc16 17405 the low byte is 253 and the high byte 67. For -17907 the mask gives 47629,
	// with low byte 13 and high byte 186.
	int adjustment = (crc16 & 0xFF) - loopkup;
	if (adjustment < 0) adjustment += 256;
	int revision = ((crc16 & 0xFFFF) >>> 8) - loopkup;
	if (revision < 0) revision += 256;
	// Even positions use one running key and odd positions the other, so the two chains evolve
	// independently.
	for (int i = 0; i < chars.length; i++) {
		int kspace = (i % 2 == 0) ? adjustment : revision;
		chars[i] ^= kspace;
		// Rotates the 8-bit key left by 5, with the & 255 below dropping bits shifted past bit 7.
		// It then mixes in the decoded char, so each output char changes the next key of the same
		// parity.
		kspace = ((kspace << 5) | (kspace >>> 3));
		kspace ^= chars[i];
		kspace &= 255;
		if ((i % 2) == 0) adjustment = kspace; else revision = kspace;
	}
	// Interned and stored under the mapped index, so later calls return the same instance.
	stringCache[id] = new String(chars).intern();
	return stringCache[id];
}
/**
 * Encoded table, filled once by the static initializer and indexed by the mapped id.
 */
static private final String[] strings;
/**
 * Decoded results per index, the same size as the table; null means that entry is not yet decoded.
 */
static private final String[] stringCache;
// Unpacks the string table: two packed sources, each a first piece of fixed length
// followed by length-prefixed pieces; every piece is XOR-decoded with a 7-char key.
static {
	// Holds every piece from both sources; a ninth piece would throw
	// ArrayIndexOutOfBoundsException.
	String[] decoded = new String[8];
	int count = 0;
	String str = "";
	int stringLen = "".length();
	// Length of the first piece of the first source; each later length is read from the char that
	// follows a piece.
	int accu = 19;
	int positionAt = 0;
	boolean firstPass = true;
	while (true) {
		String piece = str.substring(positionAt, positionAt + accu);
		char[] chars = piece.toCharArray();
		int tokenLen = chars.length;
		int pos = 0;
		// The do-while reads chars[0] before testing the bound, so each piece must hold at least
		// one char.
		do {
			char ch = chars[pos];
			int code;
			// The key repeats every 7 positions and restarts at position 0 for each piece.
			switch (pos % 7) {
			case 0: code = 78; break;
			case 1: code = 74; break;
			case 2: code = 95; break;
			case 3: code = 89; break;
			case 4: code = 70; break;
			case 5: code = 4; break;
			default: code = 26; break;
			}
			chars[pos] = (char) (ch ^ code);
			pos++;
		} while (pos < tokenLen);
		decoded[count++] = new String(chars).intern();
		// If a char follows the piece, its value is the length of the next piece, and reading
		// resumes just past that char.
		int next = positionAt + accu;
		if (next < stringLen) {
			accu = str.charAt(next);
			positionAt = next + 1;
			continue;
		}
		// When the first source runs out, the loop switches to the second, whose first piece has
		// length 21. Reaching the end of the second source ends the loop.
		if (!firstPass) break;
		firstPass = false;
		str = "";
		stringLen = "".length();
		accu = 21;
		positionAt = 0;
	}
	// Pieces keep their unpacking order, and that order is the index decodeString uses.
	strings = decoded;
	stringCache = new String[8];
}

}
