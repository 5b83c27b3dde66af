// Stand-in for Minecraft 1.20.1's EditBox: a text field with a maximum length, a filter every
// change must pass, a hint while empty, and a responder told of each change.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) change(value.substring(0, length));
    }

    public void m_94153_(Predicate<String> filter) {
        this.filter = filter;
    }

    public void m_94151_(Consumer<String> responder) {
        this.responder = responder;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    public void m_94144_(String text) {
        if (filter.test(text)) change(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /** Typed text goes in at the end, as much as fits, if the result passes the filter. */
    public void m_94164_(String text) {
        String next = value + text.substring(0, Math.min(text.length(), maxLength - value.length()));
        if (filter.test(next)) change(next);
    }

    public boolean m_5534_(char c, int modifiers) {
        if (!f_93623_) return false;
        m_94164_(String.valueOf(c));
        return true;
    }

    private void change(String text) {
        value = text;
        if (responder != null) responder.accept(text);
    }

    /** Draws the value as {value}, or the hint while empty. */
    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        String shown = value.isEmpty() && hint != null ? hint.getString() : value;
        g.m_280488_(null, "{" + shown + "}" + (f_93623_ ? "" : " (off)"), m_252754_(), m_252907_(), 0xFFFFFF);
    }
}
