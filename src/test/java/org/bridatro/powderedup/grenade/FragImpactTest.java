/*
 * Exercises three grenade behaviours: a frag's fuse ending in a blast plus shrapnel, an impact
 * grenade going off where it first strikes, and a throw shedding pin and spoon entities. Each test
 * starts from the scene built by reset and dev in Grenades. Grenades are placed with spawn, or
 * thrown with throwFor. Damage is read through hurts, which records every LivingHurtEvent while a
 * block runs. A hit whose weapon() is set is treated as shrapnel. A hit with no weapon but the
 * grenade as source entity is treated as the blast.
 */
package org.bridatro.powderedup.grenade;

import static org.bridatro.powderedup.grenade.Grenades.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.api.explosion.GrenadeExplosionApi;
import org.bridatro.powderedup.common.entity.FragGrenadeEntity;
import org.bridatro.powderedup.common.entity.GrenadeComponent;
import org.bridatro.powderedup.common.entity.GrenadeComponentEntity;
import org.bridatro.powderedup.common.entity.ImpactGrenadeEntity;
import org.bridatro.powderedup.common.entity.PipeBombEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J32 frag fuse and impact grenade; J33 the pin and spoon thrown off. */
class FragImpactTest {
    ServerPlayer dev;

    @BeforeEach
    void scene() {
        // Clears x 3160..3190 by z -10..30 and relays the pad there. reset discards non-player
        // entities across the whole shared REGION, so nothing left by other test classes is
        // counted here.
        reset(3160, -10, 3190, 30);
        // The thrower stands at (3175.5, 0, 0.5) with yaw 0 and pitch 0; the frag tests spawn
        // their grenades 15 to 25 blocks away from it.
        dev = dev(3175.5, 0.5, 0, 0);
    }

    @Test
    void fragFuseEndsInBlastAndRadialShrapnel() {
        FragGrenadeEntity frag = spawn(new FragGrenadeEntity(level(), dev), 3175.5, 0, 15.5);
        int fuse = frag.getTicksToExplosion();
        // The fuse is rolled per entity, so only its window of 76..84 ticks is checked, not one
        // value.
        assertTrue(fuse >= 76 && fuse <= 84, "fuse " + fuse);
        // Eight zombies sit 2 blocks from the frag, 45 degrees apart: i=0 gives (3177.5, 15.5) and
        // i=2 gives (3175.5, 17.5).
        for (int i = 0; i < 8; i++) zombie(3175.5 + 2 * Math.cos(i * Math.PI / 4), 15.5 + 2 * Math.sin(i * Math.PI / 4));
        // Stops one tick short of the fuse, so the single tick recorded by hurts is the one the
        // frag detonates on.
        Game.tick(fuse - 1);
        List<Hit> hits = hurts(() -> Game.tick(1));
        assertFalse(frag.m_6084_());
        assertTrue(hits.stream().anyMatch(h -> h.weapon() == frag && h.amount() == 8.0F), "shrapnel");
        // The blast is identified by its source entity being the frag while weapon() is null,
        // which separates it from the 8.0 shrapnel hits.
        assertTrue(hits.stream().anyMatch(h -> h.source().m_7640_() == frag && h.weapon() == null), "blast");

        // A second frag is placed exactly at this zombie's position, 10 blocks from the first, to
        // check that shrapnel still reaches a target at zero distance.
        Zombie over = zombie(3165.5, 25.5);
        FragGrenadeEntity atFeet = spawn(new FragGrenadeEntity(level(), dev), 3165.5, 0, 25.5);
        // A small damage scale keeps the zombie alive through the blast, which comes first.
        assertTrue(hurts(() -> GrenadeExplosionApi.detonate(atFeet, 0.05F, 1.0F)).stream()
                .anyMatch(h -> h.target() == over && h.weapon() == atFeet), "shrapnel from a frag at its feet");
    }

    @Test
    void impactGrenadeExplodesWhereItFirstHits() {
        fill(3170, 0, 8, 3180, 4, 8, Blocks.BEDROCK);
        // The event count is snapshotted before the throw, so the subList below holds only events
        // raised by this grenade.
        int events = level().gameEvents.size();
        throwFor(dev, stack(SulfurItems.IMPACT_GRENADE, 1), 25);
        ImpactGrenadeEntity grenade = one(ImpactGrenadeEntity.class);
        // The zombie stands at z 7.0, one block short of the bedrock wall's face at z 8, between
        // the thrower and the wall.
        Zombie beside = zombie(3174.5, 7.0);
        List<Hit> hits = hurts(() -> Game.tick(6));
        assertFalse(grenade.m_6084_());
        assertTrue(hits.stream().anyMatch(h -> h.target() == beside && h.weapon() == grenade), "shrapnel off the wall's north face");
        // Requiring more than 10 blast damage checks that the wall the grenade sits against does
        // not shield the zombie.
        assertTrue(hits.stream().anyMatch(h -> h.target() == beside && h.weapon() == null && h.amount() > 10), "the blast is not hidden by the face it sits on");
        // Takes the first EXPLODE event after the snapshot; orElseThrow fails the test if the
        // grenade never exploded.
        Vec3 blast = level().gameEvents.subList(events, level().gameEvents.size()).stream()
                .filter(e -> e.event() == GameEvent.EXPLODE).findFirst().orElseThrow().position();
        assertEquals(8.0, blast.f_82481_, 0.01, "at the wall face");
    }

    @Test
    void throwingAGrenadeWithPartsShedsPinAndSpoonForFortyTicks() {
        // Sounds from earlier tests are cleared, so the pin sound must come from this throw.
        level().sounds.clear();
        throwFor(dev, stack(SulfurItems.FRAG_GRENADE, 1), 25);
        assertTrue(level().sounds.stream().anyMatch(s -> s.sound() == SulfurSounds.GRENADE_PIN.get()));
        List<GrenadeComponentEntity> parts = all(GrenadeComponentEntity.class);
        assertEquals(2, parts.size());
        assertTrue(parts.stream().anyMatch(p -> p.getComponent() == GrenadeComponent.PIN));
        assertTrue(parts.stream().anyMatch(p -> p.getComponent() == GrenadeComponent.SPOON));
        // After 39 ticks both parts are still present and below y 0.05, resting on the pad top,
        // since the pad blocks are at y -1.
        Game.tick(39);
        assertTrue(parts.stream().allMatch(p -> p.m_6084_() && p.m_20186_() < 0.05), "fell to the pad");
        // The 40th tick removes them, so their lifetime is exactly 40 ticks.
        Game.tick(1);
        assertTrue(all(GrenadeComponentEntity.class).isEmpty());
        throwFor(dev, stack(SulfurItems.PIPE_BOMB, 1), 25);
        // one() fails unless exactly one pipe bomb exists; the check after it shows that this
        // throw produced no part entities.
        one(PipeBombEntity.class);
        assertTrue(all(GrenadeComponentEntity.class).isEmpty(), "a pipe bomb has no parts");
    }
}
