package uk.co.jalsatra.auction;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.PermissionAPI;
import net.minecraftforge.server.permission.events.PermissionGatherEvent;
import net.minecraftforge.server.permission.nodes.PermissionNode;
import net.minecraftforge.server.permission.nodes.PermissionTypes;

/**
 * Access checks for the auction admin commands.
 *
 * <p>Driven through Forge's {@link PermissionAPI} so any permission mod can take
 * control, but it keeps the vanilla permission level as the default so it works
 * with no permission mod installed.
 */
public final class AuctionPermissions {

    /** Run auctions, change their settings and fill the storage units. */
    public static final PermissionNode<Boolean> MANAGE = new PermissionNode<>(
            PcaAuction.MODID, "manage", PermissionTypes.BOOLEAN,
            (player, uuid, context) -> player != null && player.m_20310_(2));

    private AuctionPermissions() {
    }

    /**
     * Registers MANAGE with Forge so permission handlers can see it. The name and description are
     * set before the node is added.
     */
    public static void onGather(PermissionGatherEvent.Nodes event) {
        MANAGE.setInformation(
                Component.m_237113_("Run auctions"),
                Component.m_237113_("Run PCA Auction storage unit auctions (/auction), "
                        + "change their settings and fill the units"));
        event.addNodes(MANAGE);
    }

    /**
     * Can this player run the auction admin commands? Uses the node's default
     * resolver when no permission handler is active.
     */
    public static boolean canManage(ServerPlayer player) {
        // With no handler active, the default resolver is called directly. It is true only for a
        // player at permission level 2 or above.
        if (PermissionAPI.getActivePermissionHandler() == null) {
            return MANAGE.getDefaultResolver().resolve(player, player.m_20148_());
        }
        return PermissionAPI.getPermission(player, MANAGE);
    }

    /**
     * For command sources, which may have no player; those fall back on the
     * vanilla permission level.
     */
    public static boolean canManage(CommandSourceStack source) {
        ServerPlayer player = source.m_230896_();
        // Sources with no player, such as the server console, need vanilla level 2, the same bar
        // as the node's default.
        return player == null ? source.m_6761_(2) : canManage(player);
    }
}
