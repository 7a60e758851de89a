// Stand-in for Minecraft's Screen: a GUI screen of 427 x 240 GUI pixels; ESC closes it.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    private final Component title;
    /**
     * Fixed; Minecraft sizes screens to the window.
     */
    public int f_96543_ = 427; // width
    public int f_96544_ = 240; // height
    public Font f_96547_ = new Font(); // font

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public boolean m_7043_() { // isPauseScreen
        return true;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { // render
    }

    /**
     * Always false; Minecraft's Screen passes clicks to its child widgets.
     */
    public boolean m_6375_(double mouseX, double mouseY, int button) { // mouseClicked
        return false;
    }

    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
        if (keyCode == 256) {
            m_7379_();
            return true;
        }
        return false;
    }

    public void m_7379_() { // onClose
        Minecraft.m_91087_().m_91152_(null);
    }
}
