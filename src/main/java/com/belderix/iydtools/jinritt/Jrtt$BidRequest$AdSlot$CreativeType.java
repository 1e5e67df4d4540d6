/*
 * Converts the creative type used in ad slots between its protobuf wire number and a Java
 * constant, and ties each constant to its value entry in the AdSlot schema. Every constant records
 * its zero-based declaration position, used for schema and VALUES lookups, and its wire number,
 * which getNumber returns and valueOf(int) matches. Its descriptor is taken as the third enum
 * nested in AdSlot's descriptor and is fetched afresh on each call.
 */
package com.belderix.iydtools.jinritt;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Internal;
import com.google.protobuf.ProtocolMessageEnum;

public enum Jrtt$BidRequest$AdSlot$CreativeType implements ProtocolMessageEnum {
    TEXT(0, 1),
    IMAGE(1, 2),
    GIF(2, 3),
    HTML(3, 4),
    VIDEO(4, 5),
    TEXT_ICON(5, 6);

    private final int index;
    private final int value;
    /**
     * values() builds a new array on every call, so it is cached once here and
     * valueOf(EnumValueDescriptor) can index it without copying.
     */
    private static final Jrtt$BidRequest$AdSlot$CreativeType[] VALUES = values();
    public static final int TEXT_VALUE = 1;
    public static final int IMAGE_VALUE = 2;
    public static final int GIF_VALUE = 3;
    public static final int HTML_VALUE = 4;
    public static final int VIDEO_VALUE = 5;
    public static final int TEXT_ICON_VALUE = 6;
    private static Internal.EnumLiteMap<Jrtt$BidRequest$AdSlot$CreativeType> internalValueMap = new AdSlotCreativeTypeValueMap();

    @Override
    public final int getNumber() {
        return this.value;
    }

    public static Jrtt$BidRequest$AdSlot$CreativeType valueOf(final int n) {
        switch (n) {
            default: {
                return null;
            }
            case 1: {
                return Jrtt$BidRequest$AdSlot$CreativeType.TEXT;
            }
            case 2: {
                return Jrtt$BidRequest$AdSlot$CreativeType.IMAGE;
            }
            case 3: {
                return Jrtt$BidRequest$AdSlot$CreativeType.GIF;
            }
            case 4: {
                return Jrtt$BidRequest$AdSlot$CreativeType.HTML;
            }
            case 5: {
                return Jrtt$BidRequest$AdSlot$CreativeType.VIDEO;
            }
            case 6: {
                return Jrtt$BidRequest$AdSlot$CreativeType.TEXT_ICON;
            }
        }
    }

    public static Internal.EnumLiteMap<Jrtt$BidRequest$AdSlot$CreativeType> internalGetValueMap() {
        return Jrtt$BidRequest$AdSlot$CreativeType.internalValueMap;
    }

    /**
     * Indexing the schema's value list by declaration position only yields the right entry while
     * the constant order here matches the value order in the schema; TEXT_ICON, at position 5,
     * reads entry 5.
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
        return Jrtt$BidRequest$AdSlot.getDescriptor().getEnumTypes().get(2);
    }

    public static Jrtt$BidRequest$AdSlot$CreativeType valueOf(final Descriptors.EnumValueDescriptor enumValueDescriptor) {
        // Descriptors are compared by reference, so a value descriptor from any other enum type is
        // rejected before its index is used on VALUES.
        if (enumValueDescriptor.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        }
        return Jrtt$BidRequest$AdSlot$CreativeType.VALUES[enumValueDescriptor.getIndex()];
    }

    private Jrtt$BidRequest$AdSlot$CreativeType(final int index, final int value) {
        this.index = index;
        this.value = value;
    }
}
