/*
 * A shutter block whose one three-valued mode decides its shape, how it renders, how it shades
 * light and whether the player can get in by clicking it. The mode property is registered with the
 * block's state definition, and the constructor makes CLOSED the default. state(Mode) builds a
 * door state from the registered block so other code can place it in a chosen mode. On the server,
 * a main-hand click first looks up the owning podium. A player without manage rights then gets a
 * locked message, a door with no podium is set to OPEN directly, and otherwise the podium opens it
 * unless its auction is running.
 */
package uk.co.jalsatra.auction.block;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import uk.co.jalsatra.auction.AuctionPermissions;
import uk.co.jalsatra.auction.AuctionRegistry;

/**
 * The auction-room shutter.
 *
 * Closing never happens from a click: the teacher closes the unit as a
 * whole from its podium (or with /auction close).
 */
public final class RollerDoorBlock extends Block {

    public enum Mode implements StringRepresentable {
        CLOSED,
        GRILLE,
        OPEN;

        @Override
        public String m_7912_() {
            // Uses Locale.ROOT so the serialized value does not depend on the machine's locale,
            // e.g. GRILLE always becomes "grille".
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Created with every Mode constant, so any of the three values can be stored in a state.
     */
    public static final EnumProperty<Mode> MODE = EnumProperty.m_61587_("mode", Mode.class);

    public RollerDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Freshly placed doors start CLOSED.
        m_49959_(this.f_49792_.m_61090_().m_61124_(MODE, Mode.CLOSED));
    }

    /** The door block in the given mode. */
    public static BlockState state(Mode mode) {
        // Needs the registry entry to be available, because the state is built from the registered
        // door block and not from this instance.
        return AuctionRegistry.ROLLER_DOOR.get().m_49966_().m_61124_(MODE, mode);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(MODE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // GRILLE takes the same shape as CLOSED, so only OPEN changes it.
        return state.m_61143_(MODE) == Mode.OPEN ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // An OPEN door draws nothing at all; both GRILLE and CLOSED still draw their model.
        return state.m_61143_(MODE) == Mode.OPEN ? RenderShape.INVISIBLE : RenderShape.MODEL;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) {
        // False only for CLOSED, so GRILLE and OPEN give the same answer here.
        return state.m_61143_(MODE) != Mode.CLOSED;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) {
        // Only a closed door shades like a solid block.
        return state.m_61143_(MODE) == Mode.CLOSED ? 0.2F : 1F;
    }

    @Override
    public boolean m_6104_(BlockState state, BlockState next, Direction side) {
        // Two neighbouring doors in the same mode, such as two GRILLE doors, return true here;
        // every other pair falls back to the superclass.
        if (next.m_60713_(this) && next.m_61143_(MODE) == state.m_61143_(MODE)) {
            return true;
        }
        return super.m_6104_(state, next, side);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        // Off-hand clicks and clicks by anything other than a server player stop here, so the rest
        // runs once per click, on the server.
        if (hand != InteractionHand.MAIN_HAND || !(player instanceof ServerPlayer p)) {
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // The lookup comes before the permission check so that the locked message can name the
        // unit; the result may be null.
        PodiumBlockEntity podium = PodiumBlockEntity.owning((ServerLevel) level, pos);
        if (!AuctionPermissions.canManage(p)) {
            // With no owning podium the message falls back to a generic unit name.
            String what = podium == null ? "This storage unit" : podium.settings().name;
            p.m_5661_(Component.m_237113_(what + " is locked. Win it at auction to get inside!")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return InteractionResult.SUCCESS;
        }
        if (podium == null) {
            // No podium owns this door: just open it.
            level.m_7731_(pos, state.m_61124_(MODE, Mode.OPEN), 3);
            return InteractionResult.SUCCESS;
        }
        // While an auction runs even a manager cannot lift the door; it has to be stopped first.
        if (podium.running()) {
            p.m_5661_(Component.m_237113_("The auction's running. Stop it first (/auction stop).")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResult.SUCCESS;
        }
        // Opening a podium-owned door is left to the podium, so that the door and its unit stay in
        // step.
        podium.openForTeacher((ServerLevel) level);
        p.m_5661_(Component.m_237113_("Door up: fill " + podium.settings().name
                + ", then close it from the podium or with /auction close.")
                .m_130940_(ChatFormatting.GREEN), true);
        return InteractionResult.SUCCESS;
    }
}
