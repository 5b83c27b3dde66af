// Stand-in for Minecraft 1.20.1's Component: chat text with a style and appended parts.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;

public interface Component extends Message {

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /** This part's own text, without the appended parts. */
    String text();

    Style m_7383_();

    List<Component> m_7360_();

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder(text());
        m_7360_().forEach(c -> out.append(c.getString()));
        return out.toString();
    }

    default MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text());
        copy.m_130938_(s -> m_7383_());
        m_7360_().forEach(copy::m_7220_);
        return copy;
    }
}
