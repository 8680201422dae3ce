// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Fluids {
    public static final Fluid f_76191_ = register("empty", new Fluid() {
        @Override
        protected BlockState m_5804_(FluidState state) {
            return Blocks.f_50016_.m_49966_();
        }
    });
    /**
     * One fluid per liquid covers source and flowing states; Minecraft also registers separate
     * flowing_water and flowing_lava fluids.
     */
    public static final FlowingFluid f_76193_ = register("water", new FlowingFluid(() -> Blocks.f_49990_));
    public static final FlowingFluid f_76195_ = register("lava", new FlowingFluid(() -> Blocks.f_49991_));

    private static <T extends Fluid> T register(String id, T fluid) {
        return Registry.register(BuiltInRegistries.FLUID, id, fluid);
    }
}
