// Stand-in for Minecraft 1.20.1's ChatFormatting: the colours and styles the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA, DARK_GRAY, GOLD, GRAY, GREEN, RED, WHITE, YELLOW, BOLD;

    public boolean m_126661_() {
        return this == BOLD;
    }
}
