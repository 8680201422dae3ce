/*
 * Defines an item that equips into the head slot. It reports EquipmentSlot.HEAD and a fixed sound
 * from SoundEvents, and passes m_7203_, with its level, player and hand, straight to the inherited
 * m_269277_ helper. Its tooltip is two styled lines followed by the shared hold-Shift block from
 * ShiftTooltipHelper.
 */
package org.bridatro.powderedup.common.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ShiestyItem extends Item implements Equipable {
    public ShiestyItem(Properties properties) {
        super(properties);
    }

    @Override
    public EquipmentSlot m_40402_() {
        return EquipmentSlot.HEAD;
    }

    @Override
    public SoundEvent m_150681_() {
        return SoundEvents.f_11678_;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return m_269277_(this, level, player, hand);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The summary block is appended after both lines, so the prompt and any expanded text sit
        // at the bottom. When the summary key has no translation, only these two lines appear.
        tooltip.add(Component.m_237115_("tooltip.powderedup.shiesty.line1").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.powderedup.shiesty.line2").m_130940_(ChatFormatting.DARK_GRAY));
        ShiftTooltipHelper.appendShiftSummary("tooltip.powderedup.shiesty.summary", tooltip);
    }
}
