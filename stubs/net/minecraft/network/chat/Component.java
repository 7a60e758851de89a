// Stand-in for Minecraft's Component: a piece of chat text.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent m_237113_(String text) { // literal
        return new MutableComponent(text);
    }

    default MutableComponent m_6881_() { // copy()
        return new MutableComponent(getString());
    }
}
