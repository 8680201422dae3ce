// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.cauldron.CauldronInteraction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

/** The vanilla blocks the mod names, plus the plain ones its jobs stand on, cook in, break or stick to. */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_().m_60996_().m_278166_()));
    /**
     * Unlike Minecraft, none of these blocks, from stone down to the blocks of metal, is marked as
     * needing the correct tool for drops.
     */
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F)));
    public static final Block DEEPSLATE = register("deepslate", new Block(Properties.m_284310_().m_60913_(3.0F, 6.0F)));
    public static final Block DIRT = register("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.m_284310_().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_49995_ = register("gold_ore", new Block(Properties.m_60926_(f_50069_).m_60913_(3.0F, 3.0F)));
    public static final Block f_152467_ = register("deepslate_gold_ore", new Block(Properties.m_60926_(DEEPSLATE).m_60913_(4.5F, 3.0F)));
    public static final Block f_50353_ = register("gold_block", new Block(Properties.m_284310_().m_284180_(MapColor.f_283832_).m_60913_(3.0F, 6.0F)));
    public static final Block IRON_BLOCK = register("iron_block", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F)));
    /**
     * Leaves, glass, slime and honey are plain Blocks here, so leaves never decay and slime never
     * bounces, unlike Minecraft's LeavesBlock and SlimeBlock.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.m_284310_().m_60978_(0.2F).m_60955_().m_278183_()));
    public static final Block WHITE_WOOL = register("white_wool", new Block(Properties.m_284310_().m_60978_(0.8F).m_278183_()));
    public static final Block f_50166_ = register("glass", new Block(Properties.m_284310_().m_60978_(0.3F).m_60955_()));
    public static final Block SLIME_BLOCK = register("slime_block", new Block(Properties.m_284310_().m_60911_(0.8F).m_60955_()));
    public static final Block HONEY_BLOCK = register("honey_block", new Block(Properties.m_284310_().m_60955_()));
    public static final Block f_50083_ = register("fire", new FireBlock(Properties.m_284310_().m_60910_().m_60966_().m_278166_()));
    public static final Block f_49990_ = register("water", new LiquidBlock(Fluids.f_76193_, Properties.m_284310_().m_60910_().m_60913_(100.0F, 100.0F).m_278166_()));
    public static final Block f_49991_ = register("lava", new LiquidBlock(Fluids.f_76195_, Properties.m_284310_().m_60910_().m_60913_(100.0F, 100.0F).m_278166_()));
    public static final Block f_50256_ = register("cauldron", new Block(Properties.m_284310_().m_60913_(2.0F, 2.0F).m_60955_()));
    public static final Block f_152476_ = register("water_cauldron", new LayeredCauldronBlock(Properties.m_60926_(f_50256_), CauldronInteraction.f_175607_));
    /**
     * Minecraft builds these three from FurnaceBlock, SmokerBlock and BlastFurnaceBlock, but here
     * each is the shared AbstractFurnaceBlock with a block entity type supplier.
     */
    public static final Block FURNACE = register("furnace", new AbstractFurnaceBlock(Properties.m_60926_(f_50069_).m_60978_(3.5F), () -> BlockEntityType.FURNACE));
    public static final Block SMOKER = register("smoker", new AbstractFurnaceBlock(Properties.m_60926_(f_50069_).m_60978_(3.5F), () -> BlockEntityType.SMOKER));
    public static final Block BLAST_FURNACE = register("blast_furnace", new AbstractFurnaceBlock(Properties.m_60926_(f_50069_).m_60978_(3.5F), () -> BlockEntityType.BLAST_FURNACE));
    public static final Block COMPOSTER = register("composter", new ComposterBlock(Properties.m_284310_().m_60978_(0.6F).m_60955_()));
    public static final Block CAMPFIRE = register("campfire", new CampfireBlock(Properties.m_284310_().m_60978_(2.0F).m_60955_().m_278183_()));

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }
}
