// Stand-in for Minecraft 1.20.1's Style: colour, bold, and the click and hover events of a text part.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, boolean bold, ClickEvent clickEvent, HoverEvent hoverEvent) {

    public static final Style f_131099_ = new Style(null, false, null, null);

    public Style m_131140_(ChatFormatting color) {
        return new Style(color, bold, clickEvent, hoverEvent);
    }

    public Style m_131136_(Boolean bold) {
        return new Style(color, bold, clickEvent, hoverEvent);
    }

    public Style m_131142_(ClickEvent event) {
        return new Style(color, bold, event, hoverEvent);
    }

    public Style m_131144_(HoverEvent event) {
        return new Style(color, bold, clickEvent, event);
    }

    public Style m_131157_(ChatFormatting format) {
        // Every non-colour format sets bold here; Minecraft sets the matching flag, such as
        // italic.
        return format.m_126661_() ? m_131136_(true) : m_131140_(format);
    }

    public ClickEvent m_131182_() {
        return clickEvent;
    }
}
