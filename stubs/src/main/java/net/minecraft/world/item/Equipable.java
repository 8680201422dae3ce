// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public interface Equipable {
    EquipmentSlot m_40402_();

    default SoundEvent m_150681_() {
        return SoundEvents.f_11678_;
    }

    default InteractionResultHolder<ItemStack> m_269277_(Item item, Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        EquipmentSlot slot = m_40402_();
        ItemStack worn = player.m_6844_(slot);
        // The game also refuses when the worn item has Curse of Binding; this stub checks only for
        // a match.
        if (ItemStack.m_41746_(held, worn)) {
            return InteractionResultHolder.m_19100_(held);
        }
        if (!level.m_5776_()) {
            player.m_36246_(net.minecraft.stats.Stats.f_12982_.m_12902_(item));
        }
        ItemStack returned = worn.m_41619_() ? held : worn.m_41777_();
        ItemStack placed = held.m_41777_();
        held.m_41764_(0);
        player.m_8061_(slot, placed);
        return InteractionResultHolder.m_19092_(returned, level.m_5776_());
    }
}
