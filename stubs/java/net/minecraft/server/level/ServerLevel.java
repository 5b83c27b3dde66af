// Stand-in for Minecraft 1.20.1's ServerLevel: the one world of the stand-in host. Each tick runs
// the block entities' tickers; a restart saves every block entity to NBT and loads a new one from it.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {

    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_8793_() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = be.m_58900_();
            if (be.m_58901_() || !(state.m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.m_142354_(this, state, (BlockEntityType) be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    public void restart() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            CompoundTag tag = be.m_187480_();
            m_46747_(be.m_58899_());
            BlockEntity loaded = ((EntityBlock) be.m_58900_().m_60734_()).m_142194_(be.m_58899_(), be.m_58900_());
            loaded.m_142466_(tag);
            m_151523_(loaded);
        }
    }
}
