/*
 * Mod entry point, which wires everything up in its constructor. Registries go on the mod bus, and
 * network channels are registered during common setup. Commands, permission nodes and appraiser
 * loading hang on the Forge bus. Client-only setup runs last, and only on the client.
 */
package uk.co.jalsatra.auction;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

import uk.co.jalsatra.auction.client.AuctionClient;
import uk.co.jalsatra.auction.net.AuctionNetwork;

/**
 * Entry point for the auction mod: registers its content, networking, commands,
 * permissions and event handlers, and sets up the client side when present.
 */
@Mod(PcaAuction.MODID)
public final class PcaAuction {

    public static final String MODID = "pcaauction";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PcaAuction() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        AuctionRegistry.register(modBus);
        AuctionItems.register(modBus);

        // enqueueWork defers channel registration to the main thread after the parallel setup
        // phase.
        modBus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(AuctionNetwork::register));

        MinecraftForge.EVENT_BUS.addListener(
                (RegisterCommandsEvent event) -> AuctionCommand.register(event.getDispatcher()));

        MinecraftForge.EVENT_BUS.addListener(AuctionPermissions::onGather);

        // Appraiser data is reloaded every time a server starts, including each new single-player
        // world.
        MinecraftForge.EVENT_BUS.addListener((ServerStartingEvent event) -> Appraiser.load());

        AuctionEvents.register();

        // The nested supplier means AuctionClient is only loaded on the client, so a dedicated
        // server never touches client classes.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> AuctionClient.init(modBus));
    }
}
