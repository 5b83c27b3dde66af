/*
 * Declares the mod's blocks, their block items and the podium's block entity type as deferred
 * entries, then attaches the three registers to the mod event bus. Each entry holds a supplier, so
 * nothing is built until Forge fires its registry events. The item and block entity suppliers call
 * PODIUM.get() or ROLLER_DOOR.get(), which works because Forge registers blocks before items and
 * block entity types. register must run during mod construction, before those events fire.
 */
package uk.co.jalsatra.auction;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import uk.co.jalsatra.auction.block.PodiumBlock;
import uk.co.jalsatra.auction.block.PodiumBlockEntity;
import uk.co.jalsatra.auction.block.RollerDoorBlock;

/**
 * The mod's deferred registrar — one place for every block, item and block entity.
 */
public final class AuctionRegistry {

    private static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, PcaAuction.MODID);
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, PcaAuction.MODID);
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, PcaAuction.MODID);

    public static final RegistryObject<Block> PODIUM = BLOCKS.register("auction_podium", () -> new PodiumBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283825_)
                    .m_60913_(3.0F, 1200.0F)
                    .m_60918_(SoundType.f_56736_)
                    .m_60955_()));
    public static final RegistryObject<Item> PODIUM_ITEM = ITEMS.register(
            "auction_podium", () -> new BlockItem(PODIUM.get(), new Item.Properties()));

    /**
     * The builder is given only the podium block, so this type is valid only where a podium
     * stands; it is built with no data-fixer type.
     */
    public static final RegistryObject<BlockEntityType<PodiumBlockEntity>> PODIUM_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("auction_podium", () -> BlockEntityType.Builder.m_155273_(
                    PodiumBlockEntity::new, PODIUM.get()).m_58966_(null));

    /**
     * The first extra predicate is true only while the door's MODE is CLOSED, and the second is
     * false in every state, so the two open modes behave differently from a closed door.
     */
    public static final RegistryObject<Block> ROLLER_DOOR = BLOCKS.register("roller_door", () -> new RollerDoorBlock(
            BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283750_)
                    .m_60913_(5.0F, 1200.0F)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_60971_((state, level, pos) -> state.m_61143_(RollerDoorBlock.MODE) == RollerDoorBlock.Mode.CLOSED)
                    .m_60960_((state, level, pos) -> false)));
    public static final RegistryObject<Item> ROLLER_DOOR_ITEM = ITEMS.register(
            "roller_door", () -> new BlockItem(ROLLER_DOOR.get(), new Item.Properties()));

    private AuctionRegistry() {
    }

    /**
     * Called once from the mod constructor; the entries above exist only after these registers are
     * attached to the mod bus.
     */
    public static void register(IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);
        BLOCK_ENTITIES.register(bus);
    }
}
