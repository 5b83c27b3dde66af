// Stand-in for Minecraft 1.20.1's Blocks: the vanilla blocks the mod names, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

public final class Blocks {

    public static final Block f_50016_ = register("air", new Block(of()));
    /**
     * Apart from chest and barrel, each block here is a plain Block with empty properties and no
     * state properties, while vanilla uses dedicated classes for many of them (air, hay, cauldron,
     * composter, note block, carpets and others) with their own states, shapes and behaviour.
     */
    public static final Block f_50087_ = register("chest", new ChestBlock(of()));
    public static final Block f_50618_ = register("barrel", new BarrelBlock(of()));
    public static final Block f_50387_ = register("polished_andesite", new Block(of()));
    public static final Block f_50470_ = register("smooth_stone", new Block(of()));
    public static final Block f_50386_ = register("sea_lantern", new Block(of()));
    public static final Block f_50075_ = register("iron_block", new Block(of()));
    public static final Block f_50498_ = register("light_gray_concrete", new Block(of()));
    public static final Block f_50335_ = register("hay_block", new Block(of()));
    public static final Block f_50033_ = register("cobweb", new Block(of()));
    public static final Block f_50078_ = register("bookshelf", new Block(of()));
    public static final Block f_50091_ = register("crafting_table", new Block(of()));
    public static final Block f_50276_ = register("flower_pot", new Block(of()));
    public static final Block f_50256_ = register("cauldron", new Block(of()));
    public static final Block f_50715_ = register("composter", new Block(of()));
    public static final Block f_50041_ = register("white_wool", new Block(of()));
    public static final Block f_50106_ = register("brown_wool", new Block(of()));
    public static final Block f_50705_ = register("oak_planks", new Block(of()));
    public static final Block f_50741_ = register("spruce_planks", new Block(of()));
    public static final Block f_50065_ = register("note_block", new Block(of()));
    public static final Block f_50131_ = register("jukebox", new Block(of()));
    public static final Block f_50617_ = register("loom", new Block(of()));
    public static final Block f_50616_ = register("scaffolding", new Block(of()));
    public static final Block f_50716_ = register("target", new Block(of()));
    public static final Block f_271197_ = register("decorated_pot", new Block(of()));
    public static final Block f_244299_ = register("chiseled_bookshelf", new Block(of()));
    public static final Block f_152543_ = register("moss_carpet", new Block(of()));
    public static final Block f_50348_ = register("brown_carpet", new Block(of()));

    private Blocks() {
    }

    private static BlockBehaviour.Properties of() {
        return BlockBehaviour.Properties.m_284310_();
    }

    private static Block register(String id, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", id), block);
        return block;
    }
}
