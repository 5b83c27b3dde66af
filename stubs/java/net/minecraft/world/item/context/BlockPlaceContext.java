// Stand-in for Minecraft 1.20.1's BlockPlaceContext: who places a block where, looking which way.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record BlockPlaceContext(Level level, Player player, BlockPos pos, Direction looking) {

    public Direction m_8125_() {
        return looking;
    }
}
