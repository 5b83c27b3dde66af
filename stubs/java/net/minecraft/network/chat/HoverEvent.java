// Stand-in for Minecraft 1.20.1's HoverEvent: what hovering over a chat text shows.
package net.minecraft.network.chat;

public final class HoverEvent {

    public static final class Action<T> {
        public static final Action<Component> f_130831_ = new Action<>();
    }

    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }
}
