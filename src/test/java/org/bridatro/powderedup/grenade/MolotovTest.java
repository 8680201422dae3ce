/*
 * Checks a thrown molotov's impact burst and the fire wave that follows, how water cancels it, and
 * how a smoke cloud puts out a burning one. The player throws toward +z at pitch 30 onto the pad.
 * fires() measures spread by scanning y 0..3 over the scene box for f_50083_ blocks. hurts
 * separates the 4-damage first burst from the 2-damage wave hits.
 */
package org.bridatro.powderedup.grenade;

import static org.bridatro.powderedup.grenade.Grenades.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.entity.MolotovEntity;
import org.bridatro.powderedup.common.entity.SmokeGrenadeEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J36: the molotov's fire wave, its fizzle in water, and smoke putting it out. */
class MolotovTest {
    ServerPlayer dev;

    @BeforeEach
    void scene() {
        reset(3000, 50, 3025, 95);
        // Pitch 30 tilts the throw downward, so the molotov lands on the pad a few blocks ahead
        // instead of flying far.
        dev = dev(3010.5, 60.5, 0, 30);
    }

    List<BlockPos> fires() {
        List<BlockPos> fires = new ArrayList<>();
        // Collects positions across x 3000..3025, y 0..3, z 50..95, the same rectangle the scene
        // resets.
        for (BlockPos p : BlockPos.m_121976_(3000, 0, 50, 3025, 3, 95)) if (level().m_8055_(p).m_60713_(Blocks.f_50083_)) fires.add(p.m_7949_());
        return fires;
    }

    @Test
    void impactBurnsLivingAndSpreadsFireAlongTheSplash() {
        // near is at z 64.5 and ahead at z 68.5, four blocks further along the throw.
        Zombie near = zombie(3010.5, 64.5), ahead = zombie(3010.5, 68.5);
        BlockPos leaves = new BlockPos(3011, 0, 63);
        level().m_7731_(leaves, Blocks.OAK_LEAVES.m_49966_(), 3);
        // Hits from the throw and its first 2 ticks are kept, and the next 10 ticks are appended,
        // so hits covers the molotov's whole life.
        List<Hit> hits = hurts(() -> {
            throwFor(dev, stack(SulfurItems.MOLOTOV, 1), 25);
            Game.tick(2);
        });
        MolotovEntity molotov = one(MolotovEntity.class);
        assertTrue(molotov.isActivated());
        // The impact point is read while the molotov still exists; it is the origin for the
        // forward and behind distances below.
        Vec3 impact = molotov.m_20182_();
        hits.addAll(hurts(() -> Game.tick(10)));
        assertFalse(molotov.m_6084_(), "wave over");
        assertTrue(hits.stream().anyMatch(h -> h.target() == near && h.weapon() == molotov && h.amount() == 4.0F), "first burst");
        assertTrue(hits.stream().anyMatch(h -> h.target() == ahead && h.weapon() == molotov && h.amount() == 2.0F), "wave");
        assertTrue(hits.stream().noneMatch(h -> h.target() == ahead && h.amount() == 4.0F), "beyond the first burst");
        assertTrue(near.m_6060_() && ahead.m_6060_(), "on fire");
        assertTrue(level().m_8055_(leaves).m_60713_(Blocks.f_50083_), "leaves burnt away");
        // forward is the furthest fire past the impact along z, and behind is the furthest before
        // it. For example, impact z 62.3 with fire reaching block z 68 gives forward 68.5 - 62.3 =
        // 6.2, which must beat behind by over a block.
        double forward = fires().stream().mapToDouble(p -> p.m_123343_() + 0.5 - impact.f_82481_).max().orElseThrow();
        double behind = fires().stream().mapToDouble(p -> impact.f_82481_ - p.m_123343_() - 0.5).max().orElseThrow();
        assertTrue(forward > behind + 1, "stretched along the throw: " + forward + " vs " + behind);
    }

    @Test
    void fizzlesInWater() {
        // Water at y 0 covers x 3005..3015 by z 61..67, where the throw lands.
        fill(3005, 0, 61, 3015, 0, 67, Blocks.f_49990_);
        Zombie zombie = zombie(3010.5, 64.5);
        level().sounds.clear();
        throwFor(dev, stack(SulfurItems.MOLOTOV, 1), 25);
        Game.tick(5);
        assertTrue(all(MolotovEntity.class).isEmpty());
        assertTrue(level().sounds.stream().anyMatch(s -> s.sound() == SoundEvents.f_11937_));
        assertTrue(fires().isEmpty());
        // Full health shows the fizzled molotov dealt no damage.
        assertEquals(zombie.m_21233_(), zombie.m_21223_());

        fill(3005, 0, 61, 3015, 0, 67, Blocks.f_50016_);
        // This time water sits at y -2, below the pad block at y -1, so the molotov strikes solid
        // ground that has water under it.
        fill(3005, -2, 61, 3015, -2, 67, Blocks.f_49990_);
        throwFor(dev, stack(SulfurItems.MOLOTOV, 1), 25);
        Game.tick(2);
        // The flag is read before the water is removed, so cleanup still happens even if the
        // assertion then fails.
        boolean burning = one(MolotovEntity.class).isActivated();
        fill(3005, -2, 61, 3015, -2, 67, Blocks.f_50016_);
        assertTrue(burning, "water under the floor it strikes");
    }

    @Test
    void smokePutsOutABurningMolotov() {
        // The smoke is set off 2 blocks from where the molotov will drop, and given 43 ticks
        // before the molotov is spawned.
        SmokeGrenadeEntity smoke = spawn(new SmokeGrenadeEntity(level(), dev), 3010.5, 0, 80.5);
        smoke.explode();
        Game.tick(43);
        MolotovEntity molotov = spawn(new MolotovEntity(level(), dev), 3012.5, 0.3, 80.5);
        // A downward push lands it within 3 ticks, so it is burning before the smoke acts on it.
        molotov.m_20256_(new Vec3(0, -0.5, 0));
        level().sounds.clear();
        Game.tick(3);
        assertTrue(molotov.isActivated());
        Game.tick(12);
        assertFalse(molotov.m_6084_());
        assertTrue(level().sounds.stream()
                .anyMatch(s -> s.sound() == SoundEvents.f_11937_ && s.pitch() == 0.85F), "hissed out by the smoke");
        // Every remaining fire block is more than 5 blocks from the smoke grenade.
        assertTrue(fires().stream().allMatch(p -> Vec3.m_82512_(p).m_82554_(smoke.m_20182_()) > 5), "no fire left in the cloud");
    }
}
