/*
 * Holds one immutable ad slot record in the protocol buffers format. The record has an id, an ad
 * type, a position, lists of accepted sizes, creative types and interaction types, and an optional
 * minimum CPM value. The stream constructor decodes wire tags into these fields and sets a
 * presence bit in bitField0_ for each singular field it reads, then freezes the lists. writeTo and
 * getSerializedSize walk the same fields in field-number order, guarded by the same bits. Enum
 * numbers the enums do not recognise are kept in the unknown-field set, so writeTo emits them
 * after the known fields.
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

import java.io.InputStream;
import java.util.List;

public final class Jrtt$BidRequest$AdSlot extends GeneratedMessage implements AdSlotOrBuilder {
  // Use AdSlot.newBuilder() to construct.
  private Jrtt$BidRequest$AdSlot(GeneratedMessage.Builder<?> builder) {
    // Only the unknown fields are copied here; the builder is expected to have filled the field
    // values and bitField0_ directly.
    super(builder);
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Called by the static block to make the default instance, which gets its field values from
   * initFields afterwards and has no presence bits set.
   */
  private Jrtt$BidRequest$AdSlot(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  private static final Jrtt$BidRequest$AdSlot defaultInstance;
  public static Jrtt$BidRequest$AdSlot getDefaultInstance() {
    return defaultInstance;
  }

  public Jrtt$BidRequest$AdSlot getDefaultInstanceForType() {
    return defaultInstance;
  }

  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet getUnknownFields() {
    return this.unknownFields;
  }
  private Jrtt$BidRequest$AdSlot(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Defaults go in first, so any field missing from the input reads back as its default value,
    // while its presence bit stays clear.
    initFields();
    // Local bits 0x08, 0x10 and 0x20 record which of the three lists has already been replaced by
    // a growable ArrayList. They are separate from bitField0_, where 0x08 means minimumCpm.
    int mutable_bitField0_ = 0;
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is the field number shifted left by three, OR'd with the wire type. For example,
        // 34 is field 4 (4 << 3 = 32) with wire type 2, a length-delimited nested message.
        int tag = input.readTag();
        switch (tag) {
          // Tag 0 is returned at the end of the input, which ends the loop normally.
          case 0:
            done = true;
            break;
          default: {
            // A false return means an end-group tag was met, so reading stops there. Any other
            // unmatched tag is stored in unknownFields and skipped.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // 10 is field 1, wire type 2. The raw bytes are stored as they are, and getId turns them
          // into a String only when it is first called.
          case 10: {
            bitField0_ |= 0x00000001;
            id_ = input.readBytes();
            break;
          }
          // An enum number with no matching constant leaves adtype_ at its default and hasAdtype
          // false. The raw number is kept as unknown field 2, so it is not lost on
          // re-serialization.
          case 16: {
            int rawValue = input.readEnum();
            Jrtt$BidRequest$AdSlot$AdType value = Jrtt$BidRequest$AdSlot$AdType.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(2, rawValue);
            } else {
              bitField0_ |= 0x00000002;
              adtype_ = value;
            }
            break;
          }
          case 24: {
            int rawValue = input.readEnum();
            Jrtt$BidRequest$AdSlot$Position value = Jrtt$BidRequest$AdSlot$Position.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(3, rawValue);
            } else {
              bitField0_ |= 0x00000004;
              pos_ = value;
            }
            break;
          }
          // The list starts as the shared empty list from initFields, so it must be swapped for an
          // ArrayList before the first add. Later adds reuse that ArrayList.
          case 34: {
            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
              acceptedSize_ = new java.util.ArrayList<Jrtt$BidRequest$AdSlot$Size>();
              mutable_bitField0_ |= 0x00000008;
            }
            acceptedSize_.add(input.readMessage(Jrtt$BidRequest$AdSlot$Size.PARSER, extensionRegistry));
            break;
          }
          // Tag 40 is one unpacked element of field 5. Tag 42 below carries the same field packed,
          // so both forms feed the same list in arrival order.
          case 40: {
            int rawValue = input.readEnum();
            Jrtt$BidRequest$AdSlot$CreativeType value = Jrtt$BidRequest$AdSlot$CreativeType.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(5, rawValue);
            } else {
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                acceptedCreativeTypes_ = new java.util.ArrayList<Jrtt$BidRequest$AdSlot$CreativeType>();
                mutable_bitField0_ |= 0x00000010;
              }
              acceptedCreativeTypes_.add(value);
            }
            break;
          }
          // Packed form: a length prefix is followed by varints. pushLimit confines reads to that
          // length, so the loop ends exactly at the block's end, and popLimit restores the outer
          // limit.
          case 42: {
            int length = input.readRawVarint32();
            int oldLimit = input.pushLimit(length);
            while(input.getBytesUntilLimit() > 0) {
              int rawValue = input.readEnum();
              Jrtt$BidRequest$AdSlot$CreativeType value = Jrtt$BidRequest$AdSlot$CreativeType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(5, rawValue);
              } else {
                if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                  acceptedCreativeTypes_ = new java.util.ArrayList<Jrtt$BidRequest$AdSlot$CreativeType>();
                  mutable_bitField0_ |= 0x00000010;
                }
                acceptedCreativeTypes_.add(value);
              }
            }
            input.popLimit(oldLimit);
            break;
          }
          case 48: {
            int rawValue = input.readEnum();
            Jrtt$BidRequest$AdSlot$InteractionType value = Jrtt$BidRequest$AdSlot$InteractionType.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(6, rawValue);
            } else {
              if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                acceptedInteractionType_ = new java.util.ArrayList<Jrtt$BidRequest$AdSlot$InteractionType>();
                mutable_bitField0_ |= 0x00000020;
              }
              acceptedInteractionType_.add(value);
            }
            break;
          }
          case 50: {
            int length = input.readRawVarint32();
            int oldLimit = input.pushLimit(length);
            while(input.getBytesUntilLimit() > 0) {
              int rawValue = input.readEnum();
              Jrtt$BidRequest$AdSlot$InteractionType value = Jrtt$BidRequest$AdSlot$InteractionType.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(6, rawValue);
              } else {
                if (!((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
                  acceptedInteractionType_ = new java.util.ArrayList<Jrtt$BidRequest$AdSlot$InteractionType>();
                  mutable_bitField0_ |= 0x00000020;
                }
                acceptedInteractionType_.add(value);
              }
            }
            input.popLimit(oldLimit);
            break;
          }
          // 56 is field 7 as a varint. The unsigned 64-bit value lands in a signed long, so values
          // above Long.MAX_VALUE read back as negative numbers.
          case 56: {
            bitField0_ |= 0x00000008;
            minimumCpm_ = input.readUInt64();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message is attached to the exception, so the caller can see the fields
      // read before the failure.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // This runs on success and on failure alike. Only lists that were actually replaced are
      // wrapped read-only; untouched ones remain the empty list.
      if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
        acceptedSize_ = java.util.Collections.unmodifiableList(acceptedSize_);
      }
      if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
        acceptedCreativeTypes_ = java.util.Collections.unmodifiableList(acceptedCreativeTypes_);
      }
      if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
        acceptedInteractionType_ = java.util.Collections.unmodifiableList(acceptedInteractionType_);
      }
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return Jrtt.adSlotDescriptor;
  }

  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return Jrtt.adSlotFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Jrtt$BidRequest$AdSlot.class, AdSlotBuilder.class);
  }

  public static Parser<Jrtt$BidRequest$AdSlot> PARSER = new AdSlotParser();

  @Override
  public Parser<Jrtt$BidRequest$AdSlot> getParserForType() {
    return PARSER;
  }

  /**
   * Presence bits for the singular fields: 0x01 id, 0x02 adtype, 0x04 pos, 0x08 minimumCpm. The
   * repeated fields have no bit; an empty list means absent.
   */
  int bitField0_;
  public static final int ID_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString. The two getters below swap it to whichever form was
   * last requested.
   */
  Object id_;

  public boolean hasId() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }

  /**
   * The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes are decoded
   * again on every call, so getIdBytes keeps returning the exact original bytes.
   */
  public String getId() {
    Object ref = id_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        id_ = s;
      }
      return s;
    }
  }

  /**
   * Caches the UTF-8 encoding in place of the String, so writeTo and getSerializedSize, which both
   * call this, encode it only once.
   */
  public ByteString
      getIdBytes() {
    Object ref = id_;
    if (ref instanceof String) {
      ByteString b =
          ByteString.copyFromUtf8(
              (String) ref);
      id_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int ADTYPE_FIELD_NUMBER = 2;
  Jrtt$BidRequest$AdSlot$AdType adtype_;

  public boolean hasAdtype() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }

  public Jrtt$BidRequest$AdSlot$AdType getAdtype() {
    return adtype_;
  }

  public static final int POS_FIELD_NUMBER = 3;
  Jrtt$BidRequest$AdSlot$Position pos_;

  public boolean hasPos() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }

  public Jrtt$BidRequest$AdSlot$Position getPos() {
    return pos_;
  }

  public static final int ACCEPTED_SIZE_FIELD_NUMBER = 4;
  List<Jrtt$BidRequest$AdSlot$Size> acceptedSize_;

  public List<Jrtt$BidRequest$AdSlot$Size> getAcceptedSizeList() {
    return acceptedSize_;
  }

  public List<? extends SizeOrBuilder>
      getAcceptedSizeOrBuilderList() {
    return acceptedSize_;
  }

  public int getAcceptedSizeCount() {
    return acceptedSize_.size();
  }

  public Jrtt$BidRequest$AdSlot$Size getAcceptedSize(int index) {
    return acceptedSize_.get(index);
  }

  public SizeOrBuilder getAcceptedSizeOrBuilder(
      int index) {
    return acceptedSize_.get(index);
  }

  public static final int ACCEPTED_CREATIVE_TYPES_FIELD_NUMBER = 5;
  List<Jrtt$BidRequest$AdSlot$CreativeType> acceptedCreativeTypes_;

  public List<Jrtt$BidRequest$AdSlot$CreativeType> getAcceptedCreativeTypesList() {
    return acceptedCreativeTypes_;
  }

  public int getAcceptedCreativeTypesCount() {
    return acceptedCreativeTypes_.size();
  }

  public Jrtt$BidRequest$AdSlot$CreativeType getAcceptedCreativeTypes(int index) {
    return acceptedCreativeTypes_.get(index);
  }

  public static final int ACCEPTED_INTERACTION_TYPE_FIELD_NUMBER = 6;
  List<Jrtt$BidRequest$AdSlot$InteractionType> acceptedInteractionType_;

  public List<Jrtt$BidRequest$AdSlot$InteractionType> getAcceptedInteractionTypeList() {
    return acceptedInteractionType_;
  }

  public int getAcceptedInteractionTypeCount() {
    return acceptedInteractionType_.size();
  }

  public Jrtt$BidRequest$AdSlot$InteractionType getAcceptedInteractionType(int index) {
    return acceptedInteractionType_.get(index);
  }

  public static final int MINIMUM_CPM_FIELD_NUMBER = 7;
  long minimumCpm_;

  public boolean hasMinimumCpm() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }

  public long getMinimumCpm() {
    return minimumCpm_;
  }

  private void initFields() {
    id_ = "";
    adtype_ = Jrtt$BidRequest$AdSlot$AdType.BANNER;
    pos_ = Jrtt$BidRequest$AdSlot$Position.TOP;
    acceptedSize_ = java.util.Collections.emptyList();
    acceptedCreativeTypes_ = java.util.Collections.emptyList();
    acceptedInteractionType_ = java.util.Collections.emptyList();
    minimumCpm_ = 0L;
  }
  /**
   * -1 means not yet checked, 0 means missing required data, and 1 means complete. Caching is
   * sound because the message cannot change after construction.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // id, adtype and pos are all required. minimumCpm and the three lists may be absent.
    if (!hasId()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasAdtype()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasPos()) {
      memoizedIsInitialized = 0;
      return false;
    }
    // Every nested size must itself be complete. A single incomplete entry makes this whole
    // message incomplete.
    for (int i = 0; i < getAcceptedSizeCount(); i++) {
      if (!getAcceptedSize(i).isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
    }
    memoizedIsInitialized = 1;
    return true;
  }

  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // The size is computed and cached before any bytes are written; the returned value itself is
    // not needed here.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeBytes(1, getIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeEnum(2, adtype_.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeEnum(3, pos_.getNumber());
    }
    // Each list is written in stored order, repeating the field tag for every element.
    for (int i = 0; i < acceptedSize_.size(); i++) {
      output.writeMessage(4, acceptedSize_.get(i));
    }
    // Enum lists are written unpacked, with one tag per element, even when they were read in
    // packed form.
    for (int i = 0; i < acceptedCreativeTypes_.size(); i++) {
      output.writeEnum(5, acceptedCreativeTypes_.get(i).getNumber());
    }
    for (int i = 0; i < acceptedInteractionType_.size(); i++) {
      output.writeEnum(6, acceptedInteractionType_.get(i).getNumber());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeUInt64(7, minimumCpm_);
    }
    getUnknownFields().writeTo(output);
  }

  private int memoizedSerializedSize = -1;
  /**
   * The result is cached in memoizedSerializedSize, so later calls, including the one at the start
   * of writeTo, return it at once.
   */
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeBytesSize(1, getIdBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeEnumSize(2, adtype_.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeEnumSize(3, pos_.getNumber());
    }
    for (int i = 0; i < acceptedSize_.size(); i++) {
      size += CodedOutputStream
        .computeMessageSize(4, acceptedSize_.get(i));
    }
    {
      int dataSize = 0;
      for (int i = 0; i < acceptedCreativeTypes_.size(); i++) {
        dataSize += CodedOutputStream
          .computeEnumSizeNoTag(acceptedCreativeTypes_.get(i).getNumber());
      }
      size += dataSize;
      // Every element carries its own tag, and the tags for fields 5 and 6 fit in one byte each.
      // So two creative types numbered 1 and 2 cost 2 data bytes plus 2 tag bytes, which is 4.
      size += 1 * acceptedCreativeTypes_.size();
    }
    {
      int dataSize = 0;
      for (int i = 0; i < acceptedInteractionType_.size(); i++) {
        dataSize += CodedOutputStream
          .computeEnumSizeNoTag(acceptedInteractionType_.get(i).getNumber());
      }
      size += dataSize;
      size += 1 * acceptedInteractionType_.size();
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeUInt64Size(7, minimumCpm_);
    }
    // Unknown fields, including unrecognised enum numbers kept while parsing, count toward the
    // size because writeTo emits them last.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  public static Jrtt$BidRequest$AdSlot parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Jrtt$BidRequest$AdSlot parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Jrtt$BidRequest$AdSlot parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Jrtt$BidRequest$AdSlot parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Jrtt$BidRequest$AdSlot parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static Jrtt$BidRequest$AdSlot parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes. This allows several
   * messages to be read one after another from a single stream.
   */
  public static Jrtt$BidRequest$AdSlot parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static Jrtt$BidRequest$AdSlot parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static Jrtt$BidRequest$AdSlot parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static Jrtt$BidRequest$AdSlot parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static AdSlotBuilder newBuilder() { return AdSlotBuilder.create(); }
  public AdSlotBuilder newBuilderForType() { return newBuilder(); }
  /**
   * Copies every field of the prototype into a fresh builder. toBuilder uses this, so editing the
   * builder never changes the original message.
   */
  public static AdSlotBuilder newBuilder(Jrtt$BidRequest$AdSlot prototype) {
    return newBuilder().mergeFrom(prototype);
  }
  public AdSlotBuilder toBuilder() { return newBuilder(this); }

  @Override
  protected AdSlotBuilder newBuilderForType(
      BuilderParent parent) {
    AdSlotBuilder builder = new AdSlotBuilder(parent);
    return builder;
  }

  static {
    // The default instance gets its default values but has no presence bits set, so isInitialized
    // returns false for it.
    defaultInstance = new Jrtt$BidRequest$AdSlot(true);
    defaultInstance.initFields();
  }
}
