// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

/** No item registers a tint here, so every tint index is plain white. */
public class ItemColors {
    public int m_92676_(ItemStack stack, int tintIndex) {
        return -1;
    }
}
