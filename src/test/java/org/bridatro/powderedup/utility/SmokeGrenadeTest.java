/*
 * Throws smoke grenades straight down onto the pad at x 4000 and checks the cloud once
 * isSmokeActive holds. Its colour is the stack's display color, or 0xE5E5E5 when the stack has
 * none. It puts out fire it can reach, but not a fire cell sealed on all six sides. A zombie
 * inside it drops its target and does not pick it up again, and a zombie outside cannot see a
 * player beyond the cloud but can still target one off to its side. A separate test checks that
 * the burst from explode frees a grenade held by a honey block. Teardown discards the entities.
 */
package org.bridatro.powderedup.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.entity.SmokeGrenadeEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J38 smoke grenade, J41 smoke side of SensingMixin -> MobPerceptionHandler. */
class SmokeGrenadeTest {
    static final int X0 = 4000;

    @AfterEach
    void clear() {
        Scene.clear(X0);
    }

    /** A grenade thrown straight down from the pad's centre; returns it once it lies still. */
    static SmokeGrenadeEntity thrown(int colour) {
        Scene.pad(X0);
        ServerPlayer dev = Scene.place(Game.player(), X0 + 18.5, 0, 0.5, 0, 90);
        ItemStack stack = new ItemStack(SulfurItems.SMOKE_GRENADE.get());
        // A negative colour leaves the stack without a display color tag; the tests pass -1 for an
        // undyed grenade.
        if (colour >= 0) stack.m_41698_("display").m_128405_("color", colour);
        SmokeGrenadeEntity grenade = Scene.toss(dev, stack, 10, SmokeGrenadeEntity.class);
        Scene.park(dev);
        Scene.until(grenade::isStopped, 60, "the grenade comes to rest");
        return grenade;
    }

    static boolean burning(BlockPos pos) {
        return Scene.level().m_8055_(pos).m_60734_() instanceof BaseFireBlock;
    }

    @Test
    void dyedCloudPutsOutFireAndMobsInsideLoseTheirTarget() {
        SmokeGrenadeEntity grenade = thrown(0x3366CC);
        BlockPos at = grenade.m_20183_();
        // Uma stands on a pillar 2 blocks east of the grenade; the zombie stands 2.5 blocks west
        // and faces her eyes, and the fire is placed 2 blocks west and 2 blocks south.
        ServerPlayer uma = Scene.onPillar(Game.player("Uma"), at.m_123341_() + 2, at.m_123343_(), 90, 0);
        Zombie zombie = Scene.zombie(at.m_123341_() - 2.5, at.m_123343_() + 0.5, uma.m_146892_());
        BlockPos fire = at.m_7918_(-2, 0, 2);
        Scene.level().m_7731_(fire, Blocks.f_50083_.m_49966_(), 3);

        Scene.until(grenade::isSmokeActive, 90, "the smoke goes off");
        // The zombie has found Uma before the smoke goes off.
        assertSame(uma, zombie.m_5448_(), "before the smoke the zombie hunts the player");
        assertEquals(0x3366CC, grenade.getSmokeColor());
        assertFalse(burning(fire), "fire in the cloud goes out");
        // Waits until the cloud's radius is more than 1.5 blocks larger than the distance from its
        // centre to the zombie's eyes.
        Scene.until(() -> grenade.getSmokeRadius() > grenade.getSmokeCenter().m_82554_(zombie.m_146892_()) + 1.5, 50, "the cloud swallows the zombie");
        // Once the zombie is inside, it must lose its target within 6 ticks and stay without one
        // for the next 40 ticks.
        Scene.until(() -> zombie.m_5448_() == null, 6, "the zombie in the cloud drops its target");
        for (int i = 0; i < 40; i++) {
            Game.tick(1);
            assertNull(zombie.m_5448_(), "inside the cloud it cannot see the player to hunt her again");
        }
    }

    @Test
    void theVentingBurstTearsAGrenadeOffAStickyBlock() {
        Scene.pad(X0);
        // A honey column at x 4010, y 1, from z -3 to 3, lies 1.5 blocks west of the grenade,
        // which moves at 0.6 blocks per tick toward it and so reaches it well within 10 ticks.
        for (int z = -3; z <= 3; z++) Scene.set(X0 + 10, 1, z, Blocks.HONEY_BLOCK.m_49966_());
        SmokeGrenadeEntity grenade = new SmokeGrenadeEntity(Scene.level(), Game.player());
        grenade.m_6034_(X0 + 12.5, 1.2, 0.5);
        grenade.m_20256_(new Vec3(-0.6, 0, 0));
        Scene.level().m_7967_(grenade);
        Scene.until(grenade::isSurfaceStuck, 10, "held to the honey");
        // Setting the grenade off here is the venting burst, which must free it from the honey.
        grenade.explode();
        assertFalse(grenade.isSurfaceStuck());
    }

    @Test
    void undyedCloudIsGreyAndSealedFireBurnsOn() {
        SmokeGrenadeEntity grenade = thrown(-1);
        // The fire sits 2 blocks west and 2 blocks north of the grenade, with stone on all six
        // sides.
        BlockPos fire = grenade.m_20183_().m_7918_(-2, 0, -2);
        for (Direction d : Direction.values()) Scene.level().m_7731_(fire.m_121945_(d), Scene.STONE, 3);
        Scene.level().m_7731_(fire, Blocks.f_50083_.m_49966_(), 3);
        Scene.until(grenade::isSmokeActive, 90, "the smoke goes off");
        // The smoke gets 60 ticks to spread.
        Game.tick(60);
        assertEquals(0xE5E5E5, grenade.getSmokeColor());
        assertTrue(burning(fire), "the cloud cannot reach a sealed cell");
    }

    @Test
    void cloudHidesWhatLiesBeyondItButNotBesideIt() {
        SmokeGrenadeEntity grenade = thrown(-1);
        Scene.until(grenade::isSmokeActive, 90, "the smoke goes off");
        Game.tick(50);
        Vec3 c = grenade.getSmokeCenter();
        // Block coordinates of the cloud's centre, which the scene below is built around.
        int x = (int) Math.floor(c.f_82479_), z = (int) Math.floor(c.f_82481_);
        // The zombie stands 6.5 blocks west of the centre and faces it. Uma is 13 blocks away,
        // across the cloud, and the other player is 14 blocks away to the south, so the nearer
        // player is the hidden one.
        ServerPlayer beyond = Scene.onPillar(Game.player("Uma"), x + 6, z, 90, 0);
        ServerPlayer beside = Scene.onPillar(Game.player(), x - 7, z + 14, 180, 0);
        Zombie zombie = Scene.zombie(x - 6.5, z + 0.5, c);
        try {
            Scene.until(() -> zombie.m_5448_() != null, 60, "the zombie finds a target");
            assertSame(beside, zombie.m_5448_(), "the nearer player behind the cloud stays hidden");
        } finally {
            // The other player is parked even if the assertion fails, so that he is not left
            // standing in the region.
            Scene.park(beside);
        }
    }
}
