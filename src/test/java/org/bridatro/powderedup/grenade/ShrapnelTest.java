/*
 * Calls the frag grenade's damage code directly in a scene that the @BeforeEach step rebuilds for
 * each test: a player, and a grenade at (3062.5, 0, 60.5) that is set to manual detonation. The
 * tests fire a single shrapnel ray east through a row of zombies, explode with a damage scale, run
 * the soft-material shockwave with it switched off and then on, and explode the grenade with block
 * damage turned off in the config. Damage is read through hurts, whose Hit entries give each
 * target, amount and damage source.
 */
package org.bridatro.powderedup.grenade;

import static org.bridatro.powderedup.grenade.Grenades.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.combat.GrenadeAttributedDamageSource;
import org.bridatro.powderedup.common.combat.ShrapnelProfile;
import org.bridatro.powderedup.common.entity.FragGrenadeEntity;
import org.bridatro.powderedup.common.explosion.ScaledExplosionHelper;
import org.bridatro.powderedup.common.explosion.SoftMaterialShockwave;
import org.bridatro.powderedup.common.handler.ShrapnelBurstHandler;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J34: shrapnel ray targets, explosion damage scaling, the soft-material shockwave. */
class ShrapnelTest {
    ServerPlayer dev;
    FragGrenadeEntity source;

    @BeforeEach
    void scene() {
        reset(3060, 50, 3090, 70);
        dev = dev(3075.5, 52.5, 0, 0);
        source = spawn(new FragGrenadeEntity(level(), dev), 3062.5, 0, 60.5);
        source.setManualDetonation(true);
    }

    @Test
    void aRayHitsTheNearestLivingFirstUpToItsTargetCountAndStopsAtBlocks() {
        Zombie first = zombie(3064.5, 60.5), second = zombie(3066.5, 60.5), third = zombie(3068.5, 60.5);
        // Read against the asserts: one ray that hurts at most two targets, with 8 for the first
        // and 8 × 0.5 = 4 for the second.
        ShrapnelProfile oneRay = new ShrapnelProfile(1, 10.0, 8.0F, 2, 0.5F, 0);
        // The ray starts at y 1 and points along +x, so the zombies at x 3064.5, 3066.5 and 3068.5
        // stand 2, 4 and 6 blocks down it; the 0.0 passed to cone is its spread.
        Vec3 origin = new Vec3(3062.5, 1, 60.5), east = new Vec3(1, 0, 0);
        List<Hit> hits = hurts(() -> ShrapnelBurstHandler.cone(level(), source, dev, origin, east, 0.0, oneRay));
        // Three zombies lie on the ray, but the target count stops it after the two nearest, in
        // order of distance.
        assertEquals(2, hits.size());
        assertEquals(first, hits.get(0).target());
        assertEquals(8.0F, hits.get(0).amount());
        assertEquals(second, hits.get(1).target());
        assertEquals(4.0F, hits.get(1).amount());
        GrenadeAttributedDamageSource attributed = (GrenadeAttributedDamageSource) hits.get(0).source();
        // The damage source names the grenade as the weapon and the player as its owner, and
        // m_7639_ also returns the player.
        assertTrue(attributed.weapon() == source && attributed.weaponOwner() == dev && attributed.m_7639_() == dev);
        assertFalse(hits.stream().anyMatch(h -> h.target() == third));
        // Bedrock at block (3063, 1, 60) is the first cell the ray enters after the origin at x
        // 3062.5, so the same call now hurts no one.
        level().m_7731_(new BlockPos(3063, 1, 60), Blocks.BEDROCK.m_49966_(), 3);
        assertTrue(hurts(() -> ShrapnelBurstHandler.cone(level(), source, dev, origin, east, 0.0, oneRay)).isEmpty(), "blocked");
    }

    /**
     * Spawns one zombie 3 blocks east of a power 2.0 blast at the grenade's spot, then discards it
     * so a second call does not find two targets; orElseThrow fails the test if the blast missed
     * it.
     */
    float blastOn(float damageScale) {
        Zombie target = zombie(3065.5, 60.5);
        List<Hit> hits = hurts(() -> ScaledExplosionHelper.explode(source, 3062.5, 0.5, 60.5, 2.0F, damageScale, 1.0F, Level.ExplosionInteraction.NONE));
        target.m_146870_();
        return hits.stream().filter(h -> h.target() == target).findFirst().orElseThrow().amount();
    }

    @Test
    void explosionDamageIsScaledByTheDamageScale() {
        float full = blastOn(1.0F);
        assertTrue(full > 1.0F);
        // Halving the scale halves the damage, to within 1e-4.
        assertEquals(full * 0.5F, blastOn(0.5F), 1.0E-4);
        // The same amount, dealt by an ordinary hurt call with the grenade and the player as the
        // source, comes through unchanged.
        float other = hurts(() -> zombie(3065.5, 60.5).m_6469_(level().m_269111_().m_269036_(source, dev), full)).get(0).amount();
        assertEquals(full, other, "only inside the scaled explode call");
    }

    @Test
    void shockwaveBreaksOnlyVisibleSoftMaterialsWhenEnabled() {
        // All three blocks are 2.5 blocks from the centre: seen lies to the south with nothing in
        // the way, hidden lies to the east behind the bedrock placed at x 3064, and stone lies to
        // the north.
        BlockPos seen = new BlockPos(3062, 0, 63), hidden = new BlockPos(3065, 0, 60), stone = new BlockPos(3062, 0, 58);
        level().m_7731_(seen, Blocks.f_50166_.m_49966_(), 3);
        level().m_7731_(hidden, Blocks.f_50166_.m_49966_(), 3);
        level().m_7731_(new BlockPos(3064, 0, 60), Blocks.BEDROCK.m_49966_(), 3);
        level().m_7731_(stone, Blocks.f_50069_.m_49966_(), 3);
        Vec3 center = new Vec3(3062.5, 0.5, 60.5);
        // With the last argument false, the shockwave must leave the seen block standing; the next
        // call is identical except that this argument is true.
        SoftMaterialShockwave.destroy(source, center, 4.0, 1.0F, false);
        assertFalse(level().m_8055_(seen).m_60795_(), "disabled");
        SoftMaterialShockwave.destroy(source, center, 4.0, 1.0F, true);
        assertTrue(level().m_8055_(seen).m_60795_());
        assertFalse(level().m_8055_(hidden).m_60795_(), "behind bedrock");
        assertFalse(level().m_8055_(stone).m_60795_(), "not soft");
    }

    @Test
    void fragDestroysNoBlocksWhenItsConfigSaysSo() {
        BlockPos glass = new BlockPos(3062, 0, 62);
        level().m_7731_(glass, Blocks.f_50166_.m_49966_(), 3);
        // The block sits 1.5 blocks from the grenade, well inside the blast, so it survives only
        // because the config entry is false while explode runs.
        withConfig("fragGrenadeDestroysBlocks", false, source::explode);
        assertFalse(level().m_8055_(glass).m_60795_());
    }
}
