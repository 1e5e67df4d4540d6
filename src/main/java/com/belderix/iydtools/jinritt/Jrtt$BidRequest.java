/*
 * Holds one bid request as an immutable protocol-buffer message with two string fields, four
 * nested messages and a repeated list of ad slots. Bytes come in through the static parseFrom
 * methods, which delegate to PARSER. The stream constructor fills the fields and records which
 * singular fields arrived as bits in bitField0_: 1 request id, 2 API version, 4 app, 8 device, 16
 * geo and 32 user. The has-methods, isInitialized, getSerializedSize and writeTo all read those
 * same bits. isInitialized and getSerializedSize cache their answers in the memo fields, and
 * writeTo calls getSerializedSize before writing anything.
 */
package com.belderix.iydtools.jinritt;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage$Builder;
import com.google.protobuf.GeneratedMessage$BuilderParent;
import com.google.protobuf.GeneratedMessage$FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Jrtt$BidRequest extends GeneratedMessage implements BidRequestOrBuilder {
    /**
     * Built with the constructor that sets no field values, so its fields stay null until the
     * static block below runs initFields on it. Static initializers run in textual order, which
     * puts this assignment before that block.
     */
    private static final Jrtt$BidRequest defaultInstance = new Jrtt$BidRequest(true);
    private static final long serialVersionUID = 0;
    public static final int ADSLOTS_FIELD_NUMBER = 7;
    public static final int API_VERSION_FIELD_NUMBER = 2;
    public static final int APP_FIELD_NUMBER = 3;
    public static Parser<Jrtt$BidRequest> PARSER = new BidRequestParser();
    public static final int DEVICE_FIELD_NUMBER = 4;
    public static final int GEO_FIELD_NUMBER = 5;
    public static final int REQUEST_ID_FIELD_NUMBER = 1;
    public static final int USER_FIELD_NUMBER = 6;
    /**
     * Empty list by default; after parsing, an unmodifiable list of the slots in the order they
     * appeared on the wire.
     */
    List<Jrtt$BidRequest$AdSlot> adslots_;
    /**
     * Holds either a String or a ByteString; getApiVersion and getApiVersionBytes switch between
     * the two forms and cache whichever one they produce.
     */
    Object apiVersion_;
    Jrtt$BidRequest$App app_;
    /**
     * Presence bits for the singular fields only; the ad slot list has no bit and is written
     * whenever it is non-empty.
     */
    int bitField0_;
    Jrtt$BidRequest$Device device_;
    Jrtt$BidRequest$Geo geo_;
    /**
     * -1 means not computed yet, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized;
    /**
     * -1 until getSerializedSize first runs, then the byte count it computed.
     */
    private int memoizedSerializedSize;
    /**
     * Same String-or-ByteString form as apiVersion_, handled by getRequestId and
     * getRequestIdBytes.
     */
    Object requestId_;
    Jrtt$BidRequest$User user_;
    private final UnknownFieldSet unknownFields;

    static {
        defaultInstance.initFields();
    }

    /**
     * Takes the unknown fields from the builder; both memo fields start at -1, so the first
     * isInitialized and getSerializedSize calls compute fresh values.
     */
    private Jrtt$BidRequest(GeneratedMessage$Builder<?> builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Used only for the default instance: it sets no field values and gets an empty unknown field
     * set.
     */
    private Jrtt$BidRequest(boolean noInit) {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = UnknownFieldSet.getDefaultInstance();
    }

    public static Jrtt$BidRequest getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public Jrtt$BidRequest getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    // Reads tagged fields until end of input; tag = (field number << 3) | wire type.
    private Jrtt$BidRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        // Sets defaults first so that fields absent from the input read as defaults instead of
        // null.
        initFields();
        UnknownFieldSet$Builder unknownFields = UnknownFieldSet.newBuilder();
        // Local to this parse: bit 64 marks that adslots_ was replaced by a fresh ArrayList, so
        // the finally block knows to wrap it.
        int mutable_bitField0_ = 0;
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of input, which ends the loop.
                    case 0:
                        done = true;
                        break;
                    // 10 = (1 << 3) | 2, field 1 sent length-delimited; the bytes stay undecoded
                    // until getRequestId is called.
                    case 10:
                        this.bitField0_ |= 1;
                        this.requestId_ = input.readBytes();
                        break;
                    case 18:
                        this.bitField0_ |= 2;
                        this.apiVersion_ = input.readBytes();
                        break;
                    // 26 = (3 << 3) | 2. If app already appeared earlier in the stream, the new
                    // copy is merged into the old one instead of replacing it, so fields spread
                    // over two occurrences of field 3 are all kept.
                    case 26: {
                        Jrtt$BidRequest$App$Builder subBuilder4 = null;
                        if ((this.bitField0_ & 4) == 4) {
                            subBuilder4 = this.app_.toBuilder();
                        }
                        this.app_ = input.readMessage(Jrtt$BidRequest$App.PARSER, extensionRegistry);
                        if (subBuilder4 != null) {
                            subBuilder4.mergeFrom(this.app_);
                            this.app_ = subBuilder4.buildPartial();
                        }
                        this.bitField0_ |= 4;
                        break;
                    }
                    // Field 4 (tag 34) follows the same merge rule as app.
                    case 34: {
                        Jrtt$BidRequest$Device$Builder subBuilder3 = null;
                        if ((this.bitField0_ & 8) == 8) {
                            subBuilder3 = this.device_.toBuilder();
                        }
                        this.device_ = input.readMessage(Jrtt$BidRequest$Device.PARSER, extensionRegistry);
                        if (subBuilder3 != null) {
                            subBuilder3.mergeFrom(this.device_);
                            this.device_ = subBuilder3.buildPartial();
                        }
                        this.bitField0_ |= 8;
                        break;
                    }
                    // Field 5 (tag 42), geo, uses the same merge rule.
                    case 42: {
                        Jrtt$BidRequest$Geo$Builder subBuilder2 = null;
                        if ((this.bitField0_ & 16) == 16) {
                            subBuilder2 = this.geo_.toBuilder();
                        }
                        this.geo_ = input.readMessage(Jrtt$BidRequest$Geo.PARSER, extensionRegistry);
                        if (subBuilder2 != null) {
                            subBuilder2.mergeFrom(this.geo_);
                            this.geo_ = subBuilder2.buildPartial();
                        }
                        this.bitField0_ |= 16;
                        break;
                    }
                    // Field 6 (tag 50), user, uses the same merge rule.
                    case 50: {
                        Jrtt$BidRequest$User$Builder subBuilder = null;
                        if ((this.bitField0_ & 32) == 32) {
                            subBuilder = this.user_.toBuilder();
                        }
                        this.user_ = input.readMessage(Jrtt$BidRequest$User.PARSER, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.user_);
                            this.user_ = subBuilder.buildPartial();
                        }
                        this.bitField0_ |= 32;
                        break;
                    }
                    // Repeated field 7: each occurrence appends one slot, so two tag-58 entries
                    // give a list of two in wire order. The ArrayList is created only when the
                    // first slot arrives, so the empty list set by initFields is never added to.
                    case 58:
                        if ((mutable_bitField0_ & 64) != 64) {
                            this.adslots_ = new ArrayList<>();
                            mutable_bitField0_ |= 64;
                        }
                        this.adslots_.add(input.readMessage(Jrtt$BidRequest$AdSlot.PARSER, extensionRegistry));
                        break;
                    default:
                        // Unrecognized tags are kept in unknownFields so that writeTo sends them
                        // back out; a false return ends parsing.
                        if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers can inspect the fields read before the
            // failure.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e3) {
            // Plain I/O errors are rewrapped to match the declared exception type, again carrying
            // the partial message.
            throw new InvalidProtocolBufferException(e3.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so even a partial message gets a read-only slot list
            // and its built unknown fields.
            if ((mutable_bitField0_ & 64) == 64) {
                this.adslots_ = Collections.unmodifiableList(this.adslots_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final Descriptors$Descriptor getDescriptor() {
        return Jrtt.bidRequestDescriptor;
    }

    @Override
    protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
        return Jrtt.bidRequestFieldAccessorTable.ensureFieldAccessorsInitialized(Jrtt$BidRequest.class, BidRequestBuilder.class);
    }

    @Override
    public Parser<Jrtt$BidRequest> getParserForType() {
        return PARSER;
    }

    public boolean hasRequestId() {
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * Returns the cached String if there is one. Otherwise it decodes the bytes as UTF-8 and
     * caches the String only when the bytes are valid UTF-8, so invalid input keeps its original
     * bytes for writing back and is decoded again on every call.
     */
    public String getRequestId() {
        Object ref = this.requestId_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.requestId_ = s;
        }
        return s;
    }

    /**
     * Encodes a cached String to UTF-8 once and keeps the ByteString; writeTo and
     * getSerializedSize both go through this method.
     */
    public ByteString getRequestIdBytes() {
        Object ref = this.requestId_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.requestId_ = b;
        return b;
    }

    public boolean hasApiVersion() {
        return (this.bitField0_ & 2) == 2;
    }

    /**
     * Same lazy decoding and caching rule as getRequestId.
     */
    public String getApiVersion() {
        Object ref = this.apiVersion_;
        if (ref instanceof String) {
            return (String) ref;
        }
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
            this.apiVersion_ = s;
        }
        return s;
    }

    public ByteString getApiVersionBytes() {
        Object ref = this.apiVersion_;
        if (!(ref instanceof String)) {
            return (ByteString) ref;
        }
        ByteString b = ByteString.copyFromUtf8((String) ref);
        this.apiVersion_ = b;
        return b;
    }

    public boolean hasApp() {
        return (this.bitField0_ & 4) == 4;
    }

    /**
     * After parsing, an absent app reads as App's default instance, so use hasApp to tell an
     * absent app from an empty one.
     */
    public Jrtt$BidRequest$App getApp() {
        return this.app_;
    }

    public Jrtt$BidRequest$AppOrBuilder getAppOrBuilder() {
        return this.app_;
    }

    public boolean hasDevice() {
        return (this.bitField0_ & 8) == 8;
    }

    public Jrtt$BidRequest$Device getDevice() {
        return this.device_;
    }

    public Jrtt$BidRequest$DeviceOrBuilder getDeviceOrBuilder() {
        return this.device_;
    }

    public boolean hasGeo() {
        return (this.bitField0_ & 16) == 16;
    }

    public Jrtt$BidRequest$Geo getGeo() {
        return this.geo_;
    }

    public Jrtt$BidRequest$GeoOrBuilder getGeoOrBuilder() {
        return this.geo_;
    }

    public boolean hasUser() {
        return (this.bitField0_ & 32) == 32;
    }

    public Jrtt$BidRequest$User getUser() {
        return this.user_;
    }

    public Jrtt$BidRequest$UserOrBuilder getUserOrBuilder() {
        return this.user_;
    }

    /**
     * Parsing leaves this list unmodifiable, so callers cannot add slots through it.
     */
    public List<Jrtt$BidRequest$AdSlot> getAdslotsList() {
        return this.adslots_;
    }

    public List<? extends Jrtt$BidRequest$AdSlotOrBuilder> getAdslotsOrBuilderList() {
        return this.adslots_;
    }

    public int getAdslotsCount() {
        return this.adslots_.size();
    }

    public Jrtt$BidRequest$AdSlot getAdslots(int index) {
        return this.adslots_.get(index);
    }

    public Jrtt$BidRequest$AdSlotOrBuilder getAdslotsOrBuilder(int index) {
        return this.adslots_.get(index);
    }

    /**
     * Sets defaults for every field but leaves bitField0_ alone, so the has-methods still report
     * the fields as absent.
     */
    private void initFields() {
        this.requestId_ = "";
        this.apiVersion_ = "";
        this.app_ = Jrtt$BidRequest$App.getDefaultInstance();
        this.device_ = Jrtt$BidRequest$Device.getDefaultInstance();
        this.geo_ = Jrtt$BidRequest$Geo.getDefaultInstance();
        this.user_ = Jrtt$BidRequest$User.getDefaultInstance();
        this.adslots_ = Collections.emptyList();
    }

    @Override
    public final boolean isInitialized() {
        // Request id, API version, app and device must be present, and app and device must
        // themselves be initialized. User is checked only when present, geo not at all, and every
        // ad slot must be initialized. The first failing check stores 0, so later calls return the
        // cached answer. For example, a request with all four required fields but one
        // uninitialized slot out of three returns false at that slot.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != (byte) -1) {
            return isInitialized == (byte) 1;
        } else {
            if (!hasRequestId()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasApiVersion()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasApp()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!hasDevice()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!getApp().isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (!getDevice().isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else if (hasUser() && !getUser().isInitialized()) {
                this.memoizedIsInitialized = (byte) 0;
                return false;
            } else {
                for (int i = 0; i < getAdslotsCount(); i++) {
                    if (!getAdslots(i).isInitialized()) {
                        this.memoizedIsInitialized = (byte) 0;
                        return false;
                    }
                }
                this.memoizedIsInitialized = (byte) 1;
                return true;
            }
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Called for its side effect: it caches this message's size and, through
        // computeMessageSize, the nested messages' sizes before their length prefixes are written.
        getSerializedSize();
        // Fields go out in ascending field number, and unknown fields come last.
        if ((this.bitField0_ & 1) == 1) {
            output.writeBytes(1, getRequestIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBytes(2, getApiVersionBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeMessage(3, this.app_);
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeMessage(4, this.device_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeMessage(5, this.geo_);
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeMessage(6, this.user_);
        }
        // Every slot is written without any presence check; an empty list writes nothing.
        for (int i = 0; i < this.adslots_.size(); i++) {
            output.writeMessage(7, this.adslots_.get(i));
        }
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Example: with only request id "ab" set, the size is 1 tag byte + 1 length byte + 2 data
        // bytes = 4, plus any unknown fields.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if ((this.bitField0_ & 1) == 1) {
            size2 = 0 + CodedOutputStream.computeBytesSize(1, getRequestIdBytes());
        }
        if ((this.bitField0_ & 2) == 2) {
            size2 += CodedOutputStream.computeBytesSize(2, getApiVersionBytes());
        }
        if ((this.bitField0_ & 4) == 4) {
            size2 += CodedOutputStream.computeMessageSize(3, this.app_);
        }
        if ((this.bitField0_ & 8) == 8) {
            size2 += CodedOutputStream.computeMessageSize(4, this.device_);
        }
        if ((this.bitField0_ & 16) == 16) {
            size2 += CodedOutputStream.computeMessageSize(5, this.geo_);
        }
        if ((this.bitField0_ & 32) == 32) {
            size2 += CodedOutputStream.computeMessageSize(6, this.user_);
        }
        for (int i = 0; i < this.adslots_.size(); i++) {
            size2 += CodedOutputStream.computeMessageSize(7, this.adslots_.get(i));
        }
        // Unknown fields count toward the size, matching writeTo, which appends them.
        size2 += getUnknownFields().getSerializedSize();
        this.memoizedSerializedSize = size2;
        return size2;
    }

    @Override
    protected Object writeReplace() throws ObjectStreamException {
        // Java serialization writes the replacement object that the superclass returns instead of
        // these fields.
        return super.writeReplace();
    }

    public static Jrtt$BidRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Jrtt$BidRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Jrtt$BidRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Jrtt$BidRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Jrtt$BidRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Jrtt$BidRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix, then parses only that many bytes, so several messages can
     * follow one another in one stream.
     */
    public static Jrtt$BidRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static Jrtt$BidRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static Jrtt$BidRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static Jrtt$BidRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static BidRequestBuilder newBuilder() {
        return BidRequestBuilder.create();
    }

    @Override
    public BidRequestBuilder newBuilderForType() {
        return newBuilder();
    }

    public static BidRequestBuilder newBuilder(Jrtt$BidRequest prototype) {
        // A fresh builder with every field of prototype merged in; toBuilder uses it to get an
        // editable copy.
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public BidRequestBuilder toBuilder() {
        return newBuilder(this);
    }

    @Override
    protected BidRequestBuilder newBuilderForType(GeneratedMessage$BuilderParent parent) {
        // The builder is created with the given parent so that it can report its changes to it.
        return new BidRequestBuilder(parent);
    }
}
