/*
 * Checks the nail bomb's 80-tick fuse: a blast, a flat 14-damage burst within a box, and 78
 * cosmetic nail entities. Separately, nails hitting living entities raise a NAIL_COUNT_TAG
 * counter, which the nailVisualMaxStuck config caps and nailVisualDecayTicks clears. Each test
 * gets a fresh bomb at (3140.5, 0, 0.5) from scene, thrown-by dev standing 9 blocks south.
 */
package org.bridatro.powderedup.grenade;

import static org.bridatro.powderedup.grenade.Grenades.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import org.bridatro.powderedup.api.explosion.GrenadeExplosionApi;
import org.bridatro.powderedup.common.combat.GrenadeAttributedDamageSource;
import org.bridatro.powderedup.common.entity.NailBombEntity;
import org.bridatro.powderedup.common.entity.NailEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J31 nail bomb; J35 cosmetic nails and PowderedUpNailCount. */
class NailBombTest {
    ServerPlayer dev;
    NailBombEntity bomb;

    @BeforeEach
    void scene() {
        reset(3130, -10, 3150, 10);
        dev = dev(3140.5, -8.5, 0, 0);
        bomb = spawn(new NailBombEntity(level(), dev), 3140.5, 0, 0.5);
    }

    @Test
    void fuseEndsInBlastFlatBurstAndRadialNails() {
        // inBox is 2 blocks east of the bomb and outside is 4 blocks west; the 14-damage burst
        // must reach only the first.
        Zombie inBox = zombie(3142.5, 0.5);
        Zombie outside = zombie(3136.5, 0.5);
        // 79 ticks leave the bomb present, so the 80th tick recorded by hurts is its detonation.
        Game.tick(79);
        assertTrue(bomb.m_6084_());
        List<Hit> hits = hurts(() -> Game.tick(1));
        assertFalse(bomb.m_6084_());
        assertTrue(hits.stream().anyMatch(h -> h.target() == inBox && h.amount() == 14.0F && h.weapon() == bomb
                && ((GrenadeAttributedDamageSource) h.source()).weaponOwner() == dev), "flat burst in the box");
        assertFalse(hits.stream().anyMatch(h -> h.target() == outside && h.amount() == 14.0F));
        List<NailEntity> nails = all(NailEntity.class);
        // 58 + 20 nails, all cosmetic.
        assertEquals(58 + 20, nails.size());
        assertTrue(nails.stream().allMatch(NailEntity::isCosmetic));
    }

    @Test
    void nailHitsRaiseTheStuckCountToTheCapThenItDecays() {
        List<Zombie> ring = new ArrayList<>();
        // Eight zombies on a circle of radius 1.5 around the bomb, 45 degrees apart.
        for (int i = 0; i < 8; i++) ring.add(zombie(3140.5 + 1.5 * Math.cos(i * Math.PI / 4), 0.5 + 1.5 * Math.sin(i * Math.PI / 4)));
        // Cap 2 and decay 5 ticks; the configs are nested so both are restored, innermost first.
        withConfig("nailVisualMaxStuck", 2, () -> withConfig("nailVisualDecayTicks", 5, () -> {
            // A 0.05 damage scale keeps the ring alive, so their tags can still be read.
            assertTrue(GrenadeExplosionApi.detonate(bomb, 0.05F, 1.0F));
            int stuck = 0;
            for (Zombie z : ring) {
                int count = z.getPersistentData().m_128451_(NailEntity.NAIL_COUNT_TAG);
                assertTrue(z.m_6084_() && count <= 2, "count " + count);
                stuck += count;
            }
            assertTrue(stuck > 0, "nails stuck in the ring");
            // 11 ticks after detonation, every ring member's tag is gone.
            Game.tick(11);
            for (Zombie z : ring) assertFalse(z.getPersistentData().m_128441_(NailEntity.NAIL_COUNT_TAG));
        }));
        // 11+149 = 160 ticks after detonation, no nail entities remain.
        Game.tick(149);
        assertEquals(0, all(NailEntity.class).size(), "cosmetic nails gone at 160 ticks");
    }
}
