/*
 * Represents one ad in a bid response as an immutable protobuf message holding an ad id string, a
 * nested MaterialMeta creative and an unsigned 64-bit bid price. The stream constructor reads tags
 * into the fields and sets bits in bitField0_, and the has-methods, writeTo and getSerializedSize
 * use those bits to decide presence. isInitialized requires both the id and a creative that is
 * itself initialized. The encoded size is memoized so writeTo and enclosing messages can size this
 * one cheaply. The parseFrom overloads delegate to PARSER, and the builder methods copy fields
 * through mergeFrom.
 */
package com.belderix.iydtools.jinritt;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

public final class Jrtt$BidResponse$Ad extends GeneratedMessage implements AdOrBuilder {

    /**
     * Every static parseFrom and parseDelimitedFrom overload and getParserForType delegate to this
     * parser.
     */
    public static Parser<Jrtt$BidResponse$Ad> PARSER = new AdParser();
    /**
     * The resulting tags are ad id (1<<3)|2 = 10, creative (2<<3)|2 = 18 and bid price (3<<3)|0 =
     * 24.
     */
    public static final int AD_ID_FIELD_NUMBER = 1;
    public static final int CREATIVE_FIELD_NUMBER = 2;
    public static final int BID_PRICE_FIELD_NUMBER = 3;
    private static final Jrtt$BidResponse$Ad defaultInstance;
    private static final long serialVersionUID = 0L;
    private final UnknownFieldSet unknownFields;
    static {
        // After initFields the default instance has an empty id, MaterialMeta's default creative
        // and a zero price, with no presence bits set.
        defaultInstance = new Jrtt$BidResponse$Ad(true);
        defaultInstance.initFields();
    }
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits: 0x1 for adId, 0x2 for creative and 0x4 for bidPrice.
     */
    int bitField0_;
    /**
     * Holds either a String or a ByteString, swapped by getAdId and getAdIdBytes.
     */
    Object adId_;
    /**
     * In the stream constructor and the default instance this starts as MaterialMeta's default
     * instance rather than null.
     */
    Jrtt$BidResponse$Ad$MaterialMeta creative_;
    /**
     * Holds an unsigned 64-bit value, so prices at or above 2^63 read back as negative longs.
     */
    long bidPrice_;

    // Use Jrtt$BidResponse$Ad.newBuilder() to construct.
    private Jrtt$BidResponse$Ad(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }
    private Jrtt$BidResponse$Ad(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static Jrtt$BidResponse$Ad getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Jrtt$BidResponse$Ad getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private Jrtt$BidResponse$Ad(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Absent fields must read as their defaults rather than null, so they are set before any
        // tag is read.
        initFields();
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        // Unrecognised tags go into unknownFields, and a false return ends
                        // parsing.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        // Keeps the raw bytes and defers UTF-8 decoding until getAdId is called.
                        adId_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        MaterialMetaBuilder subBuilder = null;
                        // If field 2 appeared earlier, the new creative is merged into the earlier
                        // one instead of replacing it, so repeated occurrences combine.
                        if (((bitField0_ & 0x00000002) == 0x00000002)) {
                            subBuilder = creative_.toBuilder();
                        }
                        creative_ = input.readMessage(Jrtt$BidResponse$Ad$MaterialMeta.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(creative_);
                            creative_ = subBuilder.buildPartial();
                        }
                        // The bit is set after reading so the check above sees only earlier
                        // occurrences.
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        bidPrice_ = input.readUInt64();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly read ad so callers can inspect what was decoded before the
            // error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even on failure, so an unfinished message keeps the unknown fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        return Jrtt.adDescriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Jrtt.adFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Jrtt$BidResponse$Ad.class, AdBuilder.class);
    }

    @Override
    public Parser<Jrtt$BidResponse$Ad> getParserForType() {
        return PARSER;
    }

    public boolean hasAdId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Decodes on first use, and caches the String only when the bytes are valid UTF-8, so
     * malformed ids keep their original bytes for getAdIdBytes and writeTo.
     */
    public String getAdId() {
        Object ref = adId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                adId_ = s;
            }
            return s;
        }
    }
    /**
     * Encodes a cached String once and stores the ByteString for later serialisation.
     */
    public ByteString getAdIdBytes() {
        Object ref = adId_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            adId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasCreative() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Returns the stored creative even when hasCreative is false, so presence must be checked with
     * hasCreative rather than null.
     */
    public Jrtt$BidResponse$Ad$MaterialMeta getCreative() {
        return creative_;
    }
    public MaterialMetaOrBuilder getCreativeOrBuilder() {
        return creative_;
    }

    public boolean hasBidPrice() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public long getBidPrice() {
        return bidPrice_;
    }

    private void initFields() {
        adId_ = "";
        creative_ = Jrtt$BidResponse$Ad$MaterialMeta.getDefaultInstance();
        bidPrice_ = 0L;
    }
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        // A message parsed with only field 3 fails here and caches 0, so later calls return false
        // without rechecking.
        if (!hasAdId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasCreative()) {
            memoizedIsInitialized = 0;
            return false;
        }
        // Also fails when the creative itself lacks its own required fields.
        if (!getCreative().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Computing sizes first caches this ad's size and, through computeMessageSize, the
        // creative's size, which writeMessage then uses for the length prefix.
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getAdIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // Writes tag 18, the creative's length and then its bytes.
            output.writeMessage(2, creative_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeUInt64(3, bidPrice_);
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBytesSize(1, getAdIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            // Counts the tag, the varint length and the creative's own encoded size.
            size += CodedOutputStream
                    .computeMessageSize(2, creative_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            // Varint size: a price of 300 takes 1 tag byte plus 2 value bytes, 3 in all.
            size += CodedOutputStream
                    .computeUInt64Size(3, bidPrice_);
        }
        // Unknown fields kept from parsing are counted here and written back by writeTo.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace()
            throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public static Jrtt$BidResponse$Ad parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Jrtt$BidResponse$Ad parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Jrtt$BidResponse$Ad parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static Jrtt$BidResponse$Ad parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Jrtt$BidResponse$Ad parseFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }
    public static Jrtt$BidResponse$Ad parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }
    public static Jrtt$BidResponse$Ad parseDelimitedFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }
    public static Jrtt$BidResponse$Ad parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Jrtt$BidResponse$Ad parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }
    public static Jrtt$BidResponse$Ad parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static AdBuilder newBuilder() { return AdBuilder.create(); }
    @Override
    public AdBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Copies the prototype's set fields into a fresh builder through mergeFrom.
     */
    public static AdBuilder newBuilder(Jrtt$BidResponse$Ad prototype) {
        return newBuilder().mergeFrom(prototype);
    }
    @Override
    public AdBuilder toBuilder() { return newBuilder(this); }

    @Override
    protected AdBuilder newBuilderForType(
            GeneratedMessage.BuilderParent parent) {
        // The parent lets this builder report changes to an enclosing message's builder.
        AdBuilder builder = new AdBuilder(parent);
        return builder;
    }

}
