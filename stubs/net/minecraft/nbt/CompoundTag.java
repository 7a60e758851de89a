// Stand-in for Minecraft's CompoundTag, holding the int values the stand-in's /summon gives.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Integer> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void copyInto(CompoundTag other) {
        other.values.putAll(values);
    }

    public boolean m_128441_(String key) { // contains
        return values.containsKey(key);
    }

    public int m_128451_(String key) { // getInt
        return values.getOrDefault(key, 0);
    }
}
