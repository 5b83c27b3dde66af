package uk.co.jalsatra.auction;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

import uk.co.jalsatra.auction.block.PodiumBlockEntity;

/**
 * Keeps people out of the units: inside a unit's box, only those who may manage auctions break
 * blocks, and containers open only for them and for the winner of the sold unit. The roller door
 * answers its own clicks, so it is left to its block.
 */
public final class AuctionEvents {

    private AuctionEvents() {
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(AuctionEvents::onBreak);
        MinecraftForge.EVENT_BUS.addListener(AuctionEvents::onRightClick);
    }

    private static void onBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player && event.getLevel() instanceof ServerLevel level) {
            refuse(event, player, PodiumBlockEntity.unitAt(level, event.getPos()));
        }
    }

    private static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player
                && event.getLevel().m_7702_(event.getPos()) instanceof Container) {
            PodiumBlockEntity unit = PodiumBlockEntity.unitAt(event.getLevel(), event.getPos());
            if (unit != null && !unit.mayOpen(player)) refuse(event, player, unit);
        }
    }

    /** Cancels the event, saying the unit is locked, unless the player may manage it. */
    private static void refuse(Event event, ServerPlayer player, @Nullable PodiumBlockEntity unit) {
        if (unit == null || AuctionPermissions.canManage(player)) return;
        event.setCanceled(true);
        player.m_5661_(Component.m_237113_(unit.settings().name + " is locked. Win it at auction to get inside!")
                .m_130940_(ChatFormatting.YELLOW), true);
    }
}
