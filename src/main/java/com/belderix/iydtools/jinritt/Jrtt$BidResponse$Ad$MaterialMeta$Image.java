/*
 * Holds one image of an ad creative as an immutable protobuf message with a url string and
 * unsigned 32-bit width and height. Instances come from a builder, from the shared default
 * instance, or from the private stream constructor, which reads tags until end of input.
 * bitField0_ records which fields arrived or were set, and the has-methods, writeTo and
 * getSerializedSize all consult it, so presence rather than value decides what is written. url_
 * switches lazily between a String and a ByteString depending on which accessor ran last. The
 * encoded size is memoized, and writeTo computes it first.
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

public final class Jrtt$BidResponse$Ad$MaterialMeta$Image extends GeneratedMessage implements ImageOrBuilder {

    /**
     * Every static parseFrom and parseDelimitedFrom overload and getParserForType delegate to this
     * parser.
     */
    public static Parser<Jrtt$BidResponse$Ad$MaterialMeta$Image> PARSER = new ImageParser();
    /**
     * Each field number is shifted left by three and combined with its wire type to give the tags
     * the stream constructor switches on: url (1<<3)|2 = 10, width (2<<3)|0 = 16, height (3<<3)|0
     * = 24.
     */
    public static final int URL_FIELD_NUMBER = 1;
    public static final int WIDTH_FIELD_NUMBER = 2;
    public static final int HEIGHT_FIELD_NUMBER = 3;
    private static final Jrtt$BidResponse$Ad$MaterialMeta$Image defaultInstance;

    static {
        // The noInit constructor plus initFields gives url "" and zero sizes with bitField0_ still
        // 0, so every has-method on the default instance returns false.
        defaultInstance = new Jrtt$BidResponse$Ad$MaterialMeta$Image(true);
        defaultInstance.initFields();
    }

    private static final long serialVersionUID = 0L;
    private final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means not yet computed, and the cache holds because no field changes after construction.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Presence bits: 0x1 for url, 0x2 for width and 0x4 for height.
     */
    int bitField0_;
    /**
     * Holds either a String or a ByteString, and getUrl and getUrlBytes swap it to whichever form
     * was last asked for.
     */
    Object url_;
    int width_;
    int height_;

    // Use Jrtt$BidResponse$Ad$MaterialMeta$Image.newBuilder() to construct.
    private Jrtt$BidResponse$Ad$MaterialMeta$Image(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Leaves the fields at their Java defaults, so url_ is null until initFields runs in the
     * static block.
     */
    private Jrtt$BidResponse$Ad$MaterialMeta$Image(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Jrtt$BidResponse$Ad$MaterialMeta$Image getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    private Jrtt$BidResponse$Ad$MaterialMeta$Image(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Absent fields must read as "" and 0 rather than null, so the defaults are set before any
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
                        // Unrecognised tags are copied into unknownFields, and a false return,
                        // such as at an end-group tag, stops parsing.
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        // Keeps the raw bytes and defers UTF-8 decoding until getUrl is called.
                        url_ = input.readBytes();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        // The unsigned value is stored in an int, so values above
                        // Integer.MAX_VALUE read back as negative.
                        width_ = input.readUInt32();
                        break;
                    }
                    case 24: {
                        bitField0_ |= 0x00000004;
                        height_ = input.readUInt32();
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers can inspect what was read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            throw new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs even when parsing fails, so the unfinished message still carries the unknown
            // fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return Jrtt.imageDescriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Jrtt.imageFieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Jrtt$BidResponse$Ad$MaterialMeta$Image.class, ImageBuilder.class);
    }

    @Override
    public Parser<Jrtt$BidResponse$Ad$MaterialMeta$Image> getParserForType() {
        return PARSER;
    }

    public boolean hasUrl() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Decodes the bytes on first use and caches the String.
     */
    public String getUrl() {
        Object ref = url_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            // Caches only valid UTF-8, so malformed bytes stay intact and getUrlBytes and writeTo
            // still emit the original bytes.
            if (bs.isValidUtf8()) {
                url_ = s;
            }
            return s;
        }
    }

    /**
     * Encodes a cached String once and stores the ByteString, so later serialisation does not
     * encode it again.
     */
    public ByteString getUrlBytes() {
        Object ref = url_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8((String) ref);
            url_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public boolean hasWidth() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public int getWidth() {
        return width_;
    }

    public boolean hasHeight() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public int getHeight() {
        return height_;
    }

    private void initFields() {
        url_ = "";
        width_ = 0;
        height_ = 0;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        getSerializedSize();
        // A field explicitly set to 0 or "" is still written, because the bit is tested rather
        // than the value.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getUrlBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeUInt32(2, width_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeUInt32(3, height_);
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
            // Counts the tag, the length prefix and the bytes, so "a.png" costs 1 + 1 + 5 = 7
            // bytes.
            size += CodedOutputStream
                    .computeBytesSize(1, getUrlBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeUInt32Size(2, width_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeUInt32Size(3, height_);
        }
        // Unknown fields kept from parsing are counted here and written back by writeTo, so they
        // survive a round trip.
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace()
            throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseDelimitedFrom(java.io.InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta$Image parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static ImageBuilder newBuilder() {
        return ImageBuilder.create();
    }

    @Override
    public ImageBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Copies the prototype's set fields into a fresh builder through mergeFrom.
     */
    public static ImageBuilder newBuilder(Jrtt$BidResponse$Ad$MaterialMeta$Image prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public ImageBuilder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected ImageBuilder newBuilderForType(
            GeneratedMessage.BuilderParent parent) {
        // The parent lets a builder nested in an enclosing builder report its changes upward.
        ImageBuilder builder = new ImageBuilder(parent);
        return builder;
    }

}
