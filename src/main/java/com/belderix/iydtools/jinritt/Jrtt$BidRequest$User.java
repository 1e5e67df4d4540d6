/*
 * Holds the user section of a bid request as an immutable protobuf message with an optional gender
 * enum, an optional unsigned age, an optional keywords string and a repeated list of Data
 * submessages. The static parse methods all delegate to PARSER, and the stream constructor reads
 * tagged fields into the fields, records presence bits and keeps unrecognized tags as unknown
 * fields. Serialization and size computation check the same presence bits, so only fields that
 * were set are written. New or modified copies are made through UserBuilder, seeded from this
 * message with mergeFrom.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Jrtt$BidRequest$User extends GeneratedMessage implements UserOrBuilder {

        /**
         * Tri-state cache for isInitialized: -1 means not yet checked, 0 means false and 1 means
         * true.
         */
        private byte memoizedIsInitialized;
        /**
         * Holds -1 until getSerializedSize runs. The fields do not change after construction, so
         * the first computed size stays valid.
         */
        private int memoizedSerializedSize;
        /**
         * Presence bits: 1 for gender, 2 for age and 4 for keywords. The data list has no bit, and
         * an empty list means no entries.
         */
        int bitField0_;
        public static final int GENDER_FIELD_NUMBER = 1;
        /**
         * Defaults to UNKNOWN, so getGender alone cannot tell an explicit UNKNOWN from an absent
         * field; hasGender makes that distinction.
         */
        Jrtt$BidRequest$User$Gender gender_;

        public boolean hasGender() {
            return ((bitField0_ & 1) == 1);
        }

        public Jrtt$BidRequest$User$Gender getGender() {
            return gender_;
        }

        public static final int AGE_FIELD_NUMBER = 2;
        int age_;

        public boolean hasAge() {
            return ((bitField0_ & 2) == 2);
        }

        public int getAge() {
            return age_;
        }

        public static final int KEYWORDS_FIELD_NUMBER = 3;
        /**
         * Holds either a String or a ByteString, and the two getters below swap in whichever form
         * was last asked for.
         */
        Object keywords_;

        public boolean hasKeywords() {
            return ((bitField0_ & 4) == 4);
        }

        public String getKeywords() {
            Object ref = keywords_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                // The value is still the raw bytes read by the parser, so it is decoded here.
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // The String is cached only when the bytes are valid UTF-8. Invalid bytes stay
                // stored as they are, so they are written back unchanged but decoded again on
                // every call.
                if (bs.isValidUtf8()) {
                    keywords_ = s;
                }
                return s;
            }
        }

        public ByteString getKeywordsBytes() {
            Object ref = keywords_;
            if (ref instanceof String) {
                // Encodes the String and caches the bytes in its place, so repeated serialization
                // does not re-encode it; a later getKeywords decodes them again.
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                keywords_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DATA_FIELD_NUMBER = 4;
        /**
         * Either the shared empty list from initFields or, after parsing, an unmodifiable list, so
         * the list returned by getDataList cannot be changed by callers.
         */
        List<Jrtt$BidRequest$User$Data> data_;

        public List<Jrtt$BidRequest$User$Data> getDataList() {
            return data_;
        }

        public List<? extends Jrtt$BidRequest$User$DataOrBuilder>
        getDataOrBuilderList() {
            return data_;
        }

        public int getDataCount() {
            return data_.size();
        }

        public Jrtt$BidRequest$User$Data getData(int index) {
            return data_.get(index);
        }

        public Jrtt$BidRequest$User$DataOrBuilder getDataOrBuilder(
                int index) {
            return data_.get(index);
        }

        private void initFields() {
            // These defaults are what the getters return for fields whose presence bit is clear.
            gender_ = Jrtt$BidRequest$User$Gender.UNKNOWN;
            age_ = 0;
            keywords_ = "";
            data_ = Collections.emptyList();
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Only the Data entries are checked here, and the first entry that fails makes the
            // cached result false.
            for (int i = 0; i < getDataCount(); i++) {
                if (!getData(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the memoized sizes first, because writeMessage writes each Data with a length
            // prefix taken from that size.
            getSerializedSize();
            if (((bitField0_ & 1) == 1)) {
                // The enum is written as its number in a varint with field number 1.
                output.writeEnum(1, gender_.getNumber());
            }
            if (((bitField0_ & 2) == 2)) {
                output.writeUInt32(2, age_);
            }
            if (((bitField0_ & 4) == 4)) {
                output.writeBytes(3, getKeywordsBytes());
            }
            // Entries are written in list order, each as a length-delimited field 4, so the order
            // survives a round trip.
            for (int i = 0; i < data_.size(); i++) {
                output.writeMessage(4, data_.get(i));
            }
            // Unknown fields are written last, so tags this message did not recognize when parsing
            // are passed through unchanged.
            getUnknownFields().writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Worked example: with age 30 and keywords "ab" set, age takes 1 tag byte plus 1
            // varint byte, which makes 2, and keywords take 1 tag byte, 1 length byte and 2 data
            // bytes, which makes 4, for a total of 6.
            size = 0;
            if (((bitField0_ & 1) == 1)) {
                size += CodedOutputStream
                        .computeEnumSize(1, gender_.getNumber());
            }
            if (((bitField0_ & 2) == 2)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, age_);
            }
            if (((bitField0_ & 4) == 4)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getKeywordsBytes());
            }
            for (int i = 0; i < data_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(4, data_.get(i));
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        private static final long serialVersionUID = 0L;

        @Override
        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            // Delegates to the superclass form of Java serialization for this message.
            return super.writeReplace();
        }

        public static Jrtt$BidRequest$User parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Jrtt$BidRequest$User parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Jrtt$BidRequest$User parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Jrtt$BidRequest$User parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Jrtt$BidRequest$User parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static Jrtt$BidRequest$User parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Jrtt$BidRequest$User parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static Jrtt$BidRequest$User parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static Jrtt$BidRequest$User parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input);
        }

        public static Jrtt$BidRequest$User parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static UserBuilder newBuilder() {
            return UserBuilder.create();
        }

        @Override
        public UserBuilder newBuilderForType() {
            return newBuilder();
        }

        public static UserBuilder newBuilder(Jrtt$BidRequest$User prototype) {
            // Copies every set field of the prototype into a fresh builder.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public UserBuilder toBuilder() {
            return newBuilder(this);
        }

        @Override
        protected UserBuilder newBuilderForType(
                GeneratedMessage$BuilderParent parent) {
            // Passes the parent so the new builder is attached to an enclosing builder instead of
            // standing alone.
            UserBuilder builder = new UserBuilder(parent);
            return builder;
        }

        private Jrtt$BidRequest$User(GeneratedMessage$Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Leaves the field values unset. The static initializer calls initFields right after using
         * this constructor.
         */
        private Jrtt$BidRequest$User(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * The shared empty instance, built once in the static initializer at the end of the class.
         */
        private static final Jrtt$BidRequest$User defaultInstance;

        public static Jrtt$BidRequest$User getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public Jrtt$BidRequest$User getDefaultInstanceForType() {
            return defaultInstance;
        }

        private final UnknownFieldSet unknownFields;

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private Jrtt$BidRequest$User(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.initFields();
            // Bit 8 records whether data_ has been replaced by a fresh ArrayList. The initial
            // emptyList cannot be added to, so the first Data entry must allocate a list.
            int mutable_bitField0_ = 0;
            UnknownFieldSet$Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                while (!done) {
                    // readTag returns 0 at end of input. Each tag is the field number shifted left
                    // by 3 plus the wire type: 8 is field 1 as a varint, 16 is field 2 as a
                    // varint, 26 is field 3 length-delimited and 34 is field 4 length-delimited.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // A false result ends the loop, as for an end-group tag. Any other
                            // unrecognized tag is stored in unknownFields.
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            int rawValue = input.readEnum();
                            Jrtt$BidRequest$User$Gender value = Jrtt$BidRequest$User$Gender.valueOf(rawValue);
                            // When valueOf yields null, for example for a number outside the
                            // Gender values, the raw number is kept as an unknown varint field 1
                            // and hasGender stays false.
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 1;
                                gender_ = value;
                            }
                            break;
                        }
                        case 16: {
                            bitField0_ |= 2;
                            // Read as an unsigned 32-bit varint, which matches the writeUInt32
                            // call in writeTo.
                            age_ = input.readUInt32();
                            break;
                        }
                        case 26: {
                            bitField0_ |= 4;
                            // Kept as raw bytes; decoding to a String waits until getKeywords is
                            // first called.
                            keywords_ = input.readBytes();
                            break;
                        }
                        case 34: {
                            if ((mutable_bitField0_ & 8) != 8) {
                                data_ = new ArrayList<Jrtt$BidRequest$User$Data>();
                                mutable_bitField0_ |= 8;
                            }
                            data_.add(input.readMessage(Jrtt$BidRequest$User$Data.PARSER,
                                    extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so a caller can see what was read before the
                // error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O failures are wrapped in the protobuf exception type, with the partial
                // message attached.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // This runs on success and on failure alike, so the list is frozen and the unknown
                // fields are built before the message can reach any caller.
                if ((mutable_bitField0_ & 8) == 8) {
                    data_ = Collections.unmodifiableList(data_);
                }
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors$Descriptor
        getDescriptor() {
            // Reads the descriptor from a static field of the Jrtt class.
            return Jrtt.internal_static_com_belderix_iyd_iydbanner_base_api_jiritt_proto_bidrequest_user_descriptor;
        }

        @Override
        protected GeneratedMessage$FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Initializes the accessor table for this class and UserBuilder on first use, which
            // enables reflective access to the fields by descriptor.
            return Jrtt.internal_static_com_belderix_iyd_iydbanner_base_api_jiritt_proto_bidrequest_user_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Jrtt$BidRequest$User.class, UserBuilder.class);
        }

        /**
         * Every static parseFrom and parseDelimitedFrom method here delegates to this parser.
         */
        public static Parser<Jrtt$BidRequest$User> PARSER =
                new UserParser();

        @Override
        public Parser<Jrtt$BidRequest$User> getParserForType() {
            return PARSER;
        }

        static {
            // Uses the noInit constructor and then applies the defaults, so the default instance
            // reports UNKNOWN, 0, "" and an empty data list, with no presence bits set.
            defaultInstance = new Jrtt$BidRequest$User(true);
            defaultInstance.initFields();
        }
    }
