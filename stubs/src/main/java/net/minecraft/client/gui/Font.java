// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Measures text with a fixed advance per character and keeps each string it is asked to draw. */
public class Font {
    public final List<String> drawn = new ArrayList<>();

    public int m_92895_(String text) {
        return text.length() * 6;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    public int draw(String text, float x, float y, int color, boolean shadow) {
        drawn.add(text);
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }
}
