// Stand-in for Minecraft's GuiGraphics: records the text and boxes drawn on a screen.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>();
    public final List<int[]> boxes = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int color) { // drawCenteredString
        m_280137_(font, text.getString(), x, y, color);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) { // drawCenteredString
        // Only the text is recorded; Minecraft draws it centred at x, y in the given colour.
        texts.add(text);
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) { // fill
        boxes.add(new int[] {x1, y1, x2, y2, color});
    }
}
