/*
 * Base for detonator items: a stack gets a random UUID saved in its tag under DetonatorId on the
 * first getDetonatorId call, and later calls return that stored id. Tooltips add a summary keyed
 * by the item's registry id.
 */
package org.bridatro.powderedup.common.item;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class AbstractDetonatorItem extends Item implements IDetonatorItem {
    public AbstractDetonatorItem(final Properties properties) {
        super(properties);
    }

    @Override
    public UUID getDetonatorId(final ItemStack stack) {
        // The first call on a fresh stack writes to its tag, so reading the id also changes the
        // stack; the id is read back from the tag so the stored value is what callers get.
        final CompoundTag tag = stack.m_41784_();
        if (!tag.m_128403_("DetonatorId")) {
            tag.m_128362_("DetonatorId", UUID.randomUUID());
        }
        return tag.m_128342_("DetonatorId");
    }

    @Override
    public boolean shouldCauseReequipAnimation(final ItemStack oldStack, final ItemStack newStack, final boolean slotChanged) {
        // Re-equip plays only when the slot changed and the item differs, so tag writes such as
        // DetonatorId do not replay it.
        return slotChanged && oldStack.m_41720_() != newStack.m_41720_();
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltipComponents, final TooltipFlag tooltipFlag) {
        super.m_7373_(stack, level, tooltipComponents, tooltipFlag);
        ShiftTooltipHelper.appendShiftSummary(getTooltipSummaryKey(stack), tooltipComponents);
    }

    /**
     * Same key pattern as the charged throwable items; null when the item has no registry id.
     */
    protected @Nullable String getTooltipSummaryKey(final ItemStack stack) {
        final ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return null;
        }
        return "tooltip." + id.m_135827_() + "." + id.m_135815_() + ".summary";
    }
}
