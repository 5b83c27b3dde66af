// Stand-in for Minecraft 1.20.1's Font. The stand-in host draws no glyphs.
package net.minecraft.client.gui;

public class Font {
}
