/*
 * Holds a protobuf message with a request id string, a repeated list of Ad messages, two uint32
 * fields (3 and 5) and an int64 field (4), and converts it to and from the protobuf wire format.
 * The private stream constructor reads tags until the input ends and records each optional
 * scalar's presence in bitField0_. Serialization reads the same presence bits: getSerializedSize
 * computes and memoizes the byte count, and writeTo emits the set fields in field-number order,
 * then any unknown fields kept from parsing. Builders come from BidResponseBuilder, and the
 * descriptor and reflection table come from Jrtt.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Jrtt$BidResponse extends GeneratedMessage implements BidResponseOrBuilder {
    private static final long serialVersionUID;
    /**
     * Shared parser that every static parseFrom and parseDelimitedFrom overload below delegates
     * to.
     */
    public static Parser<Jrtt$BidResponse> PARSER;
    /**
     * Shared empty message built in the static block with no presence bits set, so every has*
     * method returns false and isInitialized is false because no request id is present.
     */
    private static final Jrtt$BidResponse defaultInstance;
    /**
     * Cache for isInitialized: -1 means not computed yet, 0 means false, 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * Cache for getSerializedSize; -1 means not computed yet, and once a total is stored later
     * calls return it without summing again.
     */
    private int memoizedSerializedSize;
    private final UnknownFieldSet unknownFields;
    /**
     * Holds either a String or a ByteString; getRequestId and getRequestIdBytes convert between
     * the two forms and store the converted value back here.
     */
    Object requestId_;
    List<Jrtt$BidResponse$Ad> ads_;
    int processingTimeMs_;
    long statusCode_;
    int expirationTime_;
    public static final int REQUEST_ID_FIELD_NUMBER = 1;
    public static final int ADS_FIELD_NUMBER = 2;
    public static final int PROCESSING_TIME_MS_FIELD_NUMBER = 3;
    public static final int STATUS_CODE_FIELD_NUMBER = 4;
    public static final int EXPIRATION_TIME_FIELD_NUMBER = 5;
    /**
     * Presence bits for the optional scalar fields: 0x1 request id, 0x2 processingTimeMs_, 0x4
     * statusCode_, 0x8 expirationTime_. The repeated ads field has no bit; an empty list means
     * none were set.
     */
    int bitField0_;

    static {
        serialVersionUID = 0;
        PARSER = new BidResponseParser();
        (defaultInstance = new Jrtt$BidResponse(true)).initFields();
    }

    private Jrtt$BidResponse(final GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Builds the default instance; the flag is not read, and the field defaults come from the
     * initFields call that follows in the static block.
     */
    private Jrtt$BidResponse(final boolean b) {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static Jrtt$BidResponse getDefaultInstance() {
        return Jrtt$BidResponse.defaultInstance;
    }

    @Override
    public Jrtt$BidResponse getDefaultInstanceForType() {
        return Jrtt$BidResponse.defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads one tag after another until the input ends or parseUnknownField reports an end-group
     * tag. Each tag is (field number << 3) | wire type, so field 1 length-delimited is 10, field 2
     * is 18, and the varint fields 3, 4 and 5 are 24, 32 and 40. A scalar seen twice keeps its
     * last value, while each field 2 record appends another Ad.
     */
    private Jrtt$BidResponse(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.initFields();
        final UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
        boolean b = false;
        // Local bit 0x2 records that this parse has replaced the shared empty ads list with its
        // own ArrayList; it is separate from bit 0x2 of bitField0_.
        int n = 0;
        try {
            while (true) {
                if (b) {
                    break;
                }
                try {
                    final int tag = codedInputStream.readTag();
                    switch (tag) {
                        default: {
                            // Tags for other field numbers, or a known number with another wire
                            // type, go into the unknown-field builder so they are written back out
                            // later; a false result means an end-group tag and stops the loop.
                            if (!this.parseUnknownField(codedInputStream, builder, extensionRegistryLite, tag)) {
                                b = true;
                                continue;
                            }
                            continue;
                        }
                        // readTag returns 0 at the end of the input.
                        case 0: {
                            b = true;
                            continue;
                        }
                        case 10: {
                            this.bitField0_ |= 0x1;
                            this.requestId_ = codedInputStream.readBytes();
                            continue;
                        }
                        case 18: {
                            // Without this step, add would run on the Collections.emptyList() set
                            // by initFields and throw UnsupportedOperationException.
                            if ((n & 0x2) != 0x2) {
                                this.ads_ = new ArrayList<Jrtt$BidResponse$Ad>();
                                n |= 0x2;
                            }
                            this.ads_.add(codedInputStream.readMessage(Jrtt$BidResponse$Ad.PARSER, extensionRegistryLite));
                            continue;
                        }
                        case 24: {
                            this.bitField0_ |= 0x2;
                            // readUInt32 returns a Java int, so wire values above 2147483647 read
                            // back as negative numbers.
                            this.processingTimeMs_ = codedInputStream.readUInt32();
                            continue;
                        }
                        case 32: {
                            this.bitField0_ |= 0x4;
                            this.statusCode_ = codedInputStream.readInt64();
                            continue;
                        }
                        case 40: {
                            this.bitField0_ |= 0x8;
                            this.expirationTime_ = codedInputStream.readUInt32();
                            continue;
                        }
                    }
                }
                catch (InvalidProtocolBufferException ex) {
                    // The partly filled message is attached to the exception so a caller can see
                    // what was read before the failure.
                    throw ex.setUnfinishedMessage(this);
                }
                catch (IOException ex2) {
                    throw new InvalidProtocolBufferException(ex2.getMessage()).setUnfinishedMessage(this);
                }
            }
        }
        finally {
            // Runs on success and on failure, so even a partial message gets an unmodifiable ads
            // list and its unknown fields.
            if ((n & 0x2) == 0x2) {
                this.ads_ = Collections.unmodifiableList(this.ads_);
            }
            this.unknownFields = builder.build();
            this.makeExtensionsImmutable();
        }
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return Jrtt.bidResponseDescriptor;
    }

    @Override
    protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
        return Jrtt.bidResponseFieldAccessorTable.ensureFieldAccessorsInitialized(Jrtt$BidResponse.class, BidResponseBuilder.class);
    }

    @Override
    public Parser<Jrtt$BidResponse> getParserForType() {
        return Jrtt$BidResponse.PARSER;
    }

    public boolean hasRequestId() {
        return (this.bitField0_ & 0x1) == 0x1;
    }

    /**
     * On first call the stored ByteString is decoded as UTF-8, and the String is stored back only
     * when the bytes are valid UTF-8. Invalid bytes stay stored as they are, so getRequestIdBytes
     * still returns the exact original bytes, but every call decodes them again.
     */
    public String getRequestId() {
        final Object requestId_ = this.requestId_;
        if (requestId_ instanceof String) {
            return (String)requestId_;
        }
        final ByteString byteString = (ByteString)requestId_;
        final String stringUtf8 = byteString.toStringUtf8();
        if (byteString.isValidUtf8()) {
            this.requestId_ = stringUtf8;
        }
        return stringUtf8;
    }

    /**
     * Encodes a stored String as UTF-8 once and keeps the ByteString, so the size and write paths
     * below reuse it.
     */
    public ByteString getRequestIdBytes() {
        final Object requestId_ = this.requestId_;
        if (requestId_ instanceof String) {
            final ByteString byteString = ByteString.copyFromUtf8((String)requestId_);
            this.requestId_ = byteString;
            return byteString;
        }
        return (ByteString)requestId_;
    }

    /**
     * Returns the stored list itself; after stream parsing it is unmodifiable, or the shared empty
     * list when no field 2 was read.
     */
    public List<Jrtt$BidResponse$Ad> getAdsList() {
        return this.ads_;
    }

    public List<? extends AdOrBuilder> getAdsOrBuilderList() {
        return this.ads_;
    }

    public int getAdsCount() {
        return this.ads_.size();
    }

    public Jrtt$BidResponse$Ad getAds(final int n) {
        return this.ads_.get(n);
    }

    public AdOrBuilder getAdsOrBuilder(final int n) {
        return this.ads_.get(n);
    }

    public boolean hasProcessingTimeMs() {
        return (this.bitField0_ & 0x2) == 0x2;
    }

    public int getProcessingTimeMs() {
        return this.processingTimeMs_;
    }

    public boolean hasStatusCode() {
        return (this.bitField0_ & 0x4) == 0x4;
    }

    public long getStatusCode() {
        return this.statusCode_;
    }

    public boolean hasExpirationTime() {
        return (this.bitField0_ & 0x8) == 0x8;
    }

    public int getExpirationTime() {
        return this.expirationTime_;
    }

    /**
     * Sets the protobuf defaults before parsing; presence bits are not touched, so these values
     * read as defaults while the has* methods return false.
     */
    private void initFields() {
        this.requestId_ = "";
        this.ads_ = Collections.emptyList();
        this.processingTimeMs_ = 0;
        this.statusCode_ = 0L;
        this.expirationTime_ = 0;
    }

    /**
     * The request id is required: without it, or with any ad that is itself not initialized, the
     * result is false. The answer is kept in memoizedIsInitialized, so later calls skip the ad
     * loop.
     */
    @Override
    public final boolean isInitialized() {
        final byte memoizedIsInitialized = this.memoizedIsInitialized;
        if (memoizedIsInitialized != -1) {
            return memoizedIsInitialized == 1;
        }
        if (!this.hasRequestId()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < this.getAdsCount(); ++i) {
            if (!this.getAds(i).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        return (this.memoizedIsInitialized = 1) != 0;
    }

    @Override
    public void writeTo(final CodedOutputStream codedOutputStream) throws IOException {
        // Called first so the size of this message, and through computeMessageSize the size of
        // each ad, is computed before writing; writeMessage puts each ad's size in front of it as
        // a length prefix.
        this.getSerializedSize();
        if ((this.bitField0_ & 0x1) == 0x1) {
            codedOutputStream.writeBytes(1, this.getRequestIdBytes());
        }
        // Each ad is written as its own field 2 record; an empty list writes nothing.
        for (int i = 0; i < this.ads_.size(); ++i) {
            codedOutputStream.writeMessage(2, this.ads_.get(i));
        }
        if ((this.bitField0_ & 0x2) == 0x2) {
            codedOutputStream.writeUInt32(3, this.processingTimeMs_);
        }
        if ((this.bitField0_ & 0x4) == 0x4) {
            codedOutputStream.writeInt64(4, this.statusCode_);
        }
        if ((this.bitField0_ & 0x8) == 0x8) {
            codedOutputStream.writeUInt32(5, this.expirationTime_);
        }
        // Unknown fields kept from parsing go last, after the known fields.
        this.getUnknownFields().writeTo(codedOutputStream);
    }

    /**
     * Sums the size of every present field plus the unknown fields and stores the total. Each term
     * is tag bytes plus value bytes: a processingTimeMs_ of 150 needs 1 tag byte and a 2-byte
     * varint, 3 bytes in all. A negative statusCode_ such as -1 takes a 10-byte varint, 11 bytes
     * with its tag.
     */
    @Override
    public int getSerializedSize() {
        int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        int n = 0;
        if ((this.bitField0_ & 0x1) == 0x1) {
            n += CodedOutputStream.computeBytesSize(1, this.getRequestIdBytes());
        }
        for (int i = 0; i < this.ads_.size(); ++i) {
            n += CodedOutputStream.computeMessageSize(2, this.ads_.get(i));
        }
        if ((this.bitField0_ & 0x2) == 0x2) {
            n += CodedOutputStream.computeUInt32Size(3, this.processingTimeMs_);
        }
        if ((this.bitField0_ & 0x4) == 0x4) {
            n += CodedOutputStream.computeInt64Size(4, this.statusCode_);
        }
        if ((this.bitField0_ & 0x8) == 0x8) {
            n += CodedOutputStream.computeUInt32Size(5, this.expirationTime_);
        }
        return this.memoizedSerializedSize = n + this.getUnknownFields().getSerializedSize();
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    public static Jrtt$BidResponse parseFrom(final ByteString byteString) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseFrom(byteString);
    }

    public static Jrtt$BidResponse parseFrom(final ByteString byteString, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static Jrtt$BidResponse parseFrom(final byte[] array) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseFrom(array);
    }

    public static Jrtt$BidResponse parseFrom(final byte[] array, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseFrom(array, extensionRegistryLite);
    }

    public static Jrtt$BidResponse parseFrom(final InputStream inputStream) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseFrom(inputStream);
    }

    public static Jrtt$BidResponse parseFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseFrom(inputStream, extensionRegistryLite);
    }

    public static Jrtt$BidResponse parseDelimitedFrom(final InputStream inputStream) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseDelimitedFrom(inputStream);
    }

    public static Jrtt$BidResponse parseDelimitedFrom(final InputStream inputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseDelimitedFrom(inputStream, extensionRegistryLite);
    }

    public static Jrtt$BidResponse parseFrom(final CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseFrom(codedInputStream);
    }

    public static Jrtt$BidResponse parseFrom(final CodedInputStream codedInputStream, final ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return Jrtt$BidResponse.PARSER.parseFrom(codedInputStream, extensionRegistryLite);
    }

    public static BidResponseBuilder newBuilder() {
        return BidResponseBuilder.create();
    }

    @Override
    public BidResponseBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Merges the given message into a fresh builder, so edits to the builder leave the message
     * unchanged.
     */
    public static BidResponseBuilder newBuilder(final Jrtt$BidResponse bidResponse) {
        return newBuilder().mergeFrom(bidResponse);
    }

    @Override
    public BidResponseBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder tied to a parent builder, for use when this message is edited as a nested
     * field of another message.
     */
    @Override
    protected BidResponseBuilder newBuilderForType(final GeneratedMessage.BuilderParent builderParent) {
        return new BidResponseBuilder(builderParent);
    }
}
