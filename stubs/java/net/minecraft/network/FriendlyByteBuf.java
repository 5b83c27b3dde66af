// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a byte buffer written by one side and read by the other.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {

    private interface IO<T> {
        T run() throws IOException;
    }

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final DataInputStream in;

    /** A buffer to write. */
    public FriendlyByteBuf() {
        in = null;
    }

    /** A buffer to read these bytes from. */
    public FriendlyByteBuf(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public byte[] array() {
        return bytes.toByteArray();
    }

    private static <T> T io(IO<T> action) {
        try {
            return action.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private FriendlyByteBuf write(IO<?> action) {
        io(action);
        return this;
    }

    public FriendlyByteBuf writeLong(long v) {
        return write(() -> { out.writeLong(v); return null; });
    }

    public long readLong() {
        return io(in::readLong);
    }

    public FriendlyByteBuf writeInt(int v) {
        return write(() -> { out.writeInt(v); return null; });
    }

    public int readInt() {
        return io(in::readInt);
    }

    public FriendlyByteBuf writeBoolean(boolean v) {
        return write(() -> { out.writeBoolean(v); return null; });
    }

    public boolean readBoolean() {
        return io(in::readBoolean);
    }

    /**
     * Always four bytes here, where Minecraft writes a variable-length int of one to five bytes.
     */
    public FriendlyByteBuf m_130130_(int v) {
        return writeInt(v);
    }

    public int m_130242_() {
        return readInt();
    }

    /**
     * DataOutput's modified UTF-8 with a two-byte length, not Minecraft's var-int length followed
     * by UTF-8 bytes.
     */
    public FriendlyByteBuf m_130070_(String s) {
        return write(() -> { out.writeUTF(s); return null; });
    }

    public String m_130277_() {
        return io(in::readUTF);
    }

    /**
     * Three ints here; Minecraft packs the position into one long.
     */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeInt(pos.x()).writeInt(pos.y()).writeInt(pos.z());
    }

    public BlockPos m_130135_() {
        return new BlockPos(readInt(), readInt(), readInt());
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        return write(() -> { tag.m_6434_(out); return null; });
    }

    public CompoundTag m_130260_() {
        return io(() -> CompoundTag.read(in));
    }
}
