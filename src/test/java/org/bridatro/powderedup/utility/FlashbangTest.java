/*
 * Throws a real flashbang straight down onto the pad at x 4080 and waits for it to rest. Players
 * are then put on pillars around it, and zombies join one tick before the bang. After the bang,
 * each player's recorded SimpleChannel payload indices show what reached them: 2 for a player
 * facing the flash and 6 for a player facing away, per the assert messages. Zombies are checked
 * for the f_19610_ effect and for a deadline stored under UNTIL, during which they pick no target.
 * A wall, distance and facing decide who is reached; teardown discards the entities.
 */
package org.bridatro.powderedup.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.simple.SimpleChannel;
import org.bridatro.powderedup.common.entity.FlashbangEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J40 flashbang, J41 flash side of SensingMixin -> MobPerceptionHandler. */
class FlashbangTest {
    static final int X0 = 4080;
    /**
     * Key in a zombie's persistent data that holds the game time its blindness ends; once that
     * time has passed, the key must be gone.
     */
    static final String UNTIL = "PowderedUpFlashBlindedUntil";

    @AfterEach
    void clear() {
        Scene.clear(X0);
    }

    static FlashbangEntity thrown() {
        Scene.pad(X0);
        // The thrower stands at the pad's centre with pitch 90, so the grenade goes straight down.
        ServerPlayer dev = Scene.place(Game.player(), X0 + 18.5, 0, 0.5, 0, 90);
        FlashbangEntity grenade = Scene.toss(dev, new ItemStack(SulfurItems.FLASH_GRENADE.get()), 10, FlashbangEntity.class);
        // Parking the thrower moves him out of the flash's reach, so only the staged players are
        // measured.
        Scene.park(dev);
        Scene.until(grenade::isStopped, 60, "the grenade comes to rest");
        return grenade;
    }

    /** Ticks to one tick before the bang; the zombies join then, so nothing has turned them yet. */
    static void beforeBang(FlashbangEntity grenade) {
        // Waits at most 90 ticks.
        Scene.until(() -> grenade.getTicksToExplosion() <= 1, 90, "the fuse runs down");
    }

    static void bang(FlashbangEntity grenade, ServerPlayer... players) {
        // Empties each player's recorded packets, so packets() sees only what the bang sends.
        for (ServerPlayer p : players) p.f_8906_.sentPackets.clear();
        // The entity must be gone within 3 ticks of the fuse reaching 1.
        Scene.until(grenade::m_213877_, 3, "the flashbang goes off");
    }

    static List<Integer> packets(ServerPlayer p) {
        // Keeps only SimpleChannel payloads and maps each one to its index, so List.of(2) means
        // exactly one payload, with index 2.
        return p.f_8906_.sentPackets.stream().filter(SimpleChannel.Payload.class::isInstance).map(x -> ((SimpleChannel.Payload) x).index()).toList();
    }

    static long blindUntil(Zombie z) {
        return z.getPersistentData().m_128454_(UNTIL);
    }

    @Test
    void seersGetTheFlashOthersTheRingAndMobsGoBlindUntilTheDeadline() {
        FlashbangEntity grenade = thrown();
        BlockPos at = grenade.m_20183_();
        Vec3 flash = grenade.m_20182_();
        // Uma stands 3 blocks east of the grenade and looks at it; Ugo stands 4 blocks west and
        // looks at a point 20 blocks further west, with his back to it.
        ServerPlayer seer = Scene.lookAt(Scene.onPillar(Game.player("Uma"), at.m_123341_() + 3, at.m_123343_(), 0, 0), flash);
        ServerPlayer turned = Scene.lookAt(Scene.onPillar(Game.player("Ugo"), at.m_123341_() - 4, at.m_123343_(), 0, 0), flash.m_82520_(-20, 0, 0));
        beforeBang(grenade);
        // Spawned 3 blocks south and facing the flash, after the fuse has run down.
        Zombie zombie = Scene.zombie(at.m_123341_() + 0.5, at.m_123343_() + 3.5, flash);
        bang(grenade, seer, turned);

        assertEquals(List.of(2), packets(seer), "a player facing the flash gets FlashbangVisualPacket");
        assertEquals(List.of(6), packets(turned), "one facing away gets FlashbangAudioPacket");
        assertTrue(zombie.m_21023_(MobEffects.f_19610_));
        long until = blindUntil(zombie);
        // The deadline lies more than 100 ticks past the current game time.
        assertTrue(until > Scene.level().m_46467_() + 100, "blinded until " + until);
        // On every tick up to one before the deadline, the zombie must have no target.
        while (Scene.level().m_46467_() < until - 1) {
            Game.tick(1);
            assertNull(zombie.m_5448_(), "a blinded zombie finds no one");
        }
        // Within 20 ticks after the deadline it targets someone again.
        Scene.until(() -> zombie.m_5448_() != null, 20, "the zombie sees again after the deadline");
        assertFalse(zombie.getPersistentData().m_128441_(UNTIL), "the spent deadline is dropped");
    }

    @Test
    void wallsRangeAndFacingDecideWhoIsReached() {
        FlashbangEntity grenade = thrown();
        BlockPos at = grenade.m_20183_();
        Vec3 flash = grenade.m_20182_();
        // A stone wall 5 wide and 5 high, 2 blocks north of the grenade, stands between it and
        // Uma's pillar 4 blocks north.
        for (int x = -2; x <= 2; x++)
            for (int y = 0; y < 5; y++) Scene.set(at.m_123341_() + x, y, at.m_123343_() - 2, Scene.STONE);
        ServerPlayer walled = Scene.lookAt(Scene.onPillar(Game.player("Uma"), at.m_123341_(), at.m_123343_() - 4, 0, 0), flash);
        // Ugo stands 30 blocks east and faces the flash.
        ServerPlayer far = Scene.lookAt(Scene.place(Game.player("Ugo"), flash.f_82479_ + 30, 0, flash.f_82481_, 0, 0), flash);
        beforeBang(grenade);
        // Near (3 blocks east) and distant (16 blocks east) both face the flash; away stands 3
        // blocks south and faces a point 20 blocks further south.
        Zombie near = Scene.zombie(at.m_123341_() + 3.5, at.m_123343_() + 0.5, flash);
        Zombie distant = Scene.zombie(at.m_123341_() + 16.5, at.m_123343_() + 0.5, flash);
        Zombie away = Scene.zombie(at.m_123341_() + 0.5, at.m_123343_() + 3.5, flash.m_82520_(0, 0, 20));
        bang(grenade, walled, far);

        assertEquals(List.of(6), packets(walled), "a wall hides the flash: only the ring");
        assertEquals(List.of(), packets(far), "beyond 24 blocks nothing arrives");
        // Both zombies are blinded, but the nearer one has the later deadline.
        assertTrue(blindUntil(near) > blindUntil(distant), "the nearer mob stays blind longer");
        assertTrue(distant.m_21023_(MobEffects.f_19610_));
        // The zombie facing away gets neither the effect nor a deadline key.
        assertFalse(away.m_21023_(MobEffects.f_19610_) || away.getPersistentData().m_128441_(UNTIL), "a mob facing away is spared");
    }
}
