/*
 * Translates an ad slot type between its protobuf wire number and a Java constant, and ties each
 * constant to its value entry in the AdSlot schema. Each constant keeps two numbers: a zero-based
 * position used to index descriptor lists and VALUES, and the wire number that getNumber returns.
 * valueOf(int) maps numbers to constants, while getValueDescriptor and
 * valueOf(EnumValueDescriptor) convert between constants and schema entries in each direction.
 */
package com.belderix.iydtools.jinritt;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum Jrtt$BidRequest$AdSlot$AdType implements ProtocolMessageEnum {
    /**
     * The first argument is the declaration position and the second the wire number. So BANNER(0,
     * 1) sits at slot 0 of VALUES and is written as 1, and every constant here has a wire number
     * one above its position.
     */
    BANNER(0, 1),
    INTERSTITIAL(1, 2),
    SPLASH(2, 3),
    CACHED_SPLASH(3, 4),
    STREAM(4, 5);

    private final int index;
    private final int value;
    private static final Jrtt$BidRequest$AdSlot$AdType[] VALUES = values();
    public static final int BANNER_VALUE = 1;
    public static final int INTERSTITIAL_VALUE = 2;
    public static final int SPLASH_VALUE = 3;
    public static final int CACHED_SPLASH_VALUE = 4;
    public static final int STREAM_VALUE = 5;
    private static Internal.EnumLiteMap<Jrtt$BidRequest$AdSlot$AdType> internalValueMap = new AdTypeValueMap();

    @Override
    public final int getNumber() {
        return this.value;
    }

    /**
     * Unknown numbers yield null rather than an exception: valueOf(0) or valueOf(6) returns null
     * while valueOf(3) returns SPLASH, so callers must check the result before using it.
     */
    public static Jrtt$BidRequest$AdSlot$AdType valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 1: {
                return Jrtt$BidRequest$AdSlot$AdType.BANNER;
            }
            case 2: {
                return Jrtt$BidRequest$AdSlot$AdType.INTERSTITIAL;
            }
            case 3: {
                return Jrtt$BidRequest$AdSlot$AdType.SPLASH;
            }
            case 4: {
                return Jrtt$BidRequest$AdSlot$AdType.CACHED_SPLASH;
            }
            case 5: {
                return Jrtt$BidRequest$AdSlot$AdType.STREAM;
            }
        }
    }

    public static Internal.EnumLiteMap<Jrtt$BidRequest$AdSlot$AdType> internalGetValueMap() {
        return Jrtt$BidRequest$AdSlot$AdType.internalValueMap;
    }

    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.index);
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        return Jrtt$BidRequest$AdSlot.getDescriptor().getEnumTypes().get(0);
    }

    public static Jrtt$BidRequest$AdSlot$AdType valueOf(final Descriptors.EnumValueDescriptor enumValueDescriptor) {
        if (enumValueDescriptor.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return Jrtt$BidRequest$AdSlot$AdType.VALUES[enumValueDescriptor.getIndex()];
    }

    private Jrtt$BidRequest$AdSlot$AdType(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
}
