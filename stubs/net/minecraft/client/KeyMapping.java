// Stand-in for Minecraft's KeyMapping: a named key; each press is one click to consume.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final int key;
    private int clickCount;

    /**
     * Ignores context, input type and category, which Forge's KeyMapping keeps.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public void click() {
        clickCount++;
    }

    public boolean m_90859_() { // consumeClick
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
