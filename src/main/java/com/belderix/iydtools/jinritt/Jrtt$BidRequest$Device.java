/*
 * Holds an immutable protobuf message of eleven optional fields: eight text fields and three enum
 * fields. A message is filled either from a builder or by the wire-reading constructor, which
 * decodes tags into fields and records each field's presence in bitField0_. String getters convert
 * lazily between ByteString and String and cache the last form used. getSerializedSize computes
 * and memoizes the encoded length, and writeTo emits the set fields in field-number order followed
 * by any unknown fields. isInitialized reports true only when fields 1, 2 and 3 are present.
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

/**
 * Values never change after construction except for the cached representation of string fields,
 * which is why size and initialization results can be memoized. Reflection support comes from
 * descriptors and accessor tables held by Jrtt.
 */
public final class Jrtt$BidRequest$Device extends
   GeneratedMessage
  implements DeviceOrBuilder {
  // Use Jrtt$BidRequest$Device.newBuilder() to construct.
  private Jrtt$BidRequest$Device(GeneratedMessage.Builder<?> builder) {
    super(builder);
    // Unknown fields gathered by the builder travel into the message, so fields this class cannot
    // decode are still written back out by writeTo.
    this.unknownFields = builder.getUnknownFields();
  }
  /**
   * Used only by the static initializer for the default instance; it sets no field values, so the
   * static block must call initFields right after.
   */
  private Jrtt$BidRequest$Device(boolean noInit) { this.unknownFields = UnknownFieldSet.getDefaultInstance(); }

  /**
   * Assigned once in the static block at the end of the class; bitField0_ stays 0 there, so every
   * has* method returns false on it.
   */
  private static final Jrtt$BidRequest$Device defaultInstance;
  public static Jrtt$BidRequest$Device getDefaultInstance() {
    return defaultInstance;
  }

  public Jrtt$BidRequest$Device getDefaultInstanceForType() {
    return defaultInstance;
  }

  /**
   * Final, so every constructor must assign it; the parsing constructor does so in its finally
   * block so that even a failed parse leaves it set.
   */
  private final UnknownFieldSet unknownFields;
  @Override
  public final UnknownFieldSet
      getUnknownFields() {
    return this.unknownFields;
  }
  // Reads the fields from the wire; enum numbers without a known constant are kept as unknown fields.
  private Jrtt$BidRequest$Device(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs first so fields absent from the input keep defaults ("" or the *_UNKNOWN constants)
    // instead of null, which the getters and writeTo rely on.
    initFields();
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // A tag is fieldNumber << 3 | wireType, and 0 means end of input. For example field 1
        // length-delimited is 1<<3|2 = 10, field 2 varint is 16, field 10 varint is 80 and field
        // 11 length-delimited is 90.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Any tag without its own case is stored in the unknown set; a false return, such as
            // on an end-group tag, stops the loop.
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 10: {
            // If a field appears more than once, the later value overwrites the earlier one and
            // the bit simply stays set.
            bitField0_ |= 0x00000001;
            // Kept as raw bytes; decoding to a String is deferred to getDid, so invalid UTF-8 is
            // preserved here.
            did_ = input.readBytes();
            break;
          }
          case 16: {
            int rawValue = input.readEnum();
            Jrtt$BidRequest$Device$DeviceType value = Jrtt$BidRequest$Device$DeviceType.valueOf(rawValue);
            // On this path the presence bit stays clear, so hasType returns false and type_ keeps
            // DEVICE_UNKNOWN. That makes isInitialized fail, even though the number is re-emitted
            // under field 2.
            if (value == null) {
              unknownFields.mergeVarintField(2, rawValue);
            } else {
              bitField0_ |= 0x00000002;
              type_ = value;
            }
            break;
          }
          case 24: {
            int rawValue = input.readEnum();
            Jrtt$BidRequest$Device$OsType value = Jrtt$BidRequest$Device$OsType.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(3, rawValue);
            } else {
              bitField0_ |= 0x00000004;
              os_ = value;
            }
            break;
          }
          case 34: {
            bitField0_ |= 0x00000008;
            osVersion_ = input.readBytes();
            break;
          }
          case 42: {
            bitField0_ |= 0x00000010;
            vendor_ = input.readBytes();
            break;
          }
          case 50: {
            bitField0_ |= 0x00000020;
            model_ = input.readBytes();
            break;
          }
          case 58: {
            bitField0_ |= 0x00000040;
            ua_ = input.readBytes();
            break;
          }
          case 66: {
            bitField0_ |= 0x00000080;
            ip_ = input.readBytes();
            break;
          }
          case 74: {
            bitField0_ |= 0x00000100;
            language_ = input.readBytes();
            break;
          }
          case 80: {
            int rawValue = input.readEnum();
            Jrtt$BidRequest$Device$ConnectionType value = Jrtt$BidRequest$Device$ConnectionType.valueOf(rawValue);
            if (value == null) {
              unknownFields.mergeVarintField(10, rawValue);
            } else {
              bitField0_ |= 0x00000200;
              connType_ = value;
            }
            break;
          }
          case 90: {
            bitField0_ |= 0x00000400;
            mac_ = input.readBytes();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception so that callers can inspect what was
      // read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Other I/O failures are converted into the protobuf exception type, so callers only have
      // one checked exception to handle.
      throw new InvalidProtocolBufferException(
          e.getMessage()).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, keeping the final field assigned for the unfinished
      // message carried by the exception.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return Jrtt.deviceDescriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // The accessor table is initialized on first use and links this class and DeviceBuilder to the
    // descriptor for reflective field access.
    return Jrtt.deviceFieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Jrtt$BidRequest$Device.class, DeviceBuilder.class);
  }

  /**
   * Every static parseFrom and parseDelimitedFrom overload below delegates to this parser.
   */
  public static Parser<Jrtt$BidRequest$Device> PARSER =
      new DeviceParser();

  @Override
  public Parser<Jrtt$BidRequest$Device> getParserForType() {
    return PARSER;
  }

  /**
   * One presence bit per field, with bit n-1 for field number n: 0x1 is field 1 (did) and 0x400 is
   * field 11 (mac). Each has* method tests its bit, and writeTo and getSerializedSize include a
   * field only when its bit is set.
   */
  int bitField0_;
  public static final int DID_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a ByteString, depending on which getter ran last; the other string
   * fields follow the same scheme.
   */
  Object did_;
  public boolean hasDid() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * Decodes the bytes on first call but caches the String only when the bytes are valid UTF-8.
   * Otherwise malformed sequences come back replaced in the returned String while the original
   * bytes stay intact for getDidBytes and writeTo.
   */
  public String getDid() {
    Object ref = did_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        did_ = s;
      }
      return s;
    }
  }
  public ByteString
      getDidBytes() {
    // Encodes a cached String back to UTF-8 and caches the bytes instead, so alternating getDid
    // and getDidBytes calls keep flipping the stored form.
    Object ref = did_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      did_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int TYPE_FIELD_NUMBER = 2;
  /**
   * Never null once constructed; getType returns DEVICE_UNKNOWN when hasType is false, so callers
   * must check hasType to tell absence from an explicit value.
   */
  Jrtt$BidRequest$Device$DeviceType type_;
  public boolean hasType() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  public Jrtt$BidRequest$Device$DeviceType getType() {
    return type_;
  }

  public static final int OS_FIELD_NUMBER = 3;
  Jrtt$BidRequest$Device$OsType os_;
  public boolean hasOs() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  public Jrtt$BidRequest$Device$OsType getOs() {
    return os_;
  }

  public static final int OS_VERSION_FIELD_NUMBER = 4;
  /**
   * Uses the same String/ByteString caching as did_ under presence bit 0x8; vendor_, model_, ua_,
   * ip_, language_ and mac_ work the same way with the next bits.
   */
  Object osVersion_;
  public boolean hasOsVersion() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  public String getOsVersion() {
    Object ref = osVersion_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        osVersion_ = s;
      }
      return s;
    }
  }
  public ByteString
      getOsVersionBytes() {
    Object ref = osVersion_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      osVersion_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int VENDOR_FIELD_NUMBER = 5;
  Object vendor_;
  public boolean hasVendor() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  public String getVendor() {
    Object ref = vendor_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        vendor_ = s;
      }
      return s;
    }
  }
  public ByteString
      getVendorBytes() {
    Object ref = vendor_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      vendor_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int MODEL_FIELD_NUMBER = 6;
  Object model_;
  public boolean hasModel() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  public String getModel() {
    Object ref = model_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        model_ = s;
      }
      return s;
    }
  }
  public ByteString
      getModelBytes() {
    Object ref = model_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      model_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int UA_FIELD_NUMBER = 7;
  Object ua_;
  public boolean hasUa() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }
  public String getUa() {
    Object ref = ua_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        ua_ = s;
      }
      return s;
    }
  }
  public ByteString
      getUaBytes() {
    Object ref = ua_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      ua_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int IP_FIELD_NUMBER = 8;
  Object ip_;
  public boolean hasIp() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }
  public String getIp() {
    Object ref = ip_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        ip_ = s;
      }
      return s;
    }
  }
  public ByteString
      getIpBytes() {
    Object ref = ip_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      ip_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int LANGUAGE_FIELD_NUMBER = 9;
  Object language_;
  public boolean hasLanguage() {
    return ((bitField0_ & 0x00000100) == 0x00000100);
  }
  public String getLanguage() {
    Object ref = language_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        language_ = s;
      }
      return s;
    }
  }
  public ByteString
      getLanguageBytes() {
    Object ref = language_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      language_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int CONN_TYPE_FIELD_NUMBER = 10;
  /**
   * Read from field 10 and tracked by bit 0x200; an unrecognized number leaves it at CONN_UNKNOWN,
   * as with type_ and os_.
   */
  Jrtt$BidRequest$Device$ConnectionType connType_;
  public boolean hasConnType() {
    return ((bitField0_ & 0x00000200) == 0x00000200);
  }
  public Jrtt$BidRequest$Device$ConnectionType getConnType() {
    return connType_;
  }

  public static final int MAC_FIELD_NUMBER = 11;
  Object mac_;
  public boolean hasMac() {
    return ((bitField0_ & 0x00000400) == 0x00000400);
  }
  public String getMac() {
    Object ref = mac_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      if (bs.isValidUtf8()) {
        mac_ = s;
      }
      return s;
    }
  }
  public ByteString
      getMacBytes() {
    Object ref = mac_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      mac_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Sets only the values, never bitField0_, so defaults here are invisible to the has* methods and
   * are not serialized.
   */
  private void initFields() {
    did_ = "";
    type_ = Jrtt$BidRequest$Device$DeviceType.DEVICE_UNKNOWN;
    os_ = Jrtt$BidRequest$Device$OsType.OS_UNKNOWN;
    osVersion_ = "";
    vendor_ = "";
    model_ = "";
    ua_ = "";
    ip_ = "";
    language_ = "";
    connType_ = Jrtt$BidRequest$Device$ConnectionType.CONN_UNKNOWN;
    mac_ = "";
  }
  /**
   * -1 means not yet computed, 0 means false and 1 means true; caching is valid because presence
   * bits never change after construction.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized != -1) return isInitialized == 1;

    // Only presence is checked, not value: an explicit DEVICE_UNKNOWN or OS_UNKNOWN that was
    // parsed or set still counts as present.
    if (!hasDid()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasType()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasOs()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Computes and memoizes the size before any bytes are written; the return value itself is not
    // used here.
    getSerializedSize();
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Uses the bytes getter so a String that was cached by getDid is re-encoded as UTF-8; fields
      // go out in ascending number with unknown fields last.
      output.writeBytes(1, getDidBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeEnum(2, type_.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeEnum(3, os_.getNumber());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBytes(4, getOsVersionBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeBytes(5, getVendorBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeBytes(6, getModelBytes());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeBytes(7, getUaBytes());
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeBytes(8, getIpBytes());
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeBytes(9, getLanguageBytes());
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeEnum(10, connType_.getNumber());
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      output.writeBytes(11, getMacBytes());
    }
    getUnknownFields().writeTo(output);
  }

  /**
   * -1 marks the size as not yet computed; the memoized value is reused by every later writeTo and
   * getSerializedSize call.
   */
  private int memoizedSerializedSize = -1;
  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Bytes size is tag length plus varint length plus payload. For example did "abc" takes 1
      // tag byte, 1 length byte and 3 bytes, giving 5.
      size += CodedOutputStream
        .computeBytesSize(1, getDidBytes());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // Enum size is the tag plus the varint of the number. Any number from 0 to 127 fits in one
      // byte, so field 2 costs 2 bytes.
      size += CodedOutputStream
        .computeEnumSize(2, type_.getNumber());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeEnumSize(3, os_.getNumber());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBytesSize(4, getOsVersionBytes());
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeBytesSize(5, getVendorBytes());
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeBytesSize(6, getModelBytes());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeBytesSize(7, getUaBytes());
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeBytesSize(8, getIpBytes());
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeBytesSize(9, getLanguageBytes());
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeEnumSize(10, connType_.getNumber());
    }
    if (((bitField0_ & 0x00000400) == 0x00000400)) {
      size += CodedOutputStream
        .computeBytesSize(11, getMacBytes());
    }
    // Unknown fields are counted so the total matches exactly what writeTo emits, including enum
    // numbers that were rejected during parsing.
    size += getUnknownFields().getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  private static final long serialVersionUID = 0L;
  @Override
  protected Object writeReplace()
      throws java.io.ObjectStreamException {
    // Java serialization is handed to the base class's replacement object rather than writing
    // these fields directly.
    return super.writeReplace();
  }

  public static Jrtt$BidRequest$Device parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Jrtt$BidRequest$Device parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Jrtt$BidRequest$Device parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Jrtt$BidRequest$Device parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Jrtt$BidRequest$Device parseFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static Jrtt$BidRequest$Device parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and then exactly that many bytes, so several messages can
   * be read one after another from one stream.
   */
  public static Jrtt$BidRequest$Device parseDelimitedFrom(java.io.InputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input);
  }
  public static Jrtt$BidRequest$Device parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseDelimitedFrom(input, extensionRegistry);
  }
  public static Jrtt$BidRequest$Device parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input);
  }
  public static Jrtt$BidRequest$Device parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(input, extensionRegistry);
  }

  public static DeviceBuilder newBuilder() { return DeviceBuilder.create(); }
  public DeviceBuilder newBuilderForType() { return newBuilder(); }
  public static DeviceBuilder newBuilder(Jrtt$BidRequest$Device prototype) {
    // Starts from an empty builder and merges every field of the prototype into it.
    return newBuilder().mergeFrom(prototype);
  }
  public DeviceBuilder toBuilder() { return newBuilder(this); }

  @Override
  protected DeviceBuilder newBuilderForType(
      BuilderParent parent) {
    // The parent builder lets this builder report changes upward when the message is edited
    // through an enclosing builder.
    DeviceBuilder builder = new DeviceBuilder(parent);
    return builder;
  }

  static {
    defaultInstance = new Jrtt$BidRequest$Device(true);
    // Fills in default values after the noInit constructor, which skipped them; without this call
    // every field of the default instance would be null.
    defaultInstance.initFields();
  }
}
