/*
 * Holds a width and height pair as an immutable protocol buffer message that can be parsed from
 * bytes, checked for completeness, measured and written back out. Presence is tracked in the
 * shared bitField0_ mask: bit 0x1 for width and bit 0x2 for height. The stream constructor sets
 * these bits, and hasWidth/hasHeight, isInitialized, getSerializedSize and writeTo read them. The
 * static parse methods hand their input to PARSER, and new or changed instances are made through
 * SizeBuilder.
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

	public final class Jrtt$BidRequest$AdSlot$Size extends GeneratedMessage implements SizeOrBuilder {

		private static final long serialVersionUID = 0L;
		/**
		 * Shared parser that every static parseFrom and parseDelimitedFrom overload delegates to,
		 * and that getParserForType returns.
		 */
		public static Parser<Jrtt$BidRequest$AdSlot$Size> PARSER = new SizeParser();
		public static final int WIDTH_FIELD_NUMBER = 1;
		/**
		 * Unsigned 32-bit value held in a Java int, so widths above Integer.MAX_VALUE read back as
		 * negative numbers.
		 */
		int width_;
		public static final int HEIGHT_FIELD_NUMBER = 2;
		int height_;

		/**
		 * Takes the unknown fields from the builder and resets both memo caches to -1, meaning not
		 * yet computed.
		 */
		private Jrtt$BidRequest$AdSlot$Size(GeneratedMessage$Builder<?> builder) {
			super(builder);
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Used only to build the shared default instance, which starts with an empty unknown-field
		 * set and zeroed fields.
		 */
		private Jrtt$BidRequest$AdSlot$Size(boolean noInit) {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		private static final Jrtt$BidRequest$AdSlot$Size defaultInstance = new Jrtt$BidRequest$AdSlot$Size(true);

		static {
			// Zeroes width and height on the default instance; no presence bit is set, so hasWidth
			// and hasHeight return false on it.
			defaultInstance.initFields();
		}

		public static Jrtt$BidRequest$AdSlot$Size getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public Jrtt$BidRequest$AdSlot$Size getDefaultInstanceForType() {
			return defaultInstance;
		}

		private final UnknownFieldSet unknownFields;

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}

		/**
		 * Reads field by field until the end of input. Each recognised tag stores its value and
		 * sets that field's presence bit. A repeated tag overwrites the earlier value, so the last
		 * occurrence wins.
		 */
		private Jrtt$BidRequest$AdSlot$Size(CodedInputStream stream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet$Builder builder = UnknownFieldSet.newBuilder();
			try {
				boolean flag = false;
				// tag 0 marks the end of the input
				while (!flag) {
					int n;
					n = stream.readTag();
					switch (n) {
					case 0:
						flag = true;
						break;
					// Tag 8 is field 1 with varint wire type (1 << 3 | 0); tag 16 below is field
					// 2, (2 << 3 | 0).
					case 8:
						this.bitField0_ |= 0x00000001;
						this.width_ = stream.readUInt32();
						break;
					case 16:
						this.bitField0_ |= 0x00000002;
						this.height_ = stream.readUInt32();
						break;
					default:
						// Tags for other fields are kept in the unknown-field builder, so they are
						// written out again later; a false return ends the loop.
						if (!parseUnknownField(stream, builder, extensionRegistry, n)) {
							flag = true;
							break;
						}
						break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// The partly parsed message is attached to the exception, so callers can inspect
				// what was read before the failure.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				// Runs even when parsing fails, so the partial message still carries every unknown
				// field read so far.
				this.unknownFields = builder.build();
				makeExtensionsImmutable();
			}
		}

		public static final Descriptors$Descriptor getDescriptor() {
			return Jrtt.adSlotSizeDescriptor;
		}

		@Override
		protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable() {
			return Jrtt.adSlotSizeFieldAccessorTable.ensureFieldAccessorsInitialized(Jrtt$BidRequest$AdSlot$Size.class, SizeBuilder.class);
		}

		@Override
		public Parser<Jrtt$BidRequest$AdSlot$Size> getParserForType() {
			return PARSER;
		}

		int bitField0_;

		public boolean hasWidth() {
			return (this.bitField0_ & 0x00000001) == 0x00000001;
		}

		public int getWidth() {
			return width_;
		}

		public boolean hasHeight() {
			return (this.bitField0_ & 0x00000002) == 0x00000002;
		}

		public int getHeight() {
			return height_;
		}

		private void initFields() {
			this.width_ = 0;
			this.height_ = 0;
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;
			if (!hasWidth()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasHeight()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// Computes and caches the size before any bytes are written.
			getSerializedSize();
			// Only fields whose presence bit is set are written, so a width explicitly set to 0 is
			// still emitted, while an unset one is omitted.
			if ((this.bitField0_ & 0x00000001) == 0x00000001) {
				output.writeUInt32(1, this.width_);
			}
			if ((this.bitField0_ & 0x00000002) == 0x00000002) {
				output.writeUInt32(2, this.height_);
			}
			getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		/**
		 * Each set field costs one tag byte plus its varint length. For example, width 300 and
		 * height 250 each need 2 varint bytes, giving 3 + 3 = 6 bytes before unknown fields. The
		 * total is cached because the message cannot change.
		 */
		@Override
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1)
				return size;
			size = 0;
			if ((this.bitField0_ & 0x00000001) == 0x00000001) {
				size += CodedOutputStream.computeUInt32Size(1, this.width_);
			}
			if ((this.bitField0_ & 0x00000002) == 0x00000002) {
				size += CodedOutputStream.computeUInt32Size(2, this.height_);
			}
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() {
			return super.writeReplace();
		}

		public static Jrtt$BidRequest$AdSlot$Size parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Jrtt$BidRequest$AdSlot$Size parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Jrtt$BidRequest$AdSlot$Size parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static Jrtt$BidRequest$AdSlot$Size parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static Jrtt$BidRequest$AdSlot$Size parseFrom(java.io.InputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static Jrtt$BidRequest$AdSlot$Size parseFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Jrtt$BidRequest$AdSlot$Size parseDelimitedFrom(java.io.InputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static Jrtt$BidRequest$AdSlot$Size parseDelimitedFrom(java.io.InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static Jrtt$BidRequest$AdSlot$Size parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static Jrtt$BidRequest$AdSlot$Size parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static SizeBuilder newBuilder() {
			return SizeBuilder.create();
		}

		@Override
		public SizeBuilder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Copies the prototype's values into a fresh builder, so changes made there leave the
		 * prototype untouched.
		 */
		public static SizeBuilder newBuilder(Jrtt$BidRequest$AdSlot$Size prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public SizeBuilder toBuilder() {
			return newBuilder(this);
		}

		@Override
		protected SizeBuilder newBuilderForType(GeneratedMessage$BuilderParent parent) {
			SizeBuilder builder = new SizeBuilder(parent);
			return builder;
		}
	}
