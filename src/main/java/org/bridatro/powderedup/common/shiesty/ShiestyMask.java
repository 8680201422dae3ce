package org.bridatro.powderedup.common.shiesty;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.bridatro.powderedup.common.register.SulfurItems;

/**
 * Centralises the Shiesty mask's checks — who's wearing it, and what their name should
 * read as while they are — so the Tab list and chat paths stay consistent.
 */
public final class ShiestyMask {

    /**
     * Small fixed set of anonymising replacements. Picked deterministically from the
     * wearer's UUID so a player always gets the same one.
     */
    private static final String[] MASK_KEYS = {
            "message.powderedup.shiesty.name.someone",
            "message.powderedup.shiesty.name.nobody",
            "message.powderedup.shiesty.name.masked_player",
            "message.powderedup.shiesty.name.no_one",
            "message.powderedup.shiesty.name.unknown_face",
            "message.powderedup.shiesty.name.figure"
    };

    private ShiestyMask() {
    }

    /** Whether {@code entity} is a player currently wearing a Shiesty mask on their head. */
    public static boolean isWearingShiesty(Entity entity) {
        // Only the head slot counts; a mask held or carried elsewhere hides nothing.
        return entity instanceof Player player && isShiesty(player.m_6844_(EquipmentSlot.HEAD));
    }

    /** Whether {@code stack} is a Shiesty mask. Empty stacks are never a mask. */
    public static boolean isShiesty(ItemStack stack) {
        // Empty stacks are rejected before the item comparison.
        return !stack.m_41619_() && stack.m_150930_(SulfurItems.SHIESTY.get());
    }

    /** The anonymised stand-in used wherever a Shiesty-wearing player's name would show. */
    public static MutableComponent maskedName(Player player) {
        // floorMod keeps the index in 0..5 even for a negative hash: -7 gives 5, where % would
        // give -1 and throw.
        int index = Math.floorMod(player.m_20148_().hashCode(), MASK_KEYS.length);
        return Component.m_237115_(MASK_KEYS[index]);
    }

    /** Plain-text form of {@link #maskedName(Player)} for string-rewriting call sites. */
    public static String maskedNameString(Player player) {
        // The key is resolved wherever this runs, so chat rewriting uses that side's text for it.
        return maskedName(player).getString();
    }
}
