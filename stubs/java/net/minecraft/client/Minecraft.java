// Stand-in for Minecraft 1.20.1's client: one per player on the stand-in host. m_91087_() is the
// client whose message or input is being handled.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {

    private static Minecraft current;

    public final ServerPlayer owner;
    public final Font f_91062_ = new Font();
    public Screen f_91080_;

    public Minecraft(ServerPlayer owner) {
        this.owner = owner;
    }

    public static Minecraft m_91087_() {
        return current;
    }

    /** Runs as this client: a message it received, or its player's input. */
    public void run(Runnable action) {
        Minecraft was = current;
        current = this;
        try {
            action.run();
        } finally {
            current = was;
        }
    }

    /** A new screen is set up at the window's GUI size, 427 by 240. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, 427, 240);
    }
}
