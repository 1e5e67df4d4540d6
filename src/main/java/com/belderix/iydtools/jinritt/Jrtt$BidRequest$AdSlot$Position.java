/*
 * Translates an ad slot position between its protobuf wire number and a Java constant, and links
 * each constant to its value entry in the AdSlot schema. Each constant carries a zero-based
 * position for descriptor and VALUES lookups and a wire number for getNumber and valueOf(int).
 * valueOf(EnumValueDescriptor) checks the descriptor's type before indexing VALUES.
 */
package com.belderix.iydtools.jinritt;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum Jrtt$BidRequest$AdSlot$Position implements ProtocolMessageEnum {
    TOP(0, 1),
    BOTTOM(1, 2),
    FLOW(2, 3),
    MIDDLE(3, 4),
    /**
     * FULLSCREEN(4, 5) is the last constant: 4 is the final index of VALUES and 5 is the highest
     * number valueOf(int) accepts.
     */
    FULLSCREEN(4, 5);

    private final int index;
    private final int value;
    private static final Jrtt$BidRequest$AdSlot$Position[] VALUES = values();
    public static final int TOP_VALUE = 1;
    public static final int BOTTOM_VALUE = 2;
    public static final int FLOW_VALUE = 3;
    public static final int MIDDLE_VALUE = 4;
    public static final int FULLSCREEN_VALUE = 5;
    private static Internal.EnumLiteMap<Jrtt$BidRequest$AdSlot$Position> internalValueMap = new PositionValueMap();

    @Override
    public final int getNumber() {
        return this.value;
    }

    public static Jrtt$BidRequest$AdSlot$Position valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 1: {
                return Jrtt$BidRequest$AdSlot$Position.TOP;
            }
            case 2: {
                return Jrtt$BidRequest$AdSlot$Position.BOTTOM;
            }
            case 3: {
                return Jrtt$BidRequest$AdSlot$Position.FLOW;
            }
            case 4: {
                return Jrtt$BidRequest$AdSlot$Position.MIDDLE;
            }
            case 5: {
                return Jrtt$BidRequest$AdSlot$Position.FULLSCREEN;
            }
        }
    }

    public static Internal.EnumLiteMap<Jrtt$BidRequest$AdSlot$Position> internalGetValueMap() {
        return Jrtt$BidRequest$AdSlot$Position.internalValueMap;
    }

    /**
     * Goes from constant to schema entry by position, the reverse of valueOf(EnumValueDescriptor);
     * FLOW uses index 2 although its wire number is 3.
     */
    @Override
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
        return getDescriptor().getValues().get(this.index);
    }

    @Override
    public final Descriptors.EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor getDescriptor() {
        // Index 1 selects this enum among AdSlot's nested enum types, so it resolves to a
        // different descriptor than the sibling types fetched at indexes 0, 2 and 3.
        return Jrtt$BidRequest$AdSlot.getDescriptor().getEnumTypes().get(1);
    }

    public static Jrtt$BidRequest$AdSlot$Position valueOf(final Descriptors.EnumValueDescriptor enumValueDescriptor) {
        if (enumValueDescriptor.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return Jrtt$BidRequest$AdSlot$Position.VALUES[enumValueDescriptor.getIndex()];
    }

    private Jrtt$BidRequest$AdSlot$Position(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
}
