/*
 * Defines the auction podium block: it faces the direction taken from placement, and when a server
 * player places it, its block entity builds a storage unit and the player is told how to use it.
 * Replacing it with a different block cancels that block entity. Main-hand right-clicks are routed
 * by permission: managers open the settings, or while sneaking go through a two-click removal
 * confirmation tracked per player in a static map, and everyone else receives the auction status.
 * Ticking is wired only on the server, to PodiumBlockEntity.serverTick.
 */
package uk.co.jalsatra.auction.block;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import uk.co.jalsatra.auction.AuctionCommand;
import uk.co.jalsatra.auction.AuctionPermissions;
import uk.co.jalsatra.auction.AuctionRegistry;
import uk.co.jalsatra.auction.net.AuctionNetwork;

/**
 * The podium: placing one builds a storage unit in front of it; right-clicking
 * it opens the settings for managers or the auction status for everyone else.
 */
public final class PodiumBlock extends BaseEntityBlock {

    /**
     * Registered in m_7926_, defaulted to NORTH in the constructor, set on placement and turned by
     * the rotate and mirror overrides.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /** Outline of the stand, built as solid boxes (plinth, column, cap). */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(1, 0, 1, 15, 2, 15),  // plinth
            Block.m_49796_(4, 2, 4, 12, 13, 12), // column
            Block.m_49796_(1, 13, 1, 15, 16, 15) // cap
    );

    /**
     * The default state carries FACING NORTH, so states created without a placement context still
     * have a direction.
     */
    public PodiumBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The facing comes from the placement context rather than staying at the NORTH default.
        return m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // All three boxes are centred (1..15 and 4..12 on both X and Z), so one shape serves every
        // FACING value.
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Without MODEL a BaseEntityBlock draws no block model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each podium position gets its own entity, which holds the settings, the unit and the
        // running auction that the other methods here act on.
        return new PodiumBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Returning null on this side gives the block entity no ticker there.
        if (level.f_46443_) {
            return null; // only the server ticks podiums
        }
        return m_152132_(type, AuctionRegistry.PODIUM_BLOCK_ENTITY.get(),
                (l, p, s, podium) -> PodiumBlockEntity.serverTick(l, p, s, podium));
    }

    /** Placing a podium builds its unit. */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state,
                        LivingEntity placer, ItemStack stack) {
        // The unit is built only for a server player placer with a podium entity present; other
        // placers and the client side only get the super call.
        super.m_6402_(level, pos, state, placer, stack);
        if (placer instanceof ServerPlayer player
                && level.m_7702_(pos) instanceof PodiumBlockEntity podium) {
            podium.build((ServerLevel) level);
            player.m_5661_(Component.m_237113_(
                    "Storage unit built 3 blocks in front of the podium, filled with random loot. "
                    + "Right-click the podium for settings (or to fill it yourself), "
                    + "and press Start to auction it.").m_130940_(ChatFormatting.GREEN), false);
        }
    }

    /** When the podium block is broken or replaced, its block entity is cancelled. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Compares the blocks, not the states, so a change to FACING alone does not cancel; the
        // cancel runs before super so the block entity can still be looked up.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel serverLevel) {
            if (level.m_7702_(pos) instanceof PodiumBlockEntity podium) {
                podium.cancel(serverLevel, true);
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    /** Removal needs a second sneak + right-click on the same podium within CONFIRM_TICKS. */
    private static final Map<UUID, Map.Entry<BlockPos, Long>> REMOVE_ASKED =
            new HashMap<>();
    /**
     * The check is now minus armed time greater than 60, so a second click exactly 60 ticks later
     * still confirms. REMOVE_ASKED holds one pending request per player UUID, shared across every
     * podium.
     */
    private static final int CONFIRM_TICKS = 60; // 3 seconds at 20 tps

    /**
     * Main-hand right-click: managers open the settings, or start removal while
     * sneaking; everyone else gets the auction status.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the main hand is handled, and only for a server player on a podium entity; anything
        // else falls through to the return with no action.
        if (hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof PodiumBlockEntity podium) {
            // Permission alone picks the branch; the sneak flag matters only for managers.
            boolean canManage = AuctionPermissions.canManage(serverPlayer);
            if (canManage && serverPlayer.m_6144_()) {
                askToRemove(serverPlayer, podium, pos);
            } else if (canManage) {
                AuctionNetwork.openSettings(serverPlayer, podium);
            } else {
                AuctionNetwork.sendStatus(serverPlayer, podium, true);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** First sneak + right-click warns and arms removal; a second one in time removes the unit. */
    private static void askToRemove(ServerPlayer player, PodiumBlockEntity podium, BlockPos pos) {
        // now is in the same units as CONFIRM_TICKS and the stored entry times.
        long now = player.f_8924_.m_129921_();
        Map.Entry<BlockPos, Long> asked = REMOVE_ASKED.get(player.m_20148_());
        // Checked before arming, so a podium with no unit never arms and leaves any earlier
        // pending entry untouched.
        if (podium.gone()) {
            player.m_5661_(Component.m_237113_(podium.settings().name
                    + " has no unit. Right-click the podium and press Rebuild to put it back.")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return;
        }
        // Re-arms when nothing is pending, the pending position differs, or it has expired.
        // Example: armed at 1000, a click at 1060 removes, while one at 1061 re-arms with 1061.
        if (asked == null || !asked.getKey().equals(pos) || now - asked.getValue() > CONFIRM_TICKS) {
            REMOVE_ASKED.put(player.m_20148_(), Map.entry(pos.m_7949_(), now));
            player.m_5661_(Component.m_237113_("Sneak + right-click again within 3 seconds to remove "
                    + podium.settings().name + "'s unit and everything in it"
                    + (podium.running() ? " (the auction will be called off)" : "") + ".")
                    .m_130940_(ChatFormatting.GOLD), true);
            return;
        }
        // Dropping the entry first means a further click starts a fresh confirmation rather than
        // removing again.
        REMOVE_ASKED.remove(player.m_20148_());
        // Results beginning with "!" are failures: the prefix is stripped and the text shown in
        // red instead of green.
        String result = AuctionCommand.act(podium, "remove");
        boolean failed = result.startsWith("!");
        player.m_5661_(Component.m_237113_(failed ? result.substring(1) : result)
                .m_130940_(failed ? ChatFormatting.RED : ChatFormatting.GREEN), false);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING changes; the shape does not depend on it.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into a rotation based on the current facing and applied through the
        // rotate override.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
