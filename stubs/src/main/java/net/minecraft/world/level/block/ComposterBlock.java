// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/** Takes items of the compostable map one at a time; each raises the level by its chance (always from empty), up to 7. */
public class ComposterBlock extends Block {
    /**
     * Empty here, unlike Minecraft, which fills the compostable chances during bootstrap.
     */
    public static final Map<ItemLike, Float> f_51914_ = new HashMap<>();
    public static final IntegerProperty LEVEL = IntegerProperty.m_61631_("level", 0, 8);

    public ComposterBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(LEVEL, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LEVEL);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.m_21120_(hand);
        Float chance = f_51914_.get(stack.m_41720_());
        int current = state.m_61143_(LEVEL);
        // Minecraft moves a level-7 composter to 8 on a scheduled tick and gives bone meal at 8,
        // but this stub just passes at 7 or above.
        if (chance == null || current >= 7) return InteractionResult.PASS;
        if (!level.m_5776_()) {
            if (current == 0 && chance > 0.0F || level.f_46441_.m_188500_() < chance) level.m_7731_(pos, state.m_61124_(LEVEL, current + 1), 3);
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }
}
