// Stand-in for Minecraft 1.20.1's SoundType. The stand-in host plays no sound.
package net.minecraft.world.level.block;

public final class SoundType {

    public static final SoundType f_56736_ = new SoundType();
    public static final SoundType f_56743_ = new SoundType();

    private SoundType() {
    }
}
