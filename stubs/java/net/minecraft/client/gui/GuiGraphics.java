// Stand-in for Minecraft 1.20.1's GuiGraphics: records the text drawn, in order, instead of drawing it.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {

    private final List<String> text = new ArrayList<>();

    public List<String> text() {
        return text;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    public void m_280637_(int x, int y, int width, int height, int colour) {
    }

    public void m_280653_(Font font, Component message, int x, int y, int colour) {
        text.add(message.getString());
    }

    public int m_280430_(Font font, Component message, int x, int y, int colour) {
        text.add(message.getString());
        // Returns x unchanged, where Minecraft returns the x at which the drawn text ends.
        return x;
    }

    public int m_280488_(Font font, String message, int x, int y, int colour) {
        text.add(message);
        return x;
    }
}
