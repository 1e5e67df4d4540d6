/*
 * Protobuf message with thirteen fields: two enums, a nested image message, seven single strings,
 * and three repeated string lists under field numbers 10 to 12. A private constructor reads a
 * CodedInputStream tag by tag, fills the fields, records which single fields were seen in the
 * bitmask bitField0_, and wraps the lists as unmodifiable once reading ends. The static parseFrom
 * methods pass their input to PARSER. Getters turn the stored bytes into Strings when first asked
 * and keep the result. writeTo and getSerializedSize emit only single fields whose presence bit is
 * set, plus every list entry and any unknown fields. The serialized size and the result of the
 * required-field check are each computed once and then cached.
 */
package com.belderix.iydtools.jinritt;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class Jrtt$BidResponse$Ad$MaterialMeta
        extends GeneratedMessage
        implements MaterialMetaOrBuilder {
    /**
     * Every static parseFrom and parseDelimitedFrom method below delegates to this parser, and
     * getParserForType returns it as well.
     */
    public static Parser<Jrtt$BidResponse$Ad$MaterialMeta> PARSER = new MaterialMetaParser();
    /**
     * Built with the constructor that sets no fields, so the static block at the end of the class
     * must call initFields on it before any getter reads it.
     */
    private static final Jrtt$BidResponse$Ad$MaterialMeta defaultInstance = new Jrtt$BidResponse$Ad$MaterialMeta(true);
    /**
     * Presence bits for the single fields: 0x1 creativeType, 0x2 interactionType, 0x4 image, 0x8
     * targetUrl, 0x10 downloadUrl, 0x20 title, 0x40 description, 0x80 appName, 0x100 packageName,
     * 0x200 ext. The three lists have no bit here, because an empty list already means the field
     * is absent.
     */
    int bitField0_;
    public static final int CREATIVE_TYPE_FIELD_NUMBER = 1;
    Jrtt$BidResponse$Ad$MaterialMeta$CreativeType creativeType_;
    public static final int INTERACTION_TYPE_FIELD_NUMBER = 2;
    Jrtt$BidResponse$Ad$MaterialMeta$InteractionType interactionType_;
    public static final int IMAGE_FIELD_NUMBER = 3;
    Jrtt$BidResponse$Ad$MaterialMeta$Image image_;
    public static final int TARGET_URL_FIELD_NUMBER = 4;
    /**
     * Each string field holds either a String or a ByteString, depending on which getter last
     * converted it; parsing always stores a ByteString.
     */
    Object targetUrl_;
    public static final int DOWNLOAD_URL_FIELD_NUMBER = 5;
    Object downloadUrl_;
    public static final int TITLE_FIELD_NUMBER = 6;
    Object title_;
    public static final int DESCRIPTION_FIELD_NUMBER = 7;
    Object description_;
    public static final int APP_NAME_FIELD_NUMBER = 8;
    Object appName_;
    public static final int PACKAGE_NAME_FIELD_NUMBER = 9;
    Object packageName_;
    public static final int WIN_NOTICE_URL_FIELD_NUMBER = 10;
    /**
     * Until parsing adds entries this points at the shared LazyStringArrayList.EMPTY, so it must
     * never be changed in place.
     */
    LazyStringList winNoticeUrl_;
    public static final int SHOW_URL_FIELD_NUMBER = 11;
    LazyStringList showUrl_;
    public static final int CLICK_URL_FIELD_NUMBER = 12;
    LazyStringList clickUrl_;
    public static final int EXT_FIELD_NUMBER = 13;
    Object ext_;
    /**
     * Keeps tags this class does not recognise, and enum numbers with no matching constant, so
     * that writeTo can emit them again unchanged.
     */
    private final UnknownFieldSet unknownFields;

    /**
     * Takes the field values from the builder through the superclass and keeps the builder's
     * unknown fields.
     */
    private Jrtt$BidResponse$Ad$MaterialMeta(GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance; it sets nothing except empty unknown fields.
     */
    private Jrtt$BidResponse$Ad$MaterialMeta(boolean noInit) {
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Jrtt$BidResponse$Ad$MaterialMeta getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Decodes one message from the stream, so every field starts at its default and the last value
     * read wins for single fields.
     */
    private Jrtt$BidResponse$Ad$MaterialMeta(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Defaults come first so that fields missing from the input still read as TEXT,
        // NO_INTERACTION, an empty image or empty strings rather than null.
        initFields();
        // Local flags, separate from bitField0_, that record which lists have already been given a
        // fresh mutable array here: 0x200 winNoticeUrl, 0x400 showUrl, 0x800 clickUrl. The value
        // 0x200 has a different meaning here than in bitField0_, where it marks ext.
        int mutable_bitField0_ = 0;

        UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag is (field number << 3) | wire type, so field 1 as a varint gives 8, and
                // field 3 as length-delimited data gives 3 << 3 | 2 = 26.
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the input has ended, which finishes the message normally.
                    case 0:
                        done = true;
                        break;
                    // An enum number that valueOf cannot map is kept as a varint under field 1 in
                    // unknownFields; the presence bit stays clear, so hasCreativeType reports
                    // false.
                    case 8: {
                        int rawValue = input.readEnum();
                        Jrtt$BidResponse$Ad$MaterialMeta$CreativeType value = Jrtt$BidResponse$Ad$MaterialMeta$CreativeType.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(1, rawValue);
                        } else {
                            this.bitField0_ |= 0x1;
                            this.creativeType_ = value;
                        }
                        break;
                    }
                    case 16: {
                        int rawValue = input.readEnum();
                        Jrtt$BidResponse$Ad$MaterialMeta$InteractionType value = Jrtt$BidResponse$Ad$MaterialMeta$InteractionType.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(2, rawValue);
                        } else {
                            this.bitField0_ |= 0x2;
                            this.interactionType_ = value;
                        }
                        break;
                    }
                    // If field 3 occurs more than once, the new image is merged over the earlier
                    // one through a builder instead of replacing it, which is how repeated
                    // embedded messages are combined.
                    case 26: {
                        ImageBuilder subBuilder = null;
                        if ((this.bitField0_ & 0x4) == 4) {
                            subBuilder = this.image_.toBuilder();
                        }
                        this.image_ = input
                                .readMessage(Jrtt$BidResponse$Ad$MaterialMeta$Image.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.image_);
                            this.image_ = subBuilder.buildPartial();
                        }
                        this.bitField0_ |= 0x4;
                        break;
                    }
                    // Strings are kept as raw bytes here and are not checked as UTF-8; the getters
                    // decode them later.
                    case 34:
                        this.bitField0_ |= 0x8;
                        this.targetUrl_ = input.readBytes();
                        break;
                    case 42:
                        this.bitField0_ |= 0x10;
                        this.downloadUrl_ = input.readBytes();
                        break;
                    case 50:
                        this.bitField0_ |= 0x20;
                        this.title_ = input.readBytes();
                        break;
                    case 58:
                        this.bitField0_ |= 0x40;
                        this.description_ = input.readBytes();
                        break;
                    case 66:
                        this.bitField0_ |= 0x80;
                        this.appName_ = input.readBytes();
                        break;
                    case 74:
                        this.bitField0_ |= 0x100;
                        this.packageName_ = input.readBytes();
                        break;
                    // The first entry of this list swaps the shared EMPTY list for a new mutable
                    // array, and the flag stops the array being replaced by later entries.
                    case 82:
                        if ((mutable_bitField0_ & 0x200) != 512) {
                            this.winNoticeUrl_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 512;
                        }
                        this.winNoticeUrl_.add(input.readBytes());
                        break;
                    case 90:
                        if ((mutable_bitField0_ & 0x400) != 1024) {
                            this.showUrl_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 1024;
                        }
                        this.showUrl_.add(input.readBytes());
                        break;
                    case 98:
                        if ((mutable_bitField0_ & 0x800) != 2048) {
                            this.clickUrl_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 2048;
                        }
                        this.clickUrl_.add(input.readBytes());
                        break;
                    // Field 13 takes presence bit 0x200 in bitField0_; the local flag with the
                    // same value belongs to winNoticeUrl.
                    case 106:
                        this.bitField0_ |= 0x200;
                        this.ext_ = input.readBytes();
                        break;
                    // Tags for other field numbers go to unknownFields. When parseUnknownField
                    // returns false, such as for an end-group tag, reading stops.
                    default:
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e
                    .getMessage()).setUnfinishedMessage(this);
        } finally {
            // Only lists created during this parse are wrapped; a list still pointing at EMPTY is
            // left as it is.
            if ((mutable_bitField0_ & 0x200) == 512) {
                this.winNoticeUrl_ = new UnmodifiableLazyStringList(this.winNoticeUrl_);
            }
            if ((mutable_bitField0_ & 0x400) == 1024) {
                this.showUrl_ = new UnmodifiableLazyStringList(this.showUrl_);
            }
            if ((mutable_bitField0_ & 0x800) == 2048) {
                this.clickUrl_ = new UnmodifiableLazyStringList(this.clickUrl_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Jrtt.materialMetaDescriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Jrtt.materialMetaFieldAccessorTable.ensureFieldAccessorsInitialized(Jrtt$BidResponse$Ad$MaterialMeta.class, MaterialMetaBuilder.class);
    }

    @Override
    public Parser<Jrtt$BidResponse$Ad$MaterialMeta> getParserForType() {
        return PARSER;
    }

    /**
     * Reports whether field 1 was set, which differs from the getter: getCreativeType returns TEXT
     * whether or not the field was set.
     */
    public boolean hasCreativeType() {
        return (this.bitField0_ & 0x1) == 1;
    }

    public Jrtt$BidResponse$Ad$MaterialMeta$CreativeType getCreativeType() {
        return this.creativeType_;
    }

    public boolean hasInteractionType() {
        return (this.bitField0_ & 0x2) == 2;
    }

    public Jrtt$BidResponse$Ad$MaterialMeta$InteractionType getInteractionType() {
        return this.interactionType_;
    }

    public boolean hasImage() {
        return (this.bitField0_ & 0x4) == 4;
    }

    public Jrtt$BidResponse$Ad$MaterialMeta$Image getImage() {
        return this.image_;
    }

    public ImageOrBuilder getImageOrBuilder() {
        return this.image_;
    }

    public boolean hasTargetUrl() {
        return (this.bitField0_ & 0x8) == 8;
    }

    /**
     * If the stored value is a ByteString, it is decoded as UTF-8 and returned. The decoded String
     * replaces the bytes only when they are valid UTF-8, so invalid input is decoded again on
     * every call and its exact bytes are kept for serialization.
     */
    public String getTargetUrl() {
        Object ref = this.targetUrl_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.targetUrl_ = s;
        }
        return s;
    }

    /**
     * Inverse of getTargetUrl: a stored String is encoded once and the ByteString is kept, so
     * later serialization calls reuse it.
     */
    public ByteString getTargetUrlBytes() {
        Object ref = this.targetUrl_;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.targetUrl_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public boolean hasDownloadUrl() {
        return (this.bitField0_ & 0x10) == 16;
    }

    /**
     * Same decode-and-cache rule as getTargetUrl, applied to field 5.
     */
    public String getDownloadUrl() {
        Object ref = this.downloadUrl_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.downloadUrl_ = s;
        }
        return s;
    }

    public ByteString getDownloadUrlBytes() {
        Object ref = this.downloadUrl_;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.downloadUrl_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public boolean hasTitle() {
        return (this.bitField0_ & 0x20) == 32;
    }

    public String getTitle() {
        Object ref = this.title_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.title_ = s;
        }
        return s;
    }

    public ByteString getTitleBytes() {
        Object ref = this.title_;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.title_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public boolean hasDescription() {
        return (this.bitField0_ & 0x40) == 64;
    }

    public String getDescription() {
        Object ref = this.description_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.description_ = s;
        }
        return s;
    }

    public ByteString getDescriptionBytes() {
        Object ref = this.description_;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.description_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public boolean hasAppName() {
        return (this.bitField0_ & 0x80) == 128;
    }

    public String getAppName() {
        Object ref = this.appName_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.appName_ = s;
        }
        return s;
    }

    public ByteString getAppNameBytes() {
        Object ref = this.appName_;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.appName_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    public boolean hasPackageName() {
        return (this.bitField0_ & 0x100) == 256;
    }

    public String getPackageName() {
        Object ref = this.packageName_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.packageName_ = s;
        }
        return s;
    }

    public ByteString getPackageNameBytes() {
        Object ref = this.packageName_;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.packageName_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Returns the internal list itself: after parsing it is the unmodifiable wrapper, and
     * otherwise it is the shared empty list.
     */
    public List<String> getWinNoticeUrlList() {
        return this.winNoticeUrl_;
    }

    public int getWinNoticeUrlCount() {
        return this.winNoticeUrl_.size();
    }

    public String getWinNoticeUrl(int index) {
        return this.winNoticeUrl_.get(index);
    }

    /**
     * Returns the entry as bytes without decoding it, which is what writeTo and getSerializedSize
     * use.
     */
    public ByteString getWinNoticeUrlBytes(int index) {
        return this.winNoticeUrl_.getByteString(index);
    }

    public List<String> getShowUrlList() {
        return this.showUrl_;
    }

    public int getShowUrlCount() {
        return this.showUrl_.size();
    }

    public String getShowUrl(int index) {
        return this.showUrl_.get(index);
    }

    public ByteString getShowUrlBytes(int index) {
        return this.showUrl_.getByteString(index);
    }

    public List<String> getClickUrlList() {
        return this.clickUrl_;
    }

    public int getClickUrlCount() {
        return this.clickUrl_.size();
    }

    public String getClickUrl(int index) {
        return this.clickUrl_.get(index);
    }

    public ByteString getClickUrlBytes(int index) {
        return this.clickUrl_.getByteString(index);
    }

    /**
     * Checks bit 0x200, the bit that the parser sets for field 13.
     */
    public boolean hasExt() {
        return (this.bitField0_ & 0x200) == 512;
    }

    public String getExt() {
        Object ref = this.ext_;
        if ((ref instanceof String)) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.ext_ = s;
        }
        return s;
    }

    public ByteString getExtBytes() {
        Object ref = this.ext_;
        if ((ref instanceof String)) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.ext_ = b;
            return b;
        }
        return (ByteString) ref;
    }

    /**
     * Sets all fields to their declared defaults; the parsing constructor and the static block
     * both call it before any other use.
     */
    private void initFields() {
        this.creativeType_ = Jrtt$BidResponse$Ad$MaterialMeta$CreativeType.TEXT;
        this.interactionType_ = Jrtt$BidResponse$Ad$MaterialMeta$InteractionType.NO_INTERACTION;
        this.image_ = Jrtt$BidResponse$Ad$MaterialMeta$Image.getDefaultInstance();
        this.targetUrl_ = "";
        this.downloadUrl_ = "";
        this.title_ = "";
        this.description_ = "";
        this.appName_ = "";
        this.packageName_ = "";
        this.winNoticeUrl_ = LazyStringArrayList.EMPTY;
        this.showUrl_ = LazyStringArrayList.EMPTY;
        this.clickUrl_ = LazyStringArrayList.EMPTY;
        this.ext_ = "";
    }

    /**
     * Caches the result of the required-field check: -1 means not yet computed, 0 means false, 1
     * means true.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Field 1 is the only required field here; a message without creativeType fails this check,
     * even though every other field has a default.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            return isInitialized == 1;
        }
        if (!hasCreativeType()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes the fields in ascending field number, single fields only when their bit is set. The
     * list entries are written one tag each, and unknown fields are written last.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Computes and caches the sizes first, including the nested image's size, which is needed
        // to write the length prefix in front of field 3.
        getSerializedSize();
        if ((this.bitField0_ & 0x1) == 1) {
            output.writeEnum(1, this.creativeType_.getNumber());
        }
        if ((this.bitField0_ & 0x2) == 2) {
            output.writeEnum(2, this.interactionType_.getNumber());
        }
        if ((this.bitField0_ & 0x4) == 4) {
            output.writeMessage(3, this.image_);
        }
        if ((this.bitField0_ & 0x8) == 8) {
            output.writeBytes(4, getTargetUrlBytes());
        }
        if ((this.bitField0_ & 0x10) == 16) {
            output.writeBytes(5, getDownloadUrlBytes());
        }
        if ((this.bitField0_ & 0x20) == 32) {
            output.writeBytes(6, getTitleBytes());
        }
        if ((this.bitField0_ & 0x40) == 64) {
            output.writeBytes(7, getDescriptionBytes());
        }
        if ((this.bitField0_ & 0x80) == 128) {
            output.writeBytes(8, getAppNameBytes());
        }
        if ((this.bitField0_ & 0x100) == 256) {
            output.writeBytes(9, getPackageNameBytes());
        }
        // The list loops have no presence check; an empty list simply writes nothing.
        int i;
        for (i = 0; i < this.winNoticeUrl_.size(); i++) {
            output.writeBytes(10, this.winNoticeUrl_.getByteString(i));
        }
        for (i = 0; i < this.showUrl_.size(); i++) {
            output.writeBytes(11, this.showUrl_.getByteString(i));
        }
        for (i = 0; i < this.clickUrl_.size(); i++) {
            output.writeBytes(12, this.clickUrl_.getByteString(i));
        }
        if ((this.bitField0_ & 0x200) == 512) {
            output.writeBytes(13, getExtBytes());
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * Caches the encoded size; -1 means not yet computed. The cache is valid because the message
     * cannot change after it is built.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Adds, for each field that will be written, the size of its tag, its length prefix and its
     * payload, using the same conditions as writeTo so that the total matches the bytes it emits.
     */
    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 0x1) == 1) {
            size += CodedOutputStream.computeEnumSize(1, this.creativeType_.getNumber());
        }
        if ((this.bitField0_ & 0x2) == 2) {
            size += CodedOutputStream.computeEnumSize(2, this.interactionType_.getNumber());
        }
        if ((this.bitField0_ & 0x4) == 4) {
            size += CodedOutputStream.computeMessageSize(3, this.image_);
        }
        if ((this.bitField0_ & 0x8) == 8) {
            size += CodedOutputStream.computeBytesSize(4, getTargetUrlBytes());
        }
        if ((this.bitField0_ & 0x10) == 16) {
            size += CodedOutputStream.computeBytesSize(5, getDownloadUrlBytes());
        }
        if ((this.bitField0_ & 0x20) == 32) {
            size += CodedOutputStream.computeBytesSize(6, getTitleBytes());
        }
        if ((this.bitField0_ & 0x40) == 64) {
            size += CodedOutputStream.computeBytesSize(7, getDescriptionBytes());
        }
        if ((this.bitField0_ & 0x80) == 128) {
            size += CodedOutputStream.computeBytesSize(8, getAppNameBytes());
        }
        if ((this.bitField0_ & 0x100) == 256) {
            size += CodedOutputStream.computeBytesSize(9, getPackageNameBytes());
        }
        // List entries are sized without their tags, and one byte per entry is added afterwards.
        // For example, two win-notice entries of 10 and 20 bytes give (1+10) + (1+20) = 32 for
        // lengths and data, plus 2 tag bytes, for 34 in total.
        int dataSize = 0;
        for (int i = 0; i < this.winNoticeUrl_.size(); i++) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(this.winNoticeUrl_.getByteString(i));
        }
        size += dataSize;
        // One byte per tag is enough because the tags for fields 10, 11 and 12 are 82, 90 and 98,
        // all below 128, which fit in a single varint byte.
        size += 1 * getWinNoticeUrlList().size();

        dataSize = 0;
        for (int i = 0; i < this.showUrl_.size(); i++) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(this.showUrl_.getByteString(i));
        }
        size += dataSize;
        size += 1 * getShowUrlList().size();

        dataSize = 0;
        for (int i = 0; i < this.clickUrl_.size(); i++) {
            dataSize += CodedOutputStream.computeBytesSizeNoTag(this.clickUrl_.getByteString(i));
        }
        size += dataSize;
        size += 1 * getClickUrlList().size();
        if ((this.bitField0_ & 0x200) == 512) {
            size += CodedOutputStream.computeBytesSize(13, getExtBytes());
        }
        // Unknown fields, including unmapped enum numbers, are counted too, because writeTo writes
        // them as well.
        size += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * Delegates Java serialization to the superclass.
     */
    @Override
    protected Object writeReplace()
            throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * These overloads differ only in the input type and in whether an extension registry is
     * passed; all of them parse through PARSER.
     */
    public static Jrtt$BidResponse$Ad$MaterialMeta parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then parses exactly that many bytes, so several
     * messages can be read one after another from a single stream.
     */
    public static Jrtt$BidResponse$Ad$MaterialMeta parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Jrtt$BidResponse$Ad$MaterialMeta parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Returns an empty builder; newBuilder(prototype) and toBuilder start from a copy of an
     * existing message instead.
     */
    public static MaterialMetaBuilder newBuilder() {
        return MaterialMetaBuilder.create();
    }

    @Override
    public MaterialMetaBuilder newBuilderForType() {
        return newBuilder();
    }

    public static MaterialMetaBuilder newBuilder(Jrtt$BidResponse$Ad$MaterialMeta prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public MaterialMetaBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder attached to a parent builder, which is used when this message is edited as
     * a field of an enclosing message.
     */
    @Override
    protected MaterialMetaBuilder newBuilderForType(GeneratedMessage.BuilderParent parent) {
        MaterialMetaBuilder builder = new MaterialMetaBuilder(parent);
        return builder;
    }

    static {
        // Fills in the default instance's fields; until this line runs, its field references are
        // null.
        defaultInstance.initFields();
    }
}
