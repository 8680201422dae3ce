// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public class ItemUtils {
    public static ItemStack m_41813_(ItemStack used, Player player, ItemStack result) {
        if (player.m_150110_().f_35937_) {
            player.m_150109_().m_36054_(result);
            return used;
        }
        used.m_41774_(1);
        if (used.m_41619_()) {
            return result;
        }
        if (!player.m_150109_().m_36054_(result)) {
            player.m_36176_(result, false);
        }
        return used;
    }
}
