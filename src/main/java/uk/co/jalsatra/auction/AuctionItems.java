package uk.co.jalsatra.auction;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's own items: collectible finds that turn up in the better units, each knowing its own
 * price.
 */
public final class AuctionItems {

    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, PcaAuction.MODID);

    public static final RegistryObject<Item> POCKET_WATCH = ITEMS.register("pocket_watch",
            () -> new Find(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 2500L));
    public static final RegistryObject<Item> OLD_COIN = ITEMS.register("old_coin",
            () -> new Find(new Item.Properties().m_41497_(Rarity.UNCOMMON), 150L));

    /** Every item above, in the order the starter values.json lists them. */
    public static final List<RegistryObject<Item>> ALL = List.of(POCKET_WATCH, OLD_COIN);

    private AuctionItems() {
    }

    /** An item that says what it is worth, in pence, when values.json doesn't. */
    public interface Valued {
        long pence();
    }

    /** A find with a set price. */
    public static final class Find extends Item implements Valued {

        private final long pence;

        public Find(Item.Properties properties, long pence) {
            super(properties);
            this.pence = pence;
        }

        @Override
        public long pence() {
            return pence;
        }
    }

    /** The register must be attached to the mod event bus, or the items are never registered. */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
    }
}
