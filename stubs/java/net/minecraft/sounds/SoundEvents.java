// Stand-in for Minecraft 1.20.1's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    public static final SoundEvent f_12312_ = sound("block.piston.extend");
    public static final SoundEvent f_12056_ = sound("block.iron_door.open");
    public static final SoundEvent f_12055_ = sound("block.iron_door.close");
    public static final SoundEvent f_11699_ = sound("block.bell.use");
    public static final SoundEvent f_11668_ = sound("block.anvil.land");
    public static final SoundEvent f_12496_ = sound("ui.toast.challenge_complete");
    /**
     * A direct holder here, where Minecraft's note-block sounds are registered reference holders;
     * none of these sounds is registered.
     */
    public static final Holder<SoundEvent> f_12209_ = Holder.m_205709_(sound("block.note_block.bass"));
    public static final Holder<SoundEvent> f_12210_ = Holder.m_205709_(sound("block.note_block.bell"));
    public static final Holder<SoundEvent> f_12216_ = Holder.m_205709_(sound("block.note_block.pling"));
    public static final Holder<SoundEvent> f_12169_ = Holder.m_205709_(sound("block.note_block.didgeridoo"));

    private SoundEvents() {
    }

    private static SoundEvent sound(String name) {
        return SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
    }
}
