/*
 * Lists the interaction kinds an ad creative can declare, mapping each constant to its protobuf
 * wire number and to its position in the descriptor's value list. valueOf(int) turns a decoded
 * number into a constant, while getValueDescriptor and valueOf(descriptor) go through the
 * position, taken from the second enum type declared in MaterialMeta.
 */
package com.belderix.iydtools.jinritt;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum Jrtt$BidResponse$Ad$MaterialMeta$InteractionType
        implements ProtocolMessageEnum {

    /**
     * The first argument is the position in the descriptor's value list and the second is the wire
     * number, so numbering starts at 1, not 0.
     */
    NO_INTERACTION(0, 1),
    SURFING(1, 2),
    IN_APP(2, 3),
    DOWLOAD(3, 4),
    DIALING(4, 5),
    MESSAGE(5, 6),
    EMAIL(6, 7),
    ;

    public static final int NO_INTERACTION_VALUE = 1;
    public static final int SURFING_VALUE = 2;
    public static final int IN_APP_VALUE = 3;
    public static final int DOWLOAD_VALUE = 4;
    public static final int DIALING_VALUE = 5;
    public static final int MESSAGE_VALUE = 6;
    public static final int EMAIL_VALUE = 7;


    @Override
    public final int getNumber() {
        return value;
    }

    /**
     * Returns null for any number outside 1 to 7, such as 0 or 8, so callers must handle a missing
     * constant.
     */
    public static Jrtt$BidResponse$Ad$MaterialMeta$InteractionType valueOf(int value) {
        switch (value) {
            case 1:
                return NO_INTERACTION;
            case 2:
                return SURFING;
            case 3:
                return IN_APP;
            case 4:
                return DOWLOAD;
            case 5:
                return DIALING;
            case 6:
                return MESSAGE;
            case 7:
                return EMAIL;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<Jrtt$BidResponse$Ad$MaterialMeta$InteractionType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static Internal.EnumLiteMap<Jrtt$BidResponse$Ad$MaterialMeta$InteractionType>
            internalValueMap = new InteractionTypeValueMap();

    @Override
    public final Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        // Looks up by position, so SURFING (index 1) returns the second value descriptor.
        return getDescriptor().getValues().get(index);
    }

    @Override
    public final Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors.EnumDescriptor
    getDescriptor() {
        return Jrtt$BidResponse$Ad$MaterialMeta.getDescriptor().getEnumTypes().get(1);
    }

    private static final Jrtt$BidResponse$Ad$MaterialMeta$InteractionType[] VALUES = values();

    public static Jrtt$BidResponse$Ad$MaterialMeta$InteractionType valueOf(
            Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
            throw new IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        // Indexing VALUES by descriptor position works because each constant's index equals its
        // ordinal.
        return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private Jrtt$BidResponse$Ad$MaterialMeta$InteractionType(int index, int value) {
        this.index = index;
        this.value = value;
    }

}
