// Stand-in for Minecraft 1.20.1's CompoundTag: named strings, numbers, flags, ids and nested tags,
// written to and read from bytes.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public Tag m_128365_(String key, Tag value) {
        values.put(key, value);
        return value;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String s ? s : "";
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number n ? n.intValue() : 0;
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Number n ? n.longValue() : 0L;
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean b && b;
    }

    public UUID m_128342_(String key) {
        return (UUID) values.get(key);
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag t ? t : new CompoundTag();
    }

    public CompoundTag m_128391_(CompoundTag other) {
        // Nested tags are replaced whole here, whereas Minecraft merges a nested compound into the
        // one already under that key.
        values.putAll(other.values);
        return this;
    }

    /** Writes each entry as a type letter, its name and its value. */
    public void m_6434_(DataOutput out) throws IOException {
        // The leading entry count takes the place of Minecraft's closing end tag, so these bytes
        // are not NBT and only read here takes them back.
        out.writeInt(values.size());
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            char type = v instanceof String ? 'S' : v instanceof Integer ? 'I' : v instanceof Long ? 'L'
                    : v instanceof Boolean ? 'B' : v instanceof UUID ? 'U' : 'C';
            out.writeChar(type);
            out.writeUTF(e.getKey());
            switch (type) {
                case 'S' -> out.writeUTF((String) v);
                case 'I' -> out.writeInt((Integer) v);
                case 'L' -> out.writeLong((Long) v);
                case 'B' -> out.writeBoolean((Boolean) v);
                case 'U' -> {
                    out.writeLong(((UUID) v).getMostSignificantBits());
                    out.writeLong(((UUID) v).getLeastSignificantBits());
                }
                default -> ((CompoundTag) v).m_6434_(out);
            }
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (int n = in.readInt(); n > 0; n--) {
            char type = in.readChar();
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case 'S' -> in.readUTF();
                case 'I' -> in.readInt();
                case 'L' -> in.readLong();
                case 'B' -> in.readBoolean();
                case 'U' -> new UUID(in.readLong(), in.readLong());
                default -> read(in);
            });
        }
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
