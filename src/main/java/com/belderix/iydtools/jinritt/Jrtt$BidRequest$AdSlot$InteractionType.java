/*
 * Maps the interaction type of an ad slot between its protobuf wire number and a Java constant,
 * and links each constant to its value entry in the AdSlot schema. Each constant pairs a
 * zero-based position, used to index VALUES and the schema's value list, with a wire number that
 * getNumber returns. Lookups by number go through the switch in valueOf(int), and lookups by
 * schema entry go through valueOf(EnumValueDescriptor) after a type check.
 */
package com.belderix.iydtools.jinritt;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum Jrtt$BidRequest$AdSlot$InteractionType implements ProtocolMessageEnum {
    /**
     * Positions run 0 to 6 in declaration order and wire numbers 1 to 7, so NO_INTERACTION is slot
     * 0 and is written as 1.
     */
    NO_INTERACTION(0, 1),
    SURFING(1, 2),
    IN_APP(2, 3),
    DOWLOAD(3, 4),
    DIALING(4, 5),
    MESSAGE(5, 6),
    EMAIL(6, 7);

    private final int index;
    private final int value;
    private static final Jrtt$BidRequest$AdSlot$InteractionType[] VALUES = values();
    public static final int NO_INTERACTION_VALUE = 1;
    public static final int SURFING_VALUE = 2;
    public static final int IN_APP_VALUE = 3;
    public static final int DOWLOAD_VALUE = 4;
    public static final int DIALING_VALUE = 5;
    public static final int MESSAGE_VALUE = 6;
    public static final int EMAIL_VALUE = 7;
    /**
     * Created once when the class initialises and returned unchanged by internalGetValueMap; its
     * lookup behaviour comes from InteractionTypeValueMap.
     */
    private static Internal.EnumLiteMap<Jrtt$BidRequest$AdSlot$InteractionType> internalValueMap = new InteractionTypeValueMap();

    @Override
    public final int getNumber() {
        return this.value;
    }

    /**
     * Only wire numbers 1 through 7 match a case; anything else, including 0 and negatives, falls
     * to the default branch and returns null. For example valueOf(4) gives DOWLOAD.
     */
    public static Jrtt$BidRequest$AdSlot$InteractionType valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 1: {
                return Jrtt$BidRequest$AdSlot$InteractionType.NO_INTERACTION;
            }
            case 2: {
                return Jrtt$BidRequest$AdSlot$InteractionType.SURFING;
            }
            case 3: {
                return Jrtt$BidRequest$AdSlot$InteractionType.IN_APP;
            }
            case 4: {
                return Jrtt$BidRequest$AdSlot$InteractionType.DOWLOAD;
            }
            case 5: {
                return Jrtt$BidRequest$AdSlot$InteractionType.DIALING;
            }
            case 6: {
                return Jrtt$BidRequest$AdSlot$InteractionType.MESSAGE;
            }
            case 7: {
                return Jrtt$BidRequest$AdSlot$InteractionType.EMAIL;
            }
        }
    }

    public static Internal.EnumLiteMap<Jrtt$BidRequest$AdSlot$InteractionType> internalGetValueMap() {
        return Jrtt$BidRequest$AdSlot$InteractionType.internalValueMap;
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
        // The index 3 picks this type's place among AdSlot's nested enum types, so if those enums
        // are reordered in the schema this index has to change with them.
        return Jrtt$BidRequest$AdSlot.getDescriptor().getEnumTypes().get(3);
    }

    public static Jrtt$BidRequest$AdSlot$InteractionType valueOf(final Descriptors.EnumValueDescriptor enumValueDescriptor) {
        if (enumValueDescriptor.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return Jrtt$BidRequest$AdSlot$InteractionType.VALUES[enumValueDescriptor.getIndex()];
    }

    private Jrtt$BidRequest$AdSlot$InteractionType(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
}
