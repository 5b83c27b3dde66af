// Stand-in for Minecraft 1.20.1's ClickEvent: what clicking a chat text does.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {

    public enum Action {
        OPEN_URL, RUN_COMMAND, SUGGEST_COMMAND
    }

    public String m_130623_() {
        return value;
    }
}
