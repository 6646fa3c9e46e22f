/*
 * Applies one straight-line pass of bitwise AND, OR, XOR and complement steps to the numbered
 * words held in a shared CipherState, so bit i of every word written depends only on bit i of the
 * words read. permute, the BlockTransform entry point, works only on that state. The pass runs in
 * stages: a word is XOR-updated with a freshly built term, and the updated word then serves as the
 * mask for the next group of terms. Many words double as scratch and are overwritten once their
 * earlier value has been read, so the order of the statements is part of the result.
 */
package net.jalletia.android.gms.internal.ads;

/**
 * No shifts, arithmetic, branches or loops appear in permute, so every call performs the same
 * fixed sequence of operations whatever values the words hold.
 */
final class BitslicePermutation3 implements BlockTransform {
    /**
     * This is the only field, and the class keeps nothing else between calls. Calling permute
     * twice applies the whole pass twice, and any instance built on the same CipherState object
     * reads and writes the same words.
     */
    private final CipherState state;

    /**
     * The reference is stored as given, not copied. A null state is accepted here and fails with
     * NullPointerException only on the first field access in permute.
     */
    BitslicePermutation3(CipherState cipherState) {
        this.state = cipherState;
    }

    // One bitsliced mixing pass over the shared state words; the byte arrays are not read or written here.
    @Override
    public final void permute(byte[] input, byte[] output) {
        // Throughout, x ^ -1 flips every bit of x, so a & (x ^ -1) keeps the bits of a where x is
        // 0. These steps build w140 ^ (w164 & ~(w81 ^ w83)) in w83 itself and XOR it into w31. For
        // one bit with w81=1, w83=0, w164=1 and w140=0: the XOR gives 1, its complement 0, the AND
        // 0 and the final XOR 0, so that bit of w31 is unchanged. Each step reads words that
        // earlier steps overwrote, so calls on one state must not overlap.
        this.state.w83 = this.state.w81 ^ this.state.w83;
        this.state.w83 = this.state.w164 & (this.state.w83 ^ -1);
        this.state.w83 = this.state.w140 ^ this.state.w83;
        this.state.w31 = this.state.w83 ^ this.state.w31;
        // The entry values of w83 and w140 were consumed by the w31 update, so both slots are
        // reused here for terms of the new w31 against w15 and w63.
        this.state.w83 = this.state.w15 | this.state.w31;
        this.state.w140 = this.state.w63 | this.state.w31;
        // w81 was read by the first step, so its slot now takes w31 & w63. Moving this assignment
        // above that step would feed the new value into the w31 update instead of the value w81
        // held on entry.
        this.state.w81 = this.state.w31 & this.state.w63;
        this.state.w18 = this.state.w39 & this.state.w81;
        this.state.w155 = this.state.w63 ^ this.state.w31;
        // The expression w39 & ~w155 is built here and again a few steps below for w160. w153
        // diverges from w160 by taking w140, which at this point still holds w63 | w31.
        this.state.w153 = this.state.w39 & (this.state.w155 ^ -1);
        this.state.w153 = this.state.w140 ^ this.state.w153;
        // These two steps compute w155 ^ (w39 & w155), which equals w155 & ~w39. With w155=1 and
        // w39=1 the AND is 1 and the XOR gives 0; with w39=0 the AND is 0 and the XOR keeps 1.
        this.state.w48 = this.state.w39 & this.state.w155;
        this.state.w48 = this.state.w155 ^ this.state.w48;
        this.state.w160 = this.state.w39 & (this.state.w155 ^ -1);
        this.state.w95 = this.state.w155 ^ this.state.w39;
        this.state.w58 = this.state.w39 & (this.state.w31 ^ -1);
        this.state.w178 = this.state.w39 & this.state.w31;
        // w178 becomes (w63 | w31) ^ (w39 & w31). It must read w140 before the next step replaces
        // w140 with a different term.
        this.state.w178 = this.state.w140 ^ this.state.w178;
        // w140 becomes (w31 & w63) ^ (w39 & w31), that is w31 & (w63 ^ w39). For w31=1, w63=1 and
        // w39=1 both halves are 1 and the bit is 0. This reads w81 while it still holds w31 & w63,
        // one step before w81 is reassigned to w31 & w15.
        this.state.w140 = this.state.w39 & this.state.w31;
        this.state.w140 = this.state.w81 ^ this.state.w140;
        this.state.w81 = this.state.w31 & this.state.w15;
        this.state.w179 = this.state.w63 & (this.state.w31 ^ -1);
        this.state.w180 = this.state.w39 & (this.state.w179 ^ -1);
        // (w63 & ~w31) | w31 simplifies to w63 | w31. Where w31 is 1 the OR gives 1, and where w31
        // is 0 the left side is just w63.
        this.state.w181 = this.state.w179 | this.state.w31;
        this.state.w182 = this.state.w39 & this.state.w181;
        this.state.w182 = this.state.w179 ^ this.state.w182;
        // w147 takes w63 | w31 before the following step reuses w181 for w155 ^ (w39 & w181).
        // Swapping the two would XOR the wrong term into w147.
        this.state.w147 = this.state.w181 ^ this.state.w147;
        this.state.w181 = this.state.w39 & this.state.w181;
        this.state.w181 = this.state.w155 ^ this.state.w181;
        // w179 takes w39 & ~(w63 & ~w31), the value w180 holds at this point. w180 is changed by
        // an XOR a few steps later, while w179 keeps this value until it is combined with w55
        // further down.
        this.state.w179 = this.state.w39 & (this.state.w179 ^ -1);
        // w155 is reassigned only after its earlier value, w63 ^ w31, has been read by the terms
        // for w153, w48, w160, w95 and w181.
        this.state.w155 = this.state.w39 & this.state.w31;
        this.state.w155 = this.state.w63 ^ this.state.w155;
        this.state.w183 = this.state.w39 & (this.state.w31 ^ -1);
        this.state.w184 = this.state.w31 & (this.state.w63 ^ -1);
        // w31 & ~(w31 & ~w63) reduces to w31 & w63. With w31=1 and w63=0 the inner term is 1 and
        // the result 0; with w31=1 and w63=1 the inner term is 0 and the result 1.
        this.state.w185 = this.state.w31 & (this.state.w184 ^ -1);
        this.state.w180 = this.state.w185 ^ this.state.w180;
        // w85 is XOR-updated with w31 & w63 here and is later masked by the new w47 and combined
        // with the w55 terms, so this update has to come first.
        this.state.w85 = this.state.w185 ^ this.state.w85;
        // w185 is reused for w184 ^ (w39 & ~w184) only after w180 and w85 have taken its previous
        // value.
        this.state.w185 = this.state.w39 & (this.state.w184 ^ -1);
        this.state.w185 = this.state.w184 ^ this.state.w185;
        this.state.w183 = this.state.w184 ^ this.state.w183;
        this.state.w186 = this.state.w39 & (this.state.w184 ^ -1);
        this.state.w186 = this.state.w31 ^ this.state.w186;
        // w187 starts as w184 ^ w39 and is finished much later, once w55, w8, w47 and w89 are
        // available.
        this.state.w187 = this.state.w184 ^ this.state.w39;
        // A separate stage begins. w145 absorbs w24 and then, with w40 as a mask, drives the
        // updates of w107 and w37. w24 is read here with its entry value; it is XOR-updated much
        // later in the pass, so moving that update above this step would change w37.
        this.state.w145 = this.state.w24 ^ this.state.w145;
        // w188 serves as scratch for this stage. It is built as w170 ^ (w40 & ~(w62 ^ (w145 &
        // w149))), and within this method it is read only by the w107 update that follows.
        this.state.w188 = this.state.w145 & this.state.w149;
        this.state.w188 = this.state.w62 ^ this.state.w188;
        this.state.w188 = this.state.w40 & (this.state.w188 ^ -1);
        this.state.w188 = this.state.w170 ^ this.state.w188;
        this.state.w107 = this.state.w188 ^ this.state.w107;
        // w37 absorbs w107 after w107 has absorbed w188, so the bits added to w37 are w188
        // combined with w107's entry value.
        this.state.w37 = this.state.w107 ^ this.state.w37;
        // w120 is folded with w145, complemented under the w40 mask, XOR-ed with w77 and cleared
        // where w32 is 1. It is then combined with w103, which has absorbed w25 after w25 took
        // w145, before the result is XOR-ed into w89.
        this.state.w120 = this.state.w145 ^ this.state.w120;
        this.state.w120 = this.state.w40 & (this.state.w120 ^ -1);
        this.state.w120 = this.state.w77 ^ this.state.w120;
        this.state.w120 = this.state.w120 & (this.state.w32 ^ -1);
        this.state.w25 = this.state.w145 ^ this.state.w25;
        this.state.w103 = this.state.w25 ^ this.state.w103;
        this.state.w120 = this.state.w103 ^ this.state.w120;
        this.state.w89 = this.state.w120 ^ this.state.w89;
        // w0 is cleared wherever w129 is 1 and keeps that value for the w169, w19 and w71 updates.
        // w129 is XOR-updated only later in the pass, after this read.
        this.state.w0 = this.state.w0 & (this.state.w129 ^ -1);
        this.state.w169 = this.state.w0 ^ this.state.w169;
        this.state.w109 = this.state.w169 ^ this.state.w109;
        this.state.w109 = this.state.w75 & (this.state.w109 ^ -1);
        this.state.w109 = this.state.w16 ^ this.state.w109;
        this.state.w42 = this.state.w109 ^ this.state.w42;
        // After w42 absorbs w109, the slot w109 is reused for w152 ^ w42, which the w166 term
        // reads further on.
        this.state.w109 = this.state.w152 ^ this.state.w42;
        // From here the new w42 selects bits. Each term is w42 & x or w42 & ~x, so wherever w42 is
        // 0 the term is 0. The terms are then gated by w26 and either OR-ed with w124 or cleared
        // where w124 is 1, and four sums leave this block into w7, w47, w161 and w21.
        this.state.w80 = this.state.w42 & (this.state.w80 ^ -1);
        this.state.w141 = this.state.w42 & this.state.w141;
        this.state.w141 = this.state.w151 ^ this.state.w141;
        this.state.w141 = this.state.w26 & (this.state.w141 ^ -1);
        this.state.w151 = this.state.w42 & (this.state.w34 ^ -1);
        this.state.w151 = this.state.w13 ^ this.state.w151;
        this.state.w151 = this.state.w26 & this.state.w151;
        this.state.w13 = this.state.w42 & this.state.w50;
        this.state.w13 = this.state.w59 ^ this.state.w13;
        this.state.w144 = this.state.w42 & this.state.w144;
        this.state.w144 = this.state.w26 & this.state.w144;
        this.state.w144 = this.state.w80 ^ this.state.w144;
        // OR-ing with w124 forces a bit to 1 wherever w124 is 1, so in those positions w144 no
        // longer depends on w42 or w26. w124 is read here with its entry value and is XOR-updated
        // only later in the pass.
        this.state.w144 = this.state.w124 | this.state.w144;
        this.state.w78 = this.state.w42 & this.state.w78;
        this.state.w78 = this.state.w138 ^ this.state.w78;
        this.state.w27 = this.state.w42 & this.state.w27;
        this.state.w27 = this.state.w26 & (this.state.w27 ^ -1);
        this.state.w165 = this.state.w42 & (this.state.w165 ^ -1);
        this.state.w165 = this.state.w152 ^ this.state.w165;
        this.state.w165 = this.state.w26 & (this.state.w165 ^ -1);
        this.state.w165 = this.state.w78 ^ this.state.w165;
        this.state.w165 = this.state.w124 | this.state.w165;
        this.state.w52 = this.state.w42 & (this.state.w52 ^ -1);
        this.state.w52 = this.state.w137 ^ this.state.w52;
        this.state.w141 = this.state.w52 ^ this.state.w141;
        // w165 collects the w52 and w141 terms and the w124 mask before it is XOR-ed into w7. The
        // new w7 feeds the next group of terms at once.
        this.state.w165 = this.state.w141 ^ this.state.w165;
        this.state.w7 = this.state.w165 ^ this.state.w7;
        // w81 still holds w31 & w15 from the opening block. It now keeps the bits of w7 where that
        // term is 0.
        this.state.w81 = this.state.w7 & (this.state.w81 ^ -1);
        this.state.w165 = this.state.w7 & (this.state.w37 ^ -1);
        this.state.w141 = this.state.w37 | this.state.w7;
        // (w37 | w7) & ~w37 equals w7 & ~w37, the value given to w165 one step earlier. Each copy
        // is later combined differently with w61 and w29.
        this.state.w52 = this.state.w141 & (this.state.w37 ^ -1);
        this.state.w137 = this.state.w7 & this.state.w37;
        this.state.w78 = this.state.w37 & (this.state.w7 ^ -1);
        // w79, w151 and w110 build the sum for w47 from w42 selects, the w26 gate and the w124 OR.
        // The w13 term computed earlier in this block is consumed here.
        this.state.w79 = this.state.w42 & this.state.w79;
        this.state.w79 = this.state.w106 ^ this.state.w79;
        this.state.w151 = this.state.w79 ^ this.state.w151;
        this.state.w151 = this.state.w124 | this.state.w151;
        this.state.w110 = this.state.w42 & (this.state.w110 ^ -1);
        this.state.w110 = this.state.w116 ^ this.state.w110;
        this.state.w110 = this.state.w26 & this.state.w110;
        this.state.w110 = this.state.w13 ^ this.state.w110;
        this.state.w151 = this.state.w110 ^ this.state.w151;
        this.state.w47 = this.state.w151 ^ this.state.w47;
        // w85 is cleared wherever the new w47 is 1, so w47 must absorb the w151 sum before this
        // mask is taken.
        this.state.w85 = this.state.w47 & (this.state.w85 ^ -1);
        // w166, w142 and w73 form the last sum of this block. Unlike the earlier sums, it is
        // cleared where w124 is 1 instead of OR-ed with it, and it is then XOR-ed into w161.
        this.state.w166 = this.state.w42 & this.state.w166;
        this.state.w166 = this.state.w35 ^ this.state.w166;
        this.state.w166 = this.state.w26 & this.state.w166;
        this.state.w166 = this.state.w109 ^ this.state.w166;
        this.state.w142 = this.state.w42 & (this.state.w142 ^ -1);
        this.state.w142 = this.state.w118 ^ this.state.w142;
        this.state.w73 = this.state.w42 & (this.state.w73 ^ -1);
        this.state.w73 = this.state.w69 ^ this.state.w73;
        this.state.w73 = this.state.w26 & (this.state.w73 ^ -1);
        this.state.w73 = this.state.w142 ^ this.state.w73;
        this.state.w73 = this.state.w73 & (this.state.w124 ^ -1);
        this.state.w73 = this.state.w166 ^ this.state.w73;
        this.state.w161 = this.state.w73 ^ this.state.w161;
        // w73 is reused for w161 | w134 only after w161 has absorbed the old w73, so the XOR into
        // w161 and this reassignment cannot be swapped.
        this.state.w73 = this.state.w161 | this.state.w134;
        // Unlike the other terms of this block, w3 keeps its own bits where w42 is 0. Here w42
        // acts as a clear mask rather than a select.
        this.state.w3 = this.state.w3 & (this.state.w42 ^ -1);
        this.state.w3 = this.state.w138 ^ this.state.w3;
        this.state.w27 = this.state.w3 ^ this.state.w27;
        this.state.w144 = this.state.w27 ^ this.state.w144;
        this.state.w21 = this.state.w144 ^ this.state.w21;
        // w19 is cleared where w0, already masked by w129, is 1. It then becomes a clear mask for
        // w117 and is XOR-ed with w131 before updating w128 and, through w128, w38. w117 is read
        // here before its own update later in the pass.
        this.state.w19 = this.state.w19 & (this.state.w0 ^ -1);
        this.state.w19 = this.state.w117 & (this.state.w19 ^ -1);
        this.state.w19 = this.state.w131 ^ this.state.w19;
        this.state.w128 = this.state.w19 ^ this.state.w128;
        this.state.w38 = this.state.w128 ^ this.state.w38;
        // The updated w38 now drives the largest stage. Most terms are w38 & x, w38 & ~x or x |
        // w38, then XOR-ed with another word and gated by w54, w76, w132, w46 or w56. Within this
        // stage those gating words are read with the values they hold before any of them is
        // updated.
        this.state.w128 = this.state.w38 & (this.state.w66 ^ -1);
        this.state.w128 = this.state.w43 ^ this.state.w128;
        // w19 and w128 both come from the same w128 term. w19 keeps it where w54 is 0, while w128
        // becomes w54 | w128, so wherever w54 is 1 w19 is 0 and w128 is 1.
        this.state.w19 = this.state.w128 & (this.state.w54 ^ -1);
        this.state.w128 = this.state.w54 | this.state.w128;
        this.state.w131 = this.state.w157 ^ this.state.w38;
        this.state.w144 = this.state.w131 & (this.state.w54 ^ -1);
        // w111 absorbs w157 ^ w38, the term that w144 masked with w54 just before and that w68
        // reads again later in this stage.
        this.state.w111 = this.state.w131 ^ this.state.w111;
        this.state.w27 = this.state.w125 ^ this.state.w38;
        this.state.w27 = this.state.w27 & (this.state.w54 ^ -1);
        this.state.w3 = this.state.w38 & this.state.w164;
        this.state.w3 = this.state.w43 ^ this.state.w3;
        // x | w38 sets a bit wherever w38 is 1, so w88 here, and w143, w90, w150 and w57 below,
        // lose their own bit there.
        this.state.w88 = this.state.w88 | this.state.w38;
        this.state.w88 = this.state.w17 ^ this.state.w88;
        this.state.w143 = this.state.w38 | this.state.w143;
        this.state.w143 = this.state.w104 ^ this.state.w143;
        this.state.w143 = this.state.w132 | this.state.w143;
        this.state.w104 = this.state.w57 ^ this.state.w38;
        // w100 must absorb w104 before the next step reassigns w104 to w157 ^ (w38 & ~w164).
        this.state.w100 = this.state.w104 ^ this.state.w100;
        this.state.w104 = this.state.w38 & (this.state.w164 ^ -1);
        this.state.w104 = this.state.w157 ^ this.state.w104;
        this.state.w90 = this.state.w90 | this.state.w38;
        this.state.w90 = this.state.w96 ^ this.state.w90;
        this.state.w17 = this.state.w68 | this.state.w38;
        this.state.w17 = this.state.w132 | this.state.w17;
        this.state.w138 = this.state.w38 & this.state.w43;
        this.state.w166 = this.state.w138 & (this.state.w54 ^ -1);
        this.state.w142 = this.state.w38 & this.state.w30;
        this.state.w142 = this.state.w30 ^ this.state.w142;
        this.state.w144 = this.state.w142 ^ this.state.w144;
        this.state.w142 = this.state.w38 & (this.state.w91 ^ -1);
        this.state.w142 = this.state.w43 ^ this.state.w142;
        this.state.w19 = this.state.w142 ^ this.state.w19;
        this.state.w19 = this.state.w76 | this.state.w19;
        this.state.w146 = this.state.w38 & this.state.w146;
        this.state.w146 = this.state.w126 ^ this.state.w146;
        this.state.w142 = this.state.w133 & (this.state.w38 ^ -1);
        this.state.w142 = this.state.w92 ^ this.state.w142;
        this.state.w142 = this.state.w142 & (this.state.w132 ^ -1);
        this.state.w142 = this.state.w113 ^ this.state.w142;
        this.state.w142 = this.state.w56 & (this.state.w142 ^ -1);
        this.state.w142 = this.state.w100 ^ this.state.w142;
        // w112 receives the w142 chain of this stage. The updated w112 is later used as a mask in
        // the w117 and w115 stages, so every later mask use sees the value written here.
        this.state.w112 = this.state.w142 ^ this.state.w112;
        this.state.w142 = this.state.w38 & this.state.w30;
        this.state.w142 = this.state.w142 & (this.state.w54 ^ -1);
        this.state.w100 = this.state.w38 & (this.state.w30 ^ -1);
        this.state.w100 = this.state.w43 ^ this.state.w100;
        this.state.w100 = this.state.w100 & (this.state.w54 ^ -1);
        this.state.w100 = this.state.w104 ^ this.state.w100;
        this.state.w100 = this.state.w100 & (this.state.w76 ^ -1);
        this.state.w100 = this.state.w3 ^ this.state.w100;
        // OR with w46 sets the bit wherever w46 is 1. w100 keeps this value until it is combined
        // with w19 and XOR-ed into w9.
        this.state.w100 = this.state.w46 | this.state.w100;
        this.state.w3 = this.state.w38 & this.state.w126;
        this.state.w17 = this.state.w3 ^ this.state.w17;
        this.state.w17 = this.state.w56 & this.state.w17;
        this.state.w3 = this.state.w38 & (this.state.w164 ^ -1);
        this.state.w3 = this.state.w139 ^ this.state.w3;
        this.state.w104 = this.state.w54 | this.state.w3;
        this.state.w142 = this.state.w3 ^ this.state.w142;
        this.state.w150 = this.state.w150 | this.state.w38;
        this.state.w150 = this.state.w87 ^ this.state.w150;
        this.state.w150 = this.state.w150 & (this.state.w132 ^ -1);
        this.state.w150 = this.state.w88 ^ this.state.w150;
        this.state.w88 = this.state.w38 & this.state.w164;
        this.state.w88 = this.state.w139 ^ this.state.w88;
        this.state.w27 = this.state.w88 ^ this.state.w27;
        this.state.w27 = this.state.w76 | this.state.w27;
        this.state.w27 = this.state.w144 ^ this.state.w27;
        this.state.w27 = this.state.w27 | this.state.w46;
        this.state.w144 = this.state.w38 & this.state.w157;
        this.state.w144 = this.state.w139 ^ this.state.w144;
        this.state.w65 = this.state.w38 & this.state.w65;
        this.state.w65 = this.state.w70 ^ this.state.w65;
        this.state.w143 = this.state.w65 ^ this.state.w143;
        this.state.w65 = this.state.w38 & (this.state.w139 ^ -1);
        this.state.w65 = this.state.w157 ^ this.state.w65;
        // w65 is added to w148 here and to w166 next. w166 then holds (w38 & w43 & ~w54) ^ w65 and
        // is cleared where w76 is 1.
        this.state.w148 = this.state.w65 ^ this.state.w148;
        this.state.w166 = this.state.w65 ^ this.state.w166;
        this.state.w166 = this.state.w166 & (this.state.w76 ^ -1);
        this.state.w57 = this.state.w57 | this.state.w38;
        this.state.w57 = this.state.w70 ^ this.state.w57;
        this.state.w57 = this.state.w132 | this.state.w57;
        this.state.w57 = this.state.w90 ^ this.state.w57;
        this.state.w57 = this.state.w56 & this.state.w57;
        this.state.w57 = this.state.w143 ^ this.state.w57;
        // w51 is XOR-updated with the w57 chain. w57 is then reused, starting from w38 & w30, for
        // the w91 term and a second w57 term.
        this.state.w51 = this.state.w57 ^ this.state.w51;
        this.state.w57 = this.state.w38 & this.state.w30;
        this.state.w57 = this.state.w91 ^ this.state.w57;
        // w91 is rebuilt from w54 & ~w57 while w57 holds w91 ^ (w38 & w30), which was computed
        // from w91's own previous value one step before.
        this.state.w91 = this.state.w54 & (this.state.w57 ^ -1);
        this.state.w91 = this.state.w65 ^ this.state.w91;
        this.state.w91 = this.state.w91 & (this.state.w76 ^ -1);
        this.state.w91 = this.state.w142 ^ this.state.w91;
        this.state.w91 = this.state.w46 | this.state.w91;
        this.state.w57 = this.state.w54 | this.state.w57;
        this.state.w57 = this.state.w138 ^ this.state.w57;
        this.state.w57 = this.state.w76 | this.state.w57;
        this.state.w57 = this.state.w148 ^ this.state.w57;
        this.state.w57 = this.state.w57 & (this.state.w46 ^ -1);
        this.state.w148 = this.state.w38 & (this.state.w66 ^ -1);
        this.state.w148 = this.state.w54 | this.state.w148;
        this.state.w148 = this.state.w144 ^ this.state.w148;
        this.state.w19 = this.state.w148 ^ this.state.w19;
        this.state.w100 = this.state.w19 ^ this.state.w100;
        // w9 receives the combined w148, w19 and w100 terms. The new w9 and w134 then produce the
        // masks w100, w19, w148, w144, w138 and w142, which the w89 step and the later w115 stage
        // read.
        this.state.w9 = this.state.w100 ^ this.state.w9;
        this.state.w100 = this.state.w9 ^ this.state.w134;
        this.state.w19 = this.state.w100 & (this.state.w63 ^ -1);
        this.state.w148 = this.state.w134 & (this.state.w9 ^ -1);
        this.state.w144 = this.state.w148 & this.state.w63;
        // w138 gets the same w134 & ~w9 as w148 above. w148 is read by the w144 term and by the
        // w142 term of the w115 stage, while w138 is kept until w115 is XOR-ed into it.
        this.state.w138 = this.state.w134 & (this.state.w9 ^ -1);
        this.state.w142 = this.state.w134 & this.state.w9;
        this.state.w142 = this.state.w9 ^ this.state.w142;
        this.state.w19 = this.state.w142 ^ this.state.w19;
        // w19 keeps only the bits where w89 is 1 and the rebuilt term is 0. It stays aside until
        // the w115 stage XORs it with w102 and w95 before updating w30.
        this.state.w19 = this.state.w89 & (this.state.w19 ^ -1);
        this.state.w133 = this.state.w38 & (this.state.w133 ^ -1);
        this.state.w133 = this.state.w126 ^ this.state.w133;
        this.state.w133 = this.state.w132 | this.state.w133;
        this.state.w133 = this.state.w146 ^ this.state.w133;
        this.state.w133 = this.state.w56 & (this.state.w133 ^ -1);
        this.state.w133 = this.state.w150 ^ this.state.w133;
        // w55 absorbs the w133 chain. The terms that follow reuse words prepared in the opening
        // w31 block, including w140, w179, w58, w180, w187, w184, w183, w18, w178 and w186, so
        // none of them may be overwritten between that block and here.
        this.state.w55 = this.state.w133 ^ this.state.w55;
        this.state.w140 = this.state.w140 & this.state.w55;
        this.state.w140 = this.state.w153 ^ this.state.w140;
        this.state.w140 = this.state.w47 & (this.state.w140 ^ -1);
        this.state.w179 = this.state.w55 | this.state.w179;
        this.state.w179 = this.state.w153 ^ this.state.w179;
        this.state.w85 = this.state.w179 ^ this.state.w85;
        this.state.w58 = this.state.w58 & (this.state.w55 ^ -1);
        this.state.w58 = this.state.w147 ^ this.state.w58;
        this.state.w58 = this.state.w47 & this.state.w58;
        this.state.w179 = this.state.w180 & this.state.w55;
        this.state.w179 = this.state.w160 ^ this.state.w179;
        this.state.w140 = this.state.w179 ^ this.state.w140;
        this.state.w140 = this.state.w89 & (this.state.w140 ^ -1);
        this.state.w140 = this.state.w85 ^ this.state.w140;
        // w86 is XOR-updated with a term that mixes w140, w179 and w85 under the masks w47 and
        // w89. w86 is then read as a mask in the w24 stage.
        this.state.w86 = this.state.w140 ^ this.state.w86;
        this.state.w140 = this.state.w55 & this.state.w147;
        this.state.w140 = this.state.w63 ^ this.state.w140;
        this.state.w187 = this.state.w55 & (this.state.w187 ^ -1);
        this.state.w187 = this.state.w8 ^ this.state.w187;
        this.state.w187 = this.state.w47 & (this.state.w187 ^ -1);
        this.state.w184 = this.state.w184 & this.state.w55;
        this.state.w184 = this.state.w182 ^ this.state.w184;
        this.state.w184 = this.state.w47 & (this.state.w184 ^ -1);
        this.state.w184 = this.state.w140 ^ this.state.w184;
        this.state.w140 = this.state.w183 & this.state.w55;
        this.state.w140 = this.state.w185 ^ this.state.w140;
        this.state.w140 = this.state.w47 & this.state.w140;
        this.state.w185 = this.state.w55 | this.state.w63;
        this.state.w185 = this.state.w95 ^ this.state.w185;
        this.state.w182 = this.state.w55 & (this.state.w95 ^ -1);
        this.state.w182 = this.state.w155 ^ this.state.w182;
        this.state.w182 = this.state.w47 & this.state.w182;
        this.state.w182 = this.state.w185 ^ this.state.w182;
        this.state.w186 = this.state.w186 & (this.state.w55 ^ -1);
        this.state.w186 = this.state.w147 ^ this.state.w186;
        this.state.w180 = this.state.w55 & (this.state.w180 ^ -1);
        this.state.w180 = this.state.w63 ^ this.state.w180;
        this.state.w187 = this.state.w180 ^ this.state.w187;
        this.state.w187 = this.state.w89 & (this.state.w187 ^ -1);
        this.state.w187 = this.state.w182 ^ this.state.w187;
        // w187 ends by absorbing w56 as it stands at this point, before w56 is reused as scratch
        // in the w117 stage. The finished w187 is read with w22 and w14 further down.
        this.state.w187 = this.state.w187 ^ this.state.w56;
        this.state.w178 = this.state.w55 & (this.state.w178 ^ -1);
        this.state.w178 = this.state.w95 ^ this.state.w178;
        this.state.w58 = this.state.w178 ^ this.state.w58;
        this.state.w18 = this.state.w18 & this.state.w55;
        this.state.w18 = this.state.w48 ^ this.state.w18;
        this.state.w140 = this.state.w18 ^ this.state.w140;
        this.state.w140 = this.state.w89 & (this.state.w140 ^ -1);
        this.state.w140 = this.state.w184 ^ this.state.w140;
        // w10 is XOR-updated here and is not read again in this pass.
        this.state.w10 = this.state.w140 ^ this.state.w10;
        this.state.w183 = this.state.w183 & this.state.w55;
        this.state.w183 = this.state.w181 ^ this.state.w183;
        this.state.w183 = this.state.w47 & (this.state.w183 ^ -1);
        this.state.w183 = this.state.w186 ^ this.state.w183;
        this.state.w183 = this.state.w89 & this.state.w183;
        this.state.w183 = this.state.w58 ^ this.state.w183;
        // w124 is updated only after every mask use of its entry value in the w42 stage. The
        // closing w26 stage reads this new value instead.
        this.state.w124 = this.state.w183 ^ this.state.w124;
        this.state.w96 = this.state.w38 & (this.state.w96 ^ -1);
        this.state.w96 = this.state.w68 ^ this.state.w96;
        this.state.w96 = this.state.w96 & (this.state.w132 ^ -1);
        this.state.w68 = this.state.w38 & (this.state.w30 ^ -1);
        this.state.w68 = this.state.w139 ^ this.state.w68;
        this.state.w68 = this.state.w68 & this.state.w54;
        this.state.w68 = this.state.w131 ^ this.state.w68;
        this.state.w131 = this.state.w38 & (this.state.w164 ^ -1);
        this.state.w131 = this.state.w125 ^ this.state.w131;
        this.state.w104 = this.state.w131 ^ this.state.w104;
        this.state.w166 = this.state.w104 ^ this.state.w166;
        this.state.w57 = this.state.w166 ^ this.state.w57;
        // w129 absorbs the chain of w104, w166 and w57. The w0 step near the start read w129
        // before this update, while the w117 stage reads the new value.
        this.state.w129 = this.state.w57 ^ this.state.w129;
        this.state.w125 = this.state.w38 & this.state.w125;
        this.state.w125 = this.state.w30 ^ this.state.w125;
        this.state.w125 = this.state.w54 | this.state.w125;
        this.state.w125 = this.state.w3 ^ this.state.w125;
        this.state.w125 = this.state.w125 & (this.state.w76 ^ -1);
        this.state.w125 = this.state.w68 ^ this.state.w125;
        this.state.w91 = this.state.w125 ^ this.state.w91;
        // w121 is updated, and w91 and w125 are rebuilt from it at once with w33 and w154. Within
        // this method neither of those two new values is read again.
        this.state.w121 = this.state.w91 ^ this.state.w121;
        this.state.w91 = this.state.w121 | this.state.w33;
        this.state.w125 = this.state.w154 & (this.state.w121 ^ -1);
        this.state.w66 = this.state.w38 & (this.state.w66 ^ -1);
        this.state.w66 = this.state.w127 ^ this.state.w66;
        this.state.w128 = this.state.w66 ^ this.state.w128;
        this.state.w128 = this.state.w76 | this.state.w128;
        this.state.w128 = this.state.w111 ^ this.state.w128;
        this.state.w27 = this.state.w128 ^ this.state.w27;
        // w61 absorbs the w128 and w27 chain. The following run derives many pair terms of w61
        // with w7, w37, w31, w15 and w137, and the w29 and w23 stages combine them.
        this.state.w61 = this.state.w27 ^ this.state.w61;
        this.state.w27 = this.state.w61 & (this.state.w7 ^ -1);
        this.state.w128 = this.state.w61 & this.state.w7;
        this.state.w128 = this.state.w37 ^ this.state.w128;
        this.state.w111 = this.state.w61 & this.state.w137;
        this.state.w66 = this.state.w61 & this.state.w7;
        this.state.w66 = this.state.w141 ^ this.state.w66;
        // w127, w68 and w131 are reused slots here; their earlier contents were already consumed
        // in the w38 stage.
        this.state.w127 = this.state.w31 & (this.state.w61 ^ -1);
        this.state.w68 = this.state.w61 & (this.state.w15 ^ -1);
        this.state.w3 = this.state.w61 & this.state.w78;
        this.state.w3 = this.state.w137 ^ this.state.w3;
        this.state.w57 = this.state.w61 & (this.state.w7 ^ -1);
        this.state.w57 = this.state.w137 ^ this.state.w57;
        this.state.w166 = this.state.w61 & (this.state.w37 ^ -1);
        this.state.w166 = this.state.w141 ^ this.state.w166;
        this.state.w104 = this.state.w52 ^ this.state.w61;
        this.state.w131 = this.state.w61 | this.state.w31;
        // (w61 | w31) & ~w31 leaves w61 & ~w31. For w61=1 and w31=0 the bit is 1, and any bit with
        // w31=1 is 0.
        this.state.w139 = this.state.w131 & (this.state.w31 ^ -1);
        this.state.w183 = this.state.w15 | this.state.w131;
        this.state.w58 = this.state.w131 & (this.state.w15 ^ -1);
        this.state.w186 = this.state.w61 & this.state.w31;
        // w31 & ~(w61 & w31) is w31 & ~w61. w140 and w184 then pair it with w15.
        this.state.w181 = this.state.w31 & (this.state.w186 ^ -1);
        this.state.w140 = this.state.w181 & (this.state.w15 ^ -1);
        this.state.w184 = this.state.w15 | this.state.w181;
        this.state.w18 = this.state.w141 ^ this.state.w61;
        this.state.w48 = this.state.w61 & this.state.w7;
        this.state.w178 = this.state.w61 ^ this.state.w31;
        this.state.w95 = this.state.w61 & (this.state.w137 ^ -1);
        this.state.w95 = this.state.w7 ^ this.state.w95;
        this.state.w52 = this.state.w61 & (this.state.w52 ^ -1);
        this.state.w52 = this.state.w37 ^ this.state.w52;
        this.state.w182 = this.state.w61 & this.state.w78;
        this.state.w182 = this.state.w7 ^ this.state.w182;
        this.state.w180 = this.state.w61 & (this.state.w31 ^ -1);
        this.state.w180 = this.state.w180 & (this.state.w15 ^ -1);
        this.state.w147 = this.state.w61 & this.state.w165;
        this.state.w147 = this.state.w137 ^ this.state.w147;
        this.state.w185 = this.state.w61 & this.state.w7;
        this.state.w185 = this.state.w137 ^ this.state.w185;
        // w137 is reused only after the w111, w3, w57, w95, w147 and w185 terms have read it as w7
        // & w37.
        this.state.w137 = this.state.w38 & (this.state.w30 ^ -1);
        this.state.w137 = this.state.w113 ^ this.state.w137;
        this.state.w96 = this.state.w137 ^ this.state.w96;
        this.state.w17 = this.state.w96 ^ this.state.w17;
        // w29 absorbs the w17 sum. The next run gates the w61 pair terms with ~w29, w53 and w45
        // and sends the results into w2, w159, w4 and w22.
        this.state.w29 = this.state.w17 ^ this.state.w29;
        this.state.w17 = this.state.w29 & (this.state.w7 ^ -1);
        this.state.w17 = this.state.w128 ^ this.state.w17;
        this.state.w182 = this.state.w182 & (this.state.w29 ^ -1);
        this.state.w182 = this.state.w18 ^ this.state.w182;
        this.state.w18 = this.state.w111 & (this.state.w29 ^ -1);
        this.state.w18 = this.state.w37 ^ this.state.w18;
        this.state.w18 = this.state.w18 & (this.state.w53 ^ -1);
        this.state.w147 = this.state.w147 & (this.state.w29 ^ -1);
        this.state.w147 = this.state.w48 ^ this.state.w147;
        this.state.w141 = this.state.w141 | this.state.w29;
        this.state.w141 = this.state.w66 ^ this.state.w141;
        this.state.w141 = this.state.w141 & (this.state.w53 ^ -1);
        this.state.w66 = this.state.w185 & (this.state.w29 ^ -1);
        this.state.w66 = this.state.w78 ^ this.state.w66;
        this.state.w66 = this.state.w66 & (this.state.w53 ^ -1);
        this.state.w78 = this.state.w165 & (this.state.w29 ^ -1);
        this.state.w78 = this.state.w185 ^ this.state.w78;
        this.state.w78 = this.state.w78 & (this.state.w53 ^ -1);
        this.state.w78 = this.state.w147 ^ this.state.w78;
        // The gated w78 is added to w166 and sent into w2. The slot is then rebuilt twice more
        // before its last value is XOR-ed into w22.
        this.state.w78 = this.state.w45 & (this.state.w78 ^ -1);
        this.state.w147 = this.state.w29 & (this.state.w7 ^ -1);
        this.state.w147 = this.state.w165 ^ this.state.w147;
        this.state.w165 = this.state.w3 & (this.state.w29 ^ -1);
        this.state.w165 = this.state.w52 ^ this.state.w165;
        this.state.w66 = this.state.w165 ^ this.state.w66;
        this.state.w66 = this.state.w45 & (this.state.w66 ^ -1);
        // w165 = w21 & ~w29 uses w21 as updated in the w42 stage; within this method the result is
        // not read again.
        this.state.w165 = this.state.w21 & (this.state.w29 ^ -1);
        this.state.w52 = this.state.w29 | this.state.w104;
        this.state.w52 = this.state.w52 & (this.state.w53 ^ -1);
        this.state.w166 = this.state.w166 | this.state.w29;
        this.state.w166 = this.state.w57 ^ this.state.w166;
        this.state.w166 = this.state.w53 | this.state.w166;
        this.state.w166 = this.state.w17 ^ this.state.w166;
        this.state.w78 = this.state.w166 ^ this.state.w78;
        this.state.w2 = this.state.w78 ^ this.state.w2;
        this.state.w78 = this.state.w29 & this.state.w27;
        this.state.w78 = this.state.w78 & (this.state.w53 ^ -1);
        this.state.w78 = this.state.w147 ^ this.state.w78;
        this.state.w78 = this.state.w45 & (this.state.w78 ^ -1);
        this.state.w147 = this.state.w95 & (this.state.w29 ^ -1);
        this.state.w147 = this.state.w128 ^ this.state.w147;
        this.state.w52 = this.state.w147 ^ this.state.w52;
        this.state.w66 = this.state.w52 ^ this.state.w66;
        // w159 is XOR-updated, and the new value is read with w32 and w76 for the pair terms of
        // the w32 and w24 stages.
        this.state.w159 = this.state.w66 ^ this.state.w159;
        this.state.w111 = this.state.w29 & (this.state.w111 ^ -1);
        this.state.w111 = this.state.w95 ^ this.state.w111;
        this.state.w18 = this.state.w111 ^ this.state.w18;
        this.state.w104 = this.state.w29 & (this.state.w104 ^ -1);
        this.state.w104 = this.state.w128 ^ this.state.w104;
        this.state.w141 = this.state.w104 ^ this.state.w141;
        this.state.w141 = this.state.w45 & (this.state.w141 ^ -1);
        this.state.w141 = this.state.w18 ^ this.state.w141;
        // w4 absorbs the w141 chain. Together with w50 it later forms the pair terms of the
        // closing w26 stage.
        this.state.w4 = this.state.w141 ^ this.state.w4;
        this.state.w27 = this.state.w29 & this.state.w27;
        this.state.w27 = this.state.w3 ^ this.state.w27;
        this.state.w27 = this.state.w53 | this.state.w27;
        this.state.w27 = this.state.w182 ^ this.state.w27;
        this.state.w78 = this.state.w27 ^ this.state.w78;
        this.state.w22 = this.state.w78 ^ this.state.w22;
        // From w187 and the new w22 this run precomputes their OR, XOR and one-sided ANDs. w18 =
        // w22 & ~(w22 & ~w187) reduces to w22 & w187, the same value as w104.
        this.state.w78 = this.state.w187 | this.state.w22;
        this.state.w27 = this.state.w187 ^ this.state.w22;
        this.state.w182 = this.state.w187 & (this.state.w22 ^ -1);
        this.state.w3 = this.state.w182 | this.state.w22;
        this.state.w141 = this.state.w22 & (this.state.w187 ^ -1);
        this.state.w18 = this.state.w22 & (this.state.w141 ^ -1);
        this.state.w104 = this.state.w22 & this.state.w187;
        // w71 absorbs w0 while w0 still holds the value cleared by w129 at the start; w0 is reused
        // for a new term soon after.
        this.state.w71 = this.state.w0 ^ this.state.w71;
        this.state.w114 = this.state.w71 ^ this.state.w114;
        this.state.w114 = this.state.w117 & (this.state.w114 ^ -1);
        this.state.w114 = this.state.w94 ^ this.state.w114;
        this.state.w102 = this.state.w114 ^ this.state.w102;
        // w44 is updated from w102, and the new w44 with w132, w122, w56, w36 and w108 builds the
        // terms summed into w23.
        this.state.w44 = this.state.w102 ^ this.state.w44;
        this.state.w102 = this.state.w44 & (this.state.w132 ^ -1);
        // w114 and w102 receive the same value here, w44 & ~w132 & ~w122. w114 keeps it until w102
        // ^ w114 is formed, while w102 is combined with w94 a few steps later.
        this.state.w114 = this.state.w102 & (this.state.w122 ^ -1);
        this.state.w102 = this.state.w102 & (this.state.w122 ^ -1);
        this.state.w94 = this.state.w132 | this.state.w44;
        this.state.w71 = this.state.w122 | this.state.w94;
        this.state.w71 = this.state.w94 ^ this.state.w71;
        this.state.w82 = this.state.w71 ^ this.state.w82;
        this.state.w82 = this.state.w36 | this.state.w82;
        this.state.w71 = this.state.w94 & (this.state.w132 ^ -1);
        this.state.w71 = this.state.w122 | this.state.w71;
        this.state.w102 = this.state.w94 ^ this.state.w102;
        this.state.w102 = this.state.w56 & (this.state.w102 ^ -1);
        this.state.w102 = this.state.w132 ^ this.state.w102;
        this.state.w162 = this.state.w102 ^ this.state.w162;
        this.state.w162 = this.state.w108 | this.state.w162;
        this.state.w102 = this.state.w132 & (this.state.w44 ^ -1);
        this.state.w99 = this.state.w102 ^ this.state.w99;
        this.state.w99 = this.state.w56 & this.state.w99;
        this.state.w82 = this.state.w99 ^ this.state.w82;
        this.state.w82 = this.state.w82 & (this.state.w108 ^ -1);
        this.state.w99 = this.state.w102 & (this.state.w122 ^ -1);
        this.state.w99 = this.state.w99 & (this.state.w56 ^ -1);
        this.state.w99 = this.state.w36 | this.state.w99;
        this.state.w102 = this.state.w102 & (this.state.w122 ^ -1);
        this.state.w102 = this.state.w94 ^ this.state.w102;
        this.state.w101 = this.state.w102 ^ this.state.w101;
        this.state.w101 = this.state.w36 | this.state.w101;
        this.state.w102 = this.state.w44 ^ this.state.w132;
        // w0 is reassigned to w94 ^ (w122 | w102), now that its previous value has been absorbed
        // into w71.
        this.state.w0 = this.state.w122 | this.state.w102;
        this.state.w0 = this.state.w94 ^ this.state.w0;
        this.state.w128 = this.state.w56 & (this.state.w0 ^ -1);
        this.state.w114 = this.state.w102 ^ this.state.w114;
        this.state.w114 = this.state.w56 | this.state.w114;
        this.state.w111 = this.state.w44 & this.state.w132;
        this.state.w72 = this.state.w111 ^ this.state.w72;
        this.state.w72 = this.state.w36 | this.state.w72;
        this.state.w95 = this.state.w111 & (this.state.w122 ^ -1);
        this.state.w95 = this.state.w94 ^ this.state.w95;
        this.state.w95 = this.state.w36 | this.state.w95;
        this.state.w66 = this.state.w122 | this.state.w111;
        this.state.w66 = this.state.w111 ^ this.state.w66;
        this.state.w163 = this.state.w66 ^ this.state.w163;
        this.state.w163 = this.state.w36 | this.state.w163;
        this.state.w66 = this.state.w111 & this.state.w56;
        this.state.w52 = this.state.w122 | this.state.w111;
        this.state.w52 = this.state.w102 ^ this.state.w52;
        this.state.w66 = this.state.w52 ^ this.state.w66;
        this.state.w99 = this.state.w66 ^ this.state.w99;
        this.state.w66 = this.state.w132 & (this.state.w111 ^ -1);
        this.state.w52 = this.state.w122 | this.state.w66;
        this.state.w52 = this.state.w56 & (this.state.w52 ^ -1);
        this.state.w147 = this.state.w122 | this.state.w66;
        this.state.w147 = this.state.w94 ^ this.state.w147;
        this.state.w52 = this.state.w147 ^ this.state.w52;
        this.state.w95 = this.state.w52 ^ this.state.w95;
        this.state.w95 = this.state.w95 & (this.state.w108 ^ -1);
        this.state.w71 = this.state.w66 ^ this.state.w71;
        this.state.w156 = this.state.w71 ^ this.state.w156;
        this.state.w72 = this.state.w156 ^ this.state.w72;
        this.state.w162 = this.state.w72 ^ this.state.w162;
        // w23 receives the sum of the w162, w72 and w156 terms. The next stage pairs the new w23
        // with the w61 and w31 terms prepared after the w61 update.
        this.state.w23 = this.state.w162 ^ this.state.w23;
        // w139 here still holds w61 & ~w31, so w162 starts as that term XOR w23.
        this.state.w162 = this.state.w139 ^ this.state.w23;
        this.state.w72 = this.state.w15 | this.state.w162;
        this.state.w156 = this.state.w162 & this.state.w15;
        this.state.w156 = this.state.w162 ^ this.state.w156;
        this.state.w156 = this.state.w7 & (this.state.w156 ^ -1);
        this.state.w162 = this.state.w23 & (this.state.w186 ^ -1);
        this.state.w162 = this.state.w131 ^ this.state.w162;
        this.state.w68 = this.state.w162 ^ this.state.w68;
        this.state.w68 = this.state.w7 & (this.state.w68 ^ -1);
        this.state.w66 = this.state.w23 & this.state.w178;
        this.state.w66 = this.state.w131 ^ this.state.w66;
        this.state.w66 = this.state.w15 | this.state.w66;
        this.state.w52 = this.state.w23 & (this.state.w131 ^ -1);
        this.state.w52 = this.state.w127 ^ this.state.w52;
        this.state.w72 = this.state.w52 ^ this.state.w72;
        this.state.w72 = this.state.w7 & (this.state.w72 ^ -1);
        this.state.w52 = this.state.w23 & this.state.w61;
        this.state.w66 = this.state.w52 ^ this.state.w66;
        this.state.w72 = this.state.w66 ^ this.state.w72;
        this.state.w72 = this.state.w39 & this.state.w72;
        this.state.w66 = this.state.w23 & (this.state.w186 ^ -1);
        this.state.w66 = this.state.w127 ^ this.state.w66;
        this.state.w180 = this.state.w66 ^ this.state.w180;
        this.state.w68 = this.state.w180 ^ this.state.w68;
        this.state.w68 = this.state.w39 & this.state.w68;
        this.state.w180 = this.state.w23 & this.state.w61;
        this.state.w180 = this.state.w31 ^ this.state.w180;
        this.state.w140 = this.state.w180 ^ this.state.w140;
        this.state.w140 = this.state.w7 & this.state.w140;
        this.state.w180 = this.state.w23 & (this.state.w131 ^ -1);
        this.state.w180 = this.state.w139 ^ this.state.w180;
        this.state.w140 = this.state.w180 ^ this.state.w140;
        this.state.w140 = this.state.w39 & (this.state.w140 ^ -1);
        this.state.w178 = this.state.w23 & (this.state.w178 ^ -1);
        this.state.w178 = this.state.w186 ^ this.state.w178;
        this.state.w58 = this.state.w178 ^ this.state.w58;
        this.state.w178 = this.state.w23 & this.state.w131;
        this.state.w178 = this.state.w181 ^ this.state.w178;
        this.state.w184 = this.state.w178 ^ this.state.w184;
        this.state.w184 = this.state.w7 & this.state.w184;
        this.state.w83 = this.state.w178 ^ this.state.w83;
        this.state.w81 = this.state.w83 ^ this.state.w81;
        this.state.w140 = this.state.w81 ^ this.state.w140;
        // w140 ends by absorbing w122, which is read before w122 is itself rebuilt from w44 and
        // w102 later in the pass. Nothing after this reads w140.
        this.state.w140 = this.state.w140 ^ this.state.w122;
        this.state.w81 = this.state.w23 & this.state.w61;
        this.state.w81 = this.state.w61 ^ this.state.w81;
        this.state.w81 = this.state.w81 & this.state.w15;
        this.state.w81 = this.state.w7 & (this.state.w81 ^ -1);
        this.state.w81 = this.state.w58 ^ this.state.w81;
        this.state.w58 = this.state.w23 & (this.state.w131 ^ -1);
        this.state.w58 = this.state.w131 ^ this.state.w58;
        this.state.w183 = this.state.w58 ^ this.state.w183;
        this.state.w183 = this.state.w7 & this.state.w183;
        this.state.w183 = this.state.w39 & (this.state.w183 ^ -1);
        this.state.w183 = this.state.w81 ^ this.state.w183;
        // w32 absorbs the w183 chain. w183, w81 and w58 then start from the same value, w32 &
        // ~w159, and are combined with different words later.
        this.state.w32 = this.state.w183 ^ this.state.w32;
        this.state.w183 = this.state.w32 & (this.state.w159 ^ -1);
        this.state.w81 = this.state.w32 & (this.state.w159 ^ -1);
        this.state.w58 = this.state.w32 & (this.state.w159 ^ -1);
        this.state.w131 = this.state.w159 | this.state.w32;
        // w32 ^ (w159 | w32) reduces to w159 & ~w32. For w159=1 and w32=1 the OR is 1 and the XOR
        // gives 0; for w159=1 and w32=0 it gives 1.
        this.state.w131 = this.state.w32 ^ this.state.w131;
        this.state.w83 = this.state.w159 | this.state.w32;
        this.state.w178 = this.state.w23 & (this.state.w61 ^ -1);
        this.state.w178 = this.state.w139 ^ this.state.w178;
        this.state.w139 = this.state.w178 ^ this.state.w15;
        this.state.w184 = this.state.w139 ^ this.state.w184;
        this.state.w68 = this.state.w184 ^ this.state.w68;
        // w50 absorbs the w68 chain, and its pair terms with w4 are precomputed next for the
        // closing stage.
        this.state.w50 = this.state.w68 ^ this.state.w50;
        this.state.w68 = this.state.w4 | this.state.w50;
        this.state.w184 = this.state.w50 & this.state.w4;
        this.state.w139 = this.state.w50 ^ this.state.w4;
        this.state.w181 = this.state.w4 & (this.state.w50 ^ -1);
        // w4 & ~(w4 & ~w50) equals w4 & w50, and two steps later w4 | (w50 & ~w4) equals w4 | w50.
        this.state.w186 = this.state.w4 & (this.state.w181 ^ -1);
        this.state.w180 = this.state.w50 & (this.state.w4 ^ -1);
        this.state.w66 = this.state.w4 | this.state.w180;
        this.state.w178 = this.state.w15 | this.state.w178;
        this.state.w178 = this.state.w162 ^ this.state.w178;
        this.state.w156 = this.state.w178 ^ this.state.w156;
        this.state.w72 = this.state.w156 ^ this.state.w72;
        // w54 is updated only after every mask use in the w38 stage, and nothing later in this
        // method reads it.
        this.state.w54 = this.state.w72 ^ this.state.w54;
        // w71, w111 and w163 take w56 as a gate one last time before w56 is overwritten; the w163
        // sum goes into w117.
        this.state.w71 = this.state.w56 | this.state.w71;
        this.state.w71 = this.state.w0 ^ this.state.w71;
        this.state.w71 = this.state.w71 & (this.state.w36 ^ -1);
        this.state.w111 = this.state.w56 | this.state.w111;
        this.state.w163 = this.state.w111 ^ this.state.w163;
        this.state.w163 = this.state.w108 | this.state.w163;
        this.state.w163 = this.state.w99 ^ this.state.w163;
        // w117 is updated after its mask uses in the w19 and w114 steps. The following stage reads
        // the new value together with w134, w11 and w161.
        this.state.w117 = this.state.w163 ^ this.state.w117;
        this.state.w163 = this.state.w117 & (this.state.w134 ^ -1);
        this.state.w99 = this.state.w163 & (this.state.w11 ^ -1);
        this.state.w99 = this.state.w117 ^ this.state.w99;
        this.state.w111 = this.state.w161 | this.state.w99;
        this.state.w111 = this.state.w117 ^ this.state.w111;
        this.state.w111 = this.state.w41 | this.state.w111;
        // w56 is overwritten with w163 & ~w161. Every read of its previous value as a gate in the
        // w38 and w44 stages has already happened, and w187 absorbed it before this point.
        this.state.w56 = this.state.w163 & (this.state.w161 ^ -1);
        this.state.w0 = this.state.w163 & (this.state.w161 ^ -1);
        this.state.w158 = this.state.w117 & (this.state.w158 ^ -1);
        this.state.w158 = this.state.w1 ^ this.state.w158;
        // w1 is rebuilt from the updated w129 and w158. It then receives w130 before feeding w74.
        this.state.w1 = this.state.w129 & this.state.w158;
        this.state.w72 = this.state.w117 | this.state.w67;
        this.state.w72 = this.state.w72 & (this.state.w129 ^ -1);
        this.state.w72 = this.state.w158 ^ this.state.w72;
        this.state.w158 = this.state.w134 & (this.state.w117 ^ -1);
        this.state.w156 = this.state.w158 & (this.state.w11 ^ -1);
        this.state.w178 = this.state.w156 & (this.state.w161 ^ -1);
        this.state.w156 = this.state.w161 | this.state.w156;
        this.state.w130 = this.state.w117 | this.state.w130;
        this.state.w130 = this.state.w64 ^ this.state.w130;
        this.state.w1 = this.state.w130 ^ this.state.w1;
        this.state.w130 = this.state.w134 | this.state.w117;
        this.state.w162 = this.state.w11 | this.state.w130;
        this.state.w127 = this.state.w161 | this.state.w130;
        this.state.w127 = this.state.w130 ^ this.state.w127;
        this.state.w52 = this.state.w130 & (this.state.w11 ^ -1);
        this.state.w52 = this.state.w134 ^ this.state.w52;
        this.state.w0 = this.state.w52 ^ this.state.w0;
        this.state.w0 = this.state.w41 | this.state.w0;
        this.state.w52 = this.state.w130 & (this.state.w11 ^ -1);
        this.state.w147 = this.state.w130 & (this.state.w11 ^ -1);
        this.state.w94 = this.state.w130 & (this.state.w117 ^ -1);
        this.state.w166 = this.state.w11 | this.state.w94;
        this.state.w166 = this.state.w163 ^ this.state.w166;
        this.state.w17 = this.state.w130 & (this.state.w11 ^ -1);
        this.state.w17 = this.state.w161 | this.state.w17;
        this.state.w168 = this.state.w117 & this.state.w168;
        this.state.w168 = this.state.w129 & (this.state.w168 ^ -1);
        this.state.w57 = this.state.w134 & this.state.w117;
        this.state.w185 = this.state.w57 & (this.state.w11 ^ -1);
        this.state.w185 = this.state.w117 ^ this.state.w185;
        this.state.w48 = this.state.w161 | this.state.w185;
        this.state.w185 = this.state.w185 & this.state.w161;
        this.state.w185 = this.state.w117 ^ this.state.w185;
        this.state.w185 = this.state.w41 | this.state.w185;
        this.state.w96 = this.state.w117 & (this.state.w57 ^ -1);
        this.state.w137 = this.state.w11 | this.state.w96;
        this.state.w137 = this.state.w130 ^ this.state.w137;
        this.state.w156 = this.state.w137 ^ this.state.w156;
        this.state.w111 = this.state.w156 ^ this.state.w111;
        this.state.w147 = this.state.w96 ^ this.state.w147;
        this.state.w73 = this.state.w147 ^ this.state.w73;
        this.state.w73 = this.state.w73 & (this.state.w41 ^ -1);
        this.state.w73 = this.state.w127 ^ this.state.w73;
        this.state.w73 = this.state.w112 & (this.state.w73 ^ -1);
        this.state.w178 = this.state.w57 ^ this.state.w178;
        this.state.w127 = this.state.w57 & (this.state.w11 ^ -1);
        this.state.w127 = this.state.w158 ^ this.state.w127;
        this.state.w158 = this.state.w11 | this.state.w117;
        this.state.w158 = this.state.w130 ^ this.state.w158;
        this.state.w158 = this.state.w161 & (this.state.w158 ^ -1);
        this.state.w158 = this.state.w117 ^ this.state.w158;
        this.state.w158 = this.state.w158 & (this.state.w41 ^ -1);
        // w6 is cleared where the new w117 is 1, and the w119 term reads it next.
        this.state.w6 = this.state.w6 & (this.state.w117 ^ -1);
        this.state.w74 = this.state.w117 & this.state.w74;
        this.state.w74 = this.state.w98 ^ this.state.w74;
        this.state.w74 = this.state.w129 & this.state.w74;
        this.state.w74 = this.state.w176 ^ this.state.w74;
        this.state.w74 = this.state.w161 | this.state.w74;
        this.state.w74 = this.state.w1 ^ this.state.w74;
        // w42 is XOR-updated a second time with the w74 chain. The w42 & ~w186 and w42 & ~w180
        // terms next, and the whole closing stage, use this new w42.
        this.state.w42 = this.state.w74 ^ this.state.w42;
        this.state.w74 = this.state.w42 & (this.state.w186 ^ -1);
        this.state.w74 = this.state.w50 ^ this.state.w74;
        this.state.w74 = this.state.w124 | this.state.w74;
        this.state.w1 = this.state.w42 & (this.state.w180 ^ -1);
        this.state.w176 = this.state.w134 ^ this.state.w117;
        this.state.w98 = this.state.w176 & (this.state.w11 ^ -1);
        this.state.w98 = this.state.w57 ^ this.state.w98;
        this.state.w48 = this.state.w98 ^ this.state.w48;
        this.state.w185 = this.state.w48 ^ this.state.w185;
        this.state.w162 = this.state.w176 ^ this.state.w162;
        this.state.w17 = this.state.w162 ^ this.state.w17;
        this.state.w0 = this.state.w17 ^ this.state.w0;
        this.state.w73 = this.state.w0 ^ this.state.w73;
        // w14 absorbs the w73 sum. Each pair term below combines w14 with w187, w22 or one of the
        // w187 and w22 terms prepared after the w22 update.
        this.state.w14 = this.state.w73 ^ this.state.w14;
        this.state.w73 = this.state.w14 & this.state.w187;
        this.state.w73 = this.state.w187 ^ this.state.w73;
        this.state.w0 = this.state.w78 ^ this.state.w14;
        this.state.w17 = this.state.w14 & this.state.w187;
        this.state.w17 = this.state.w22 ^ this.state.w17;
        this.state.w162 = this.state.w14 & this.state.w141;
        this.state.w48 = this.state.w14 & (this.state.w187 ^ -1);
        this.state.w48 = this.state.w187 ^ this.state.w48;
        this.state.w98 = this.state.w14 & this.state.w22;
        this.state.w98 = this.state.w141 ^ this.state.w98;
        this.state.w57 = this.state.w14 & this.state.w182;
        this.state.w57 = this.state.w3 ^ this.state.w57;
        this.state.w3 = this.state.w14 & this.state.w3;
        this.state.w3 = this.state.w104 ^ this.state.w3;
        // w130 is reused only after its value w134 | w117 was last read for w158.
        this.state.w130 = this.state.w14 & (this.state.w27 ^ -1);
        this.state.w130 = this.state.w141 ^ this.state.w130;
        this.state.w147 = this.state.w14 & (this.state.w187 ^ -1);
        this.state.w147 = this.state.w22 ^ this.state.w147;
        this.state.w96 = this.state.w14 & (this.state.w187 ^ -1);
        this.state.w96 = this.state.w182 ^ this.state.w96;
        this.state.w156 = this.state.w14 & this.state.w27;
        this.state.w156 = this.state.w27 ^ this.state.w156;
        this.state.w137 = this.state.w14 & (this.state.w78 ^ -1);
        this.state.w137 = this.state.w104 ^ this.state.w137;
        this.state.w104 = this.state.w14 & this.state.w187;
        this.state.w104 = this.state.w182 ^ this.state.w104;
        this.state.w182 = this.state.w176 & (this.state.w11 ^ -1);
        this.state.w182 = this.state.w163 ^ this.state.w182;
        this.state.w56 = this.state.w182 ^ this.state.w56;
        this.state.w56 = this.state.w56 & (this.state.w41 ^ -1);
        this.state.w56 = this.state.w112 & (this.state.w56 ^ -1);
        this.state.w182 = this.state.w161 | this.state.w176;
        this.state.w182 = this.state.w99 ^ this.state.w182;
        this.state.w182 = this.state.w182 & (this.state.w41 ^ -1);
        this.state.w182 = this.state.w178 ^ this.state.w182;
        this.state.w182 = this.state.w112 & this.state.w182;
        this.state.w182 = this.state.w111 ^ this.state.w182;
        // w105 is XOR-updated and is not read again in this pass.
        this.state.w105 = this.state.w182 ^ this.state.w105;
        this.state.w52 = this.state.w176 ^ this.state.w52;
        this.state.w52 = this.state.w161 | this.state.w52;
        this.state.w52 = this.state.w166 ^ this.state.w52;
        this.state.w158 = this.state.w52 ^ this.state.w158;
        this.state.w56 = this.state.w158 ^ this.state.w56;
        // w36 absorbs the w56 chain after every mask use of its entry value in the w44 stage.
        this.state.w36 = this.state.w56 ^ this.state.w36;
        this.state.w172 = this.state.w172 & (this.state.w117 ^ -1);
        this.state.w93 = this.state.w117 & this.state.w93;
        this.state.w93 = this.state.w129 & this.state.w93;
        this.state.w119 = this.state.w117 & (this.state.w119 ^ -1);
        this.state.w119 = this.state.w177 ^ this.state.w119;
        this.state.w119 = this.state.w129 & this.state.w119;
        this.state.w119 = this.state.w6 ^ this.state.w119;
        this.state.w119 = this.state.w161 | this.state.w119;
        this.state.w173 = this.state.w117 & this.state.w173;
        this.state.w173 = this.state.w97 ^ this.state.w173;
        this.state.w173 = this.state.w129 & this.state.w173;
        this.state.w173 = this.state.w172 ^ this.state.w173;
        this.state.w173 = this.state.w161 | this.state.w173;
        this.state.w173 = this.state.w72 ^ this.state.w173;
        // w38 is updated only now, after all terms of the w38 stage have read its earlier value;
        // nothing later in this method reads it.
        this.state.w38 = this.state.w173 ^ this.state.w38;
        this.state.w173 = this.state.w161 | this.state.w117;
        this.state.w173 = this.state.w127 ^ this.state.w173;
        this.state.w173 = this.state.w41 | this.state.w173;
        this.state.w174 = this.state.w117 & (this.state.w174 ^ -1);
        this.state.w174 = this.state.w60 ^ this.state.w174;
        this.state.w60 = this.state.w11 | this.state.w117;
        this.state.w60 = this.state.w161 | this.state.w60;
        this.state.w60 = this.state.w94 ^ this.state.w60;
        this.state.w173 = this.state.w60 ^ this.state.w173;
        this.state.w173 = this.state.w112 & (this.state.w173 ^ -1);
        this.state.w173 = this.state.w185 ^ this.state.w173;
        // w76 takes the w173 sum, and the word w173 is reused at once. From here w76, w32 and w159
        // form the pair terms used in the w24 stage.
        this.state.w76 = this.state.w173 ^ this.state.w76;
        this.state.w173 = this.state.w32 | this.state.w76;
        // w185 and w173 both become w159 | w32 | w76, since w173 holds w32 | w76 at this point.
        this.state.w185 = this.state.w159 | this.state.w173;
        this.state.w173 = this.state.w159 | this.state.w173;
        // w76 ^ (w159 | w32 | w76) equals (w159 | w32) & ~w76. A bit with w76=1 becomes 0, and any
        // other bit is w159 | w32.
        this.state.w173 = this.state.w76 ^ this.state.w173;
        this.state.w60 = this.state.w76 ^ this.state.w32;
        this.state.w94 = this.state.w159 | this.state.w60;
        this.state.w127 = this.state.w60 & (this.state.w159 ^ -1);
        this.state.w72 = this.state.w60 ^ this.state.w159;
        this.state.w172 = this.state.w32 & (this.state.w76 ^ -1);
        this.state.w97 = this.state.w32 & (this.state.w172 ^ -1);
        this.state.w97 = this.state.w159 | this.state.w97;
        this.state.w97 = this.state.w172 ^ this.state.w97;
        this.state.w183 = this.state.w172 ^ this.state.w183;
        this.state.w127 = this.state.w172 ^ this.state.w127;
        this.state.w6 = this.state.w76 & this.state.w32;
        this.state.w6 = this.state.w6 ^ this.state.w159;
        this.state.w177 = this.state.w76 & (this.state.w32 ^ -1);
        this.state.w56 = this.state.w32 | this.state.w177;
        this.state.w94 = this.state.w56 ^ this.state.w94;
        this.state.w56 = this.state.w56 & (this.state.w159 ^ -1);
        this.state.w56 = this.state.w76 ^ this.state.w56;
        this.state.w158 = this.state.w159 | this.state.w177;
        this.state.w158 = this.state.w60 ^ this.state.w158;
        this.state.w60 = this.state.w177 & (this.state.w159 ^ -1);
        this.state.w58 = this.state.w177 ^ this.state.w58;
        this.state.w171 = this.state.w117 & (this.state.w171 ^ -1);
        this.state.w171 = this.state.w154 ^ this.state.w171;
        this.state.w171 = this.state.w129 & (this.state.w171 ^ -1);
        this.state.w171 = this.state.w174 ^ this.state.w171;
        this.state.w119 = this.state.w171 ^ this.state.w119;
        // w24 absorbs the w119 sum. The terms that follow are gated by w24 and w86; most of their
        // results stay in the state unread by this method, except w60 and w72, which the w40 run
        // reads again.
        this.state.w24 = this.state.w119 ^ this.state.w24;
        this.state.w173 = this.state.w173 & (this.state.w24 ^ -1);
        this.state.w173 = this.state.w72 ^ this.state.w173;
        this.state.w119 = this.state.w131 & this.state.w24;
        this.state.w119 = this.state.w83 ^ this.state.w119;
        this.state.w119 = this.state.w86 & (this.state.w119 ^ -1);
        this.state.w56 = this.state.w24 | this.state.w56;
        this.state.w81 = this.state.w24 & (this.state.w81 ^ -1);
        this.state.w81 = this.state.w94 ^ this.state.w81;
        this.state.w131 = this.state.w131 & this.state.w24;
        this.state.w131 = this.state.w185 ^ this.state.w131;
        this.state.w119 = this.state.w131 ^ this.state.w119;
        this.state.w131 = this.state.w172 & (this.state.w24 ^ -1);
        this.state.w131 = this.state.w172 ^ this.state.w131;
        this.state.w131 = this.state.w86 & (this.state.w131 ^ -1);
        this.state.w131 = this.state.w81 ^ this.state.w131;
        this.state.w158 = this.state.w24 & (this.state.w158 ^ -1);
        this.state.w158 = this.state.w72 ^ this.state.w158;
        this.state.w83 = this.state.w24 & (this.state.w83 ^ -1);
        this.state.w83 = this.state.w127 ^ this.state.w83;
        this.state.w83 = this.state.w86 & (this.state.w83 ^ -1);
        this.state.w83 = this.state.w56 ^ this.state.w83;
        this.state.w172 = this.state.w24 & (this.state.w172 ^ -1);
        this.state.w172 = this.state.w76 ^ this.state.w172;
        this.state.w172 = this.state.w86 & (this.state.w172 ^ -1);
        this.state.w172 = this.state.w173 ^ this.state.w172;
        this.state.w97 = this.state.w97 ^ this.state.w24;
        this.state.w173 = this.state.w24 & (this.state.w6 ^ -1);
        this.state.w173 = this.state.w76 ^ this.state.w173;
        this.state.w173 = this.state.w173 & this.state.w86;
        this.state.w173 = this.state.w97 ^ this.state.w173;
        this.state.w6 = this.state.w24 | this.state.w6;
        this.state.w6 = this.state.w72 ^ this.state.w6;
        this.state.w6 = this.state.w86 & (this.state.w6 ^ -1);
        this.state.w72 = this.state.w32 | this.state.w24;
        this.state.w58 = this.state.w58 & this.state.w24;
        this.state.w58 = this.state.w183 ^ this.state.w58;
        this.state.w58 = this.state.w86 & (this.state.w58 ^ -1);
        this.state.w58 = this.state.w158 ^ this.state.w58;
        this.state.w158 = this.state.w24 & (this.state.w32 ^ -1);
        this.state.w60 = this.state.w60 & this.state.w24;
        this.state.w60 = this.state.w32 ^ this.state.w60;
        this.state.w6 = this.state.w60 ^ this.state.w6;
        this.state.w60 = this.state.w24 & (this.state.w32 ^ -1);
        // w175, w64 and w168 build the term that updates w93. w93 is first cleared where w161 is
        // 1, and w44 is its last XOR.
        this.state.w175 = this.state.w117 & this.state.w175;
        this.state.w175 = this.state.w136 ^ this.state.w175;
        this.state.w93 = this.state.w175 ^ this.state.w93;
        this.state.w93 = this.state.w93 & (this.state.w161 ^ -1);
        this.state.w64 = this.state.w117 & (this.state.w64 ^ -1);
        this.state.w64 = this.state.w167 ^ this.state.w64;
        this.state.w168 = this.state.w64 ^ this.state.w168;
        this.state.w93 = this.state.w168 ^ this.state.w93;
        this.state.w93 = this.state.w93 ^ this.state.w44;
        // w122 is rebuilt as w102 ^ (w44 & ~w122) after its last use as a mask. The chain through
        // w114, w71 and w95 ends in w115.
        this.state.w122 = this.state.w44 & (this.state.w122 ^ -1);
        this.state.w122 = this.state.w102 ^ this.state.w122;
        this.state.w114 = this.state.w122 ^ this.state.w114;
        this.state.w71 = this.state.w114 ^ this.state.w71;
        this.state.w95 = this.state.w71 ^ this.state.w95;
        this.state.w115 = this.state.w95 ^ this.state.w115;
        // With the new w115, the words w9, w134 and w63 form the terms of the next stage, gated by
        // w89 and w112. Their results update w30, w40, w12 and w26.
        this.state.w95 = this.state.w9 & (this.state.w115 ^ -1);
        this.state.w71 = this.state.w134 & this.state.w95;
        this.state.w114 = this.state.w115 & this.state.w9;
        this.state.w102 = this.state.w134 & this.state.w114;
        this.state.w102 = this.state.w95 ^ this.state.w102;
        this.state.w102 = this.state.w63 | this.state.w102;
        this.state.w95 = this.state.w9 | this.state.w115;
        this.state.w95 = this.state.w134 & (this.state.w95 ^ -1);
        this.state.w95 = this.state.w95 & this.state.w63;
        this.state.w95 = this.state.w100 ^ this.state.w95;
        this.state.w100 = this.state.w115 & (this.state.w9 ^ -1);
        this.state.w44 = this.state.w134 & this.state.w100;
        this.state.w44 = this.state.w100 ^ this.state.w44;
        this.state.w44 = this.state.w44 & this.state.w63;
        this.state.w71 = this.state.w100 ^ this.state.w71;
        this.state.w168 = this.state.w63 | this.state.w71;
        this.state.w71 = this.state.w71 & this.state.w63;
        // w9 | (w115 & ~w9) equals w9 | w115. The next steps pair it with w134 for w64 and, after
        // an XOR with w134, for the w100 term gated by w63 and w89.
        this.state.w100 = this.state.w9 | this.state.w100;
        this.state.w64 = this.state.w134 & this.state.w100;
        this.state.w64 = this.state.w114 ^ this.state.w64;
        this.state.w71 = this.state.w64 ^ this.state.w71;
        this.state.w100 = this.state.w100 ^ this.state.w134;
        this.state.w100 = this.state.w63 & this.state.w100;
        this.state.w100 = this.state.w142 ^ this.state.w100;
        this.state.w100 = this.state.w89 & (this.state.w100 ^ -1);
        this.state.w142 = this.state.w115 & (this.state.w63 ^ -1);
        this.state.w142 = this.state.w148 ^ this.state.w142;
        this.state.w142 = this.state.w89 & (this.state.w142 ^ -1);
        this.state.w142 = this.state.w71 ^ this.state.w142;
        this.state.w142 = this.state.w142 & (this.state.w112 ^ -1);
        this.state.w71 = this.state.w115 ^ this.state.w9;
        this.state.w144 = this.state.w71 ^ this.state.w144;
        this.state.w144 = this.state.w89 & this.state.w144;
        this.state.w144 = this.state.w95 ^ this.state.w144;
        this.state.w95 = this.state.w134 & (this.state.w71 ^ -1);
        this.state.w95 = this.state.w9 ^ this.state.w95;
        this.state.w148 = this.state.w63 | this.state.w95;
        this.state.w95 = this.state.w63 | this.state.w95;
        this.state.w64 = this.state.w134 & (this.state.w71 ^ -1);
        this.state.w64 = this.state.w115 ^ this.state.w64;
        this.state.w95 = this.state.w64 ^ this.state.w95;
        this.state.w95 = this.state.w89 & (this.state.w95 ^ -1);
        this.state.w95 = this.state.w168 ^ this.state.w95;
        this.state.w95 = this.state.w95 & (this.state.w112 ^ -1);
        this.state.w168 = this.state.w134 & (this.state.w71 ^ -1);
        this.state.w168 = this.state.w63 | this.state.w168;
        this.state.w114 = this.state.w134 & (this.state.w115 ^ -1);
        this.state.w114 = this.state.w71 ^ this.state.w114;
        this.state.w114 = this.state.w114 ^ this.state.w63;
        this.state.w138 = this.state.w115 ^ this.state.w138;
        this.state.w102 = this.state.w138 ^ this.state.w102;
        this.state.w19 = this.state.w102 ^ this.state.w19;
        this.state.w95 = this.state.w19 ^ this.state.w95;
        // w30 absorbs the w95 sum and is used once more to clear w17. That w17 is not read again.
        this.state.w30 = this.state.w95 ^ this.state.w30;
        this.state.w17 = this.state.w17 & (this.state.w30 ^ -1);
        this.state.w95 = this.state.w89 & this.state.w138;
        this.state.w95 = this.state.w114 ^ this.state.w95;
        this.state.w142 = this.state.w95 ^ this.state.w142;
        this.state.w40 = this.state.w142 ^ this.state.w40;
        // From the new w40 with w24 and w32 this run derives a set of pair terms. None of the
        // values this run leaves is read again in this method.
        this.state.w142 = this.state.w40 ^ this.state.w24;
        this.state.w95 = this.state.w32 | this.state.w40;
        this.state.w95 = this.state.w142 ^ this.state.w95;
        this.state.w114 = this.state.w40 & (this.state.w24 ^ -1);
        this.state.w19 = this.state.w114 & (this.state.w32 ^ -1);
        this.state.w102 = this.state.w114 & (this.state.w32 ^ -1);
        this.state.w167 = this.state.w24 | this.state.w114;
        this.state.w175 = this.state.w167 & (this.state.w32 ^ -1);
        this.state.w136 = this.state.w167 & (this.state.w32 ^ -1);
        this.state.w136 = this.state.w24 ^ this.state.w136;
        this.state.w60 = this.state.w114 ^ this.state.w60;
        this.state.w183 = this.state.w114 & (this.state.w32 ^ -1);
        this.state.w183 = this.state.w24 ^ this.state.w183;
        this.state.w97 = this.state.w40 | this.state.w24;
        this.state.w72 = this.state.w97 ^ this.state.w72;
        this.state.w97 = this.state.w40 & (this.state.w32 ^ -1);
        this.state.w56 = this.state.w24 & (this.state.w40 ^ -1);
        this.state.w102 = this.state.w56 ^ this.state.w102;
        this.state.w127 = this.state.w24 & (this.state.w56 ^ -1);
        this.state.w175 = this.state.w127 ^ this.state.w175;
        this.state.w81 = this.state.w32 | this.state.w127;
        this.state.w81 = this.state.w56 ^ this.state.w81;
        this.state.w185 = this.state.w56 & (this.state.w32 ^ -1);
        this.state.w185 = this.state.w167 ^ this.state.w185;
        this.state.w167 = this.state.w56 ^ this.state.w32;
        this.state.w94 = this.state.w40 & (this.state.w32 ^ -1);
        this.state.w94 = this.state.w40 ^ this.state.w94;
        this.state.w171 = this.state.w40 & this.state.w24;
        this.state.w171 = this.state.w171 & (this.state.w32 ^ -1);
        this.state.w171 = this.state.w127 ^ this.state.w171;
        // w148 still holds w63 | w95 from the w115 stage. It is combined with w138 and masked by
        // w89 before w112 is OR-ed in and w12 is updated.
        this.state.w148 = this.state.w138 ^ this.state.w148;
        this.state.w148 = this.state.w89 & this.state.w148;
        this.state.w168 = this.state.w138 ^ this.state.w168;
        this.state.w148 = this.state.w168 ^ this.state.w148;
        this.state.w148 = this.state.w148 | this.state.w112;
        this.state.w148 = this.state.w144 ^ this.state.w148;
        // w12 is XOR-updated and is not read again in this pass.
        this.state.w12 = this.state.w148 ^ this.state.w12;
        this.state.w148 = this.state.w134 & this.state.w115;
        this.state.w148 = this.state.w71 ^ this.state.w148;
        this.state.w71 = this.state.w63 & this.state.w148;
        this.state.w71 = this.state.w138 ^ this.state.w71;
        this.state.w100 = this.state.w71 ^ this.state.w100;
        this.state.w148 = this.state.w63 & (this.state.w148 ^ -1);
        this.state.w148 = this.state.w64 ^ this.state.w148;
        this.state.w148 = this.state.w89 & this.state.w148;
        this.state.w148 = this.state.w44 ^ this.state.w148;
        this.state.w148 = this.state.w112 | this.state.w148;
        this.state.w148 = this.state.w100 ^ this.state.w148;
        // w26 absorbs the last w148 sum. The closing stage pairs w26 with w4 and the precomputed
        // terms w180, w181, w186, w139 and w50, selects with the new w42 and gates with the
        // updated w124.
        this.state.w26 = this.state.w148 ^ this.state.w26;
        this.state.w148 = this.state.w26 & this.state.w4;
        // w4 ^ (w26 & w4) equals w4 & ~w26, so w148 becomes w42 & ~(w4 & ~w26).
        this.state.w148 = this.state.w4 ^ this.state.w148;
        this.state.w148 = this.state.w42 & (this.state.w148 ^ -1);
        this.state.w100 = this.state.w26 & this.state.w180;
        this.state.w100 = this.state.w4 ^ this.state.w100;
        // w44 and w100 receive the same value, w42 & ~(w4 ^ (w26 & w180)); neither is read later
        // in this method.
        this.state.w44 = this.state.w42 & (this.state.w100 ^ -1);
        this.state.w100 = this.state.w42 & (this.state.w100 ^ -1);
        this.state.w64 = this.state.w4 ^ this.state.w26;
        this.state.w64 = this.state.w42 & (this.state.w64 ^ -1);
        this.state.w71 = this.state.w26 & this.state.w139;
        this.state.w71 = this.state.w139 ^ this.state.w71;
        this.state.w138 = this.state.w42 & (this.state.w26 ^ -1);
        this.state.w144 = this.state.w26 & this.state.w4;
        this.state.w144 = this.state.w186 ^ this.state.w144;
        this.state.w144 = this.state.w42 & (this.state.w144 ^ -1);
        // w168 = w181 ^ (w26 & ~w180) is added to both w138 and w148 before the slot is reused for
        // another w26 term.
        this.state.w168 = this.state.w26 & (this.state.w180 ^ -1);
        this.state.w168 = this.state.w181 ^ this.state.w168;
        this.state.w138 = this.state.w168 ^ this.state.w138;
        this.state.w148 = this.state.w168 ^ this.state.w148;
        this.state.w148 = this.state.w148 & (this.state.w124 ^ -1);
        this.state.w168 = this.state.w26 & (this.state.w4 ^ -1);
        this.state.w168 = this.state.w181 ^ this.state.w168;
        this.state.w168 = this.state.w42 & this.state.w168;
        this.state.w127 = this.state.w26 & this.state.w181;
        this.state.w127 = this.state.w181 ^ this.state.w127;
        this.state.w174 = this.state.w26 & (this.state.w181 ^ -1);
        this.state.w174 = this.state.w50 ^ this.state.w174;
        this.state.w64 = this.state.w174 ^ this.state.w64;
        this.state.w64 = this.state.w64 & (this.state.w124 ^ -1);
        // w68 still holds w4 | w50. The term keeps bits where w26 is 1 and both w68 and w42 are 0;
        // then w124 is OR-ed in and w138 added.
        this.state.w68 = this.state.w26 & (this.state.w68 ^ -1);
        this.state.w68 = this.state.w68 & (this.state.w42 ^ -1);
        this.state.w68 = this.state.w124 | this.state.w68;
        this.state.w68 = this.state.w138 ^ this.state.w68;
        this.state.w138 = this.state.w26 & this.state.w50;
        this.state.w138 = this.state.w186 ^ this.state.w138;
        this.state.w138 = this.state.w42 & (this.state.w138 ^ -1);
        this.state.w174 = this.state.w26 & this.state.w4;
        this.state.w174 = this.state.w42 & (this.state.w174 ^ -1);
        this.state.w174 = this.state.w71 ^ this.state.w174;
        this.state.w174 = this.state.w174 & (this.state.w124 ^ -1);
        this.state.w177 = this.state.w26 & (this.state.w181 ^ -1);
        this.state.w177 = this.state.w4 ^ this.state.w177;
        // w1 entered this stage as w42 & ~w180. Adding w177 to it and then XOR-ing the result into
        // w74, which holds w124 | (w50 ^ (w42 & ~w186)), is the last write of the pass.
        this.state.w1 = this.state.w177 ^ this.state.w1;
        this.state.w74 = this.state.w1 ^ this.state.w74;
    }
}
