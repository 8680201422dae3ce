/*
 * Saves a bat's custom name, five state flags and health into a "StoredEntityData" compound on an
 * item stack, and reads them back onto a bat; the two methods must agree on key names. Only true
 * flags are written, and only keys that are present are applied on load, so a flag that was false
 * leaves the receiving bat's own value in place.
 */
package org.bridatro.powderedup.common.util;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

public class BatBucketUtils {
    public static void saveBatDataToItem(Mob bat, ItemStack itemStack) {
        CompoundTag tag = itemStack.m_41784_();
        CompoundTag entityTag = new CompoundTag();

        // Copy the custom name onto the item and into the stored data
        if (bat.m_8077_()) {
            itemStack.m_41714_(bat.m_7770_());
            entityTag.m_128359_("CustomName", Component.Serializer.m_130703_(bat.m_7770_()));
        }

        if (bat.m_21525_()) entityTag.m_128379_("NoAI", bat.m_21525_());
        if (bat.m_20067_()) entityTag.m_128379_("Silent", bat.m_20067_());
        if (bat.m_20068_()) entityTag.m_128379_("NoGravity", bat.m_20068_());
        if (bat.m_146886_()) entityTag.m_128379_("Glowing", bat.m_146886_());
        if (bat.m_20147_()) entityTag.m_128379_("Invulnerable", bat.m_20147_());

        // Health is always stored
        entityTag.m_128350_("Health", bat.m_21223_());

        // Stored under one key, so saving again replaces any earlier snapshot on the same stack.
        tag.m_128365_("StoredEntityData", entityTag);
    }

    public static void loadBatDataFromItem(Mob bat, ItemStack itemStack) {
        CompoundTag tag = itemStack.m_41783_();
        // A stack with no tag, or a tag without the stored compound, leaves the bat untouched.
        if (tag == null || !tag.m_128441_("StoredEntityData")) return;

        CompoundTag entityTag = tag.m_128469_("StoredEntityData");

        if (entityTag.m_128441_("NoAI")) bat.m_21557_(entityTag.m_128471_("NoAI"));
        if (entityTag.m_128441_("Silent")) bat.m_20225_(entityTag.m_128471_("Silent"));
        if (entityTag.m_128441_("NoGravity")) bat.m_20242_(entityTag.m_128471_("NoGravity"));
        if (entityTag.m_128441_("Glowing")) bat.m_146915_(entityTag.m_128471_("Glowing"));
        if (entityTag.m_128441_("Invulnerable")) bat.m_20331_(entityTag.m_128471_("Invulnerable"));

        if (entityTag.m_128441_("Health")) {
            float savedHealth = entityTag.m_128457_("Health");
            bat.m_21153_(savedHealth);
        }

        // The name is kept as serialized JSON text; if it fails to parse, the exception is
        // swallowed and the bat keeps its current name.
        if (entityTag.m_128441_("CustomName")) {
            try {
                bat.m_6593_(Component.Serializer.m_130701_(entityTag.m_128461_("CustomName")));
            } catch (Exception ignored) {}
        }
    }
}
