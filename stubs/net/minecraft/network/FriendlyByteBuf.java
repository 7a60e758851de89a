// Stand-in for Minecraft's FriendlyByteBuf: Netty's ByteBuf with var-ints and length-prefixed UTF-8.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf m_130130_(int value) { // writeVarInt
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public int m_130242_() { // readVarInt
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new RuntimeException("VarInt too big");
            }
            byte b = source.readByte();
            value |= (b & 127) << shift;
            if ((b & 128) == 0) {
                return value;
            }
        }
    }

    public FriendlyByteBuf m_130072_(String text, int maxLength) { // writeUtf
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        // Only the character count is limited; Minecraft also rejects text whose UTF-8 bytes
        // exceed three times maxLength.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130136_(int maxLength) { // readUtf
        int length = m_130242_();
        // No check rejects a negative length, which Minecraft reports as a weird string before
        // reading.
        if (length > maxLength * 3) {
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed");
        }
        String text = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
        source.skipBytes(length);
        if (text.length() > maxLength) {
            throw new RuntimeException("The received string length is longer than maximum allowed");
        }
        return text;
    }

    public void writeInt(int value) {
        source.writeInt(value);
    }

    public void writeFloat(float value) {
        source.writeFloat(value);
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public int readInt() {
        return source.readInt();
    }

    public float readFloat() {
        return source.readFloat();
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }
}
