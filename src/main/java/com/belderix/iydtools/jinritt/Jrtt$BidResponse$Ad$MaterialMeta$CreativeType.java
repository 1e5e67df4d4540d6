/*
 * Maps the creative type numbers used on the wire, 1 to 6, to enum constants and back. Each
 * constant carries two numbers: index, its position in the enum descriptor's value list, and
 * value, its wire number. For example, IMAGE has index 1 and value 2. getNumber returns the wire
 * number, valueOf(int) converts back, and the descriptor methods use index to find the matching
 * descriptor entry.
 */
package com.belderix.iydtools.jinritt;

import com.google.protobuf.Descriptors$EnumDescriptor;
import com.google.protobuf.Descriptors$EnumValueDescriptor;
import com.google.protobuf.Internal$EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

public enum Jrtt$BidResponse$Ad$MaterialMeta$CreativeType implements ProtocolMessageEnum {
    TEXT(0, 1),
    IMAGE(1, 2),
    GIF(2, 3),
    HTML(3, 4),
    VIDEO(4, 5),
    TEXT_ICON(5, 6);

    public static final int GIF_VALUE = 3;
    public static final int HTML_VALUE = 4;
    public static final int IMAGE_VALUE = 2;
    public static final int TEXT_ICON_VALUE = 6;
    public static final int TEXT_VALUE = 1;
    public static final int VIDEO_VALUE = 5;
    private static Internal$EnumLiteMap<Jrtt$BidResponse$Ad$MaterialMeta$CreativeType> internalValueMap = new CreativeTypeValueMap();
    /**
     * A copy of values() made once, so valueOf(desc) does not allocate a new array on each call.
     */
    private static final Jrtt$BidResponse$Ad$MaterialMeta$CreativeType[] VALUES = values();
    private final int index;
    private final int value;

    @Override
    public final int getNumber() {
        return this.value;
    }

    /**
     * Returns null for numbers outside 1 to 6, such as 0 or 7, so callers must check the result
     * before using it.
     */
    public static Jrtt$BidResponse$Ad$MaterialMeta$CreativeType valueOf(int value) {
        switch (value) {
            case 1:
                return TEXT;
            case 2:
                return IMAGE;
            case 3:
                return GIF;
            case 4:
                return HTML;
            case 5:
                return VIDEO;
            case 6:
                return TEXT_ICON;
            default:
                return null;
        }
    }

    public static Internal$EnumLiteMap<Jrtt$BidResponse$Ad$MaterialMeta$CreativeType> internalGetValueMap() {
        return internalValueMap;
    }

    @Override
    public final Descriptors$EnumValueDescriptor getValueDescriptor() {
        // Depends on the constant order matching the descriptor's value order.
        return (Descriptors$EnumValueDescriptor) getDescriptor().getValues().get(this.index);
    }

    @Override
    public final Descriptors$EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public static final Descriptors$EnumDescriptor getDescriptor() {
        // Takes the first enum type declared in MaterialMeta's descriptor.
        return (Descriptors$EnumDescriptor) Jrtt$BidResponse$Ad$MaterialMeta.getDescriptor().getEnumTypes().get(0);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$CreativeType valueOf(Descriptors$EnumValueDescriptor desc) {
        // Accepts only descriptors of this enum type; the descriptor's index picks the constant
        // from VALUES, so index 4 gives VIDEO.
        if (desc.getType() == getDescriptor()) {
            return VALUES[desc.getIndex()];
        }
        throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
    }

    private Jrtt$BidResponse$Ad$MaterialMeta$CreativeType(int index, int value) {
        this.index = index;
        this.value = value;
    }
}
