/*
 * Runs the nails command on players, a bat and an item entity, and reads PowderedUpNailCount from
 * each target's persistent data. The first test follows the count through clamping, decay over
 * ticks and a lowered limit, then clears it. The second checks the permission level, the accepted
 * count range and how targets that are not living are reported. Config values changed here are put
 * back in a finally block, since later tests read the same config.
 */
package org.bridatro.powderedup.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import host.Game;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.bridatro.powderedup.PowederedConfig;
import org.junit.jupiter.api.Test;

/** J53 (and J58: a reloaded COMMON value reaches the code): /powderedup nails set|clear, clamped by nailVisualMaxStuck, decaying every nailVisualDecayTicks. */
class NailsCommandTest {
    @Test
    void setClampsAndDecaysThenClearRemoves() {
        Scene.clear();
        ServerPlayer dev = Scene.dev();
        CompoundTag data = dev.getPersistentData();
        List<String> out = Game.run(dev, "/powderedup nails set Dev 20");
        // 20 exceeds the limit of 12, so 12 is stored and the reply names the clamp.
        assertEquals(List.of("Set nail visuals to 12 for 1 living target(s) (requested 20, clamped by config nailVisualMaxStuck=12)"), out);
        assertEquals(12, data.m_128451_("PowderedUpNailCount"));
        // 80 ticks is one decay step at nailVisualDecayTicks 80, the value restored below, so 12
        // becomes 11.
        Game.tick(80);
        assertEquals(11, data.m_128451_("PowderedUpNailCount"));
        try {
            // The decay interval is raised first so no decay step interferes; lowering the limit
            // to 2 then cuts the stored 11 at once, without any command.
            Scene.set(PowederedConfig.NAIL_VISUAL_DECAY_TICKS, 36000);
            Scene.set(PowederedConfig.NAIL_VISUAL_MAX_STUCK, 2);
            assertEquals(2, data.m_128451_("PowderedUpNailCount"), "a lowered limit caps stored nails");
        } finally {
            Scene.set(PowederedConfig.NAIL_VISUAL_MAX_STUCK, 12);
            Scene.set(PowederedConfig.NAIL_VISUAL_DECAY_TICKS, 80);
        }
        // The command also runs without a leading slash, and clearing removes the key instead of
        // storing 0.
        assertEquals(List.of("Set nail visuals to 0 for 1 living target(s)"), Game.run(dev, "powderedup nails clear @s"));
        assertFalse(data.m_128441_("PowderedUpNailCount"));
    }

    @Test
    void permissionRangeAndNonLivingTargets() {
        Scene.clear();
        ServerPlayer dev = Scene.dev();
        ServerPlayer alice = Scene.player(Game.player("Alice"), 7102.5, 0.5, 0, 0);
        // The command gives output for a player without level 2, yet nothing is stored.
        assertFalse(Game.run(alice, "/powderedup nails set @s 3").isEmpty());
        assertFalse(alice.getPersistentData().m_128441_("PowderedUpNailCount"), "level 2 is needed");
        // 257 is one past the top of the range 0 to 256, so nothing is stored.
        Game.run(dev, "/powderedup nails set Dev 257");
        assertFalse(dev.getPersistentData().m_128441_("PowderedUpNailCount"), "count is 0..256");

        Bat bat = EntityType.f_20549_.m_20615_(Scene.level());
        bat.m_6034_(7101, 3, 0);
        Scene.level().m_7967_(bat);
        ItemEntity item = new ItemEntity(Scene.level(), 7101, 0, 1, new ItemStack(Items.COAL));
        Scene.level().m_7967_(item);
        // The item entity is reported as skipped and non-living; the bat, a living target, gets
        // the value.
        assertEquals(List.of("Set nail visuals to 4 for 0 living target(s); skipped 1 non-living target(s)"),
                Game.run(dev, "/powderedup nails set " + item.m_20148_() + " 4"));
        Game.run(dev, "/powderedup nails set " + bat.m_20148_() + " 4");
        assertEquals(4, bat.getPersistentData().m_128451_("PowderedUpNailCount"));
        Scene.clear();
    }
}
