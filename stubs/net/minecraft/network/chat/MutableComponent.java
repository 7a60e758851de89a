// Stand-in for Minecraft's MutableComponent: chat text that can be styled and appended to.
// The console shows plain text, so the styles are kept but not printed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final StringBuilder text;
    private final List<ChatFormatting> style = new ArrayList<>();

    MutableComponent(String text) {
        this.text = new StringBuilder(text);
    }

    public MutableComponent m_130940_(ChatFormatting format) { // withStyle
        style.add(format);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... formats) { // withStyle(...)
        style.addAll(Arrays.asList(formats));
        return this;
    }

    public MutableComponent m_7220_(Component sibling) { // append
        text.append(sibling.getString());
        return this;
    }

    @Override
    public String getString() {
        return text.toString();
    }
}
