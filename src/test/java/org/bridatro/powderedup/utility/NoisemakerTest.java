/*
 * Throws noisemakers onto the pad at x 4120 and tests a resting one. It gives off a game event and
 * holds a single NoiseBaitEntity at its own position. It gains one point of wear per second and
 * breaks, together with its bait, at 60. Its radio loop fades on the client, including on a copy
 * that a player only receives late. Zombies go for the bait instead of a visible player, and the
 * bait is hurt only by two damage types. resting and bait set up the scene, and teardown discards
 * the entities.
 */
package org.bridatro.powderedup.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.Arrays;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import org.bridatro.powderedup.common.entity.NoiseBaitEntity;
import org.bridatro.powderedup.common.entity.NoisemakerEntity;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J42 noisemaker, J43 noise bait and the zombies' bait goal (ServerEventHandler). */
class NoisemakerTest {
    static final int X0 = 4120;

    @AfterEach
    void clear() {
        Scene.clear(X0);
    }

    /** A noisemaker (with the given wear) thrown from the pad's centre; returns it once it rests. */
    static NoisemakerEntity resting(int wear) {
        Scene.pad(X0);
        // Pitch 30 throws the noisemaker forward and down, not straight down.
        ServerPlayer dev = Scene.place(Game.player(), X0 + 18.5, 0, 0.5, 0, 30);
        ItemStack stack = new ItemStack(SulfurItems.NOISEMAKER.get());
        // The thrown stack starts with the given amount of wear.
        stack.m_41721_(wear);
        // The log is emptied before the throw, so any event found later belongs to this
        // noisemaker.
        Scene.level().gameEvents.clear();
        NoisemakerEntity noisemaker = Scene.toss(dev, stack, 10, NoisemakerEntity.class);
        Scene.park(dev);
        Scene.until(noisemaker::isStopped, 60, "the noisemaker comes to rest");
        return noisemaker;
    }

    static NoiseBaitEntity bait(NoisemakerEntity noisemaker) {
        // Looks within 2 blocks and leaves out players, and there must be exactly one bait.
        List<NoiseBaitEntity> baits = Scene.near(NoiseBaitEntity.class, noisemaker.m_20182_(), 2);
        assertEquals(1, baits.size(), "one bait");
        return baits.get(0);
    }

    @Test
    void restingNoisemakerCallsOutHoldsItsBaitAndPickupKeepsTheWear() {
        NoisemakerEntity noisemaker = resting(0);
        assertTrue(Scene.level().gameEvents.stream().anyMatch(e -> e.event() == GameEvent.f_157777_ && e.context().sourceEntity() == noisemaker));
        NoiseBaitEntity bait = bait(noisemaker);
        Game.tick(100);
        assertEquals(noisemaker.m_20182_(), bait.m_20182_(), "the bait sits on the noisemaker, not below it");
        // The bait still has all 10 health after 100 ticks.
        assertEquals(10.0F, bait.m_21223_());

        ServerPlayer dev = Scene.place(Game.player(), noisemaker.m_20185_() + 1, 0, noisemaker.m_20189_(), 90, 0);
        // Expected wear is the noisemaker's life in whole seconds; for example, 110 ticks of life
        // gives 110 / 20 = 5.
        int worn = noisemaker.getLifeTicks() / 20;
        dev.m_36157_(noisemaker, InteractionHand.MAIN_HAND);
        ItemStack picked = Arrays.stream(dev.m_150109_().items).filter(s -> s.m_150930_(SulfurItems.NOISEMAKER.get())).findFirst().orElseThrow();
        assertEquals(worn, picked.m_41773_(), "one point of wear per second at rest");
        assertTrue(worn >= 5);
        Game.tick(1);
        // One tick after the pickup, both the noisemaker and its bait are gone.
        assertFalse(noisemaker.m_6084_() || bait.m_6084_(), "picked up with its bait");
        Scene.park(dev);
    }

    static SoundInstance radio() {
        // Finds the sounds playing in the client sound engine whose location is the radio noise
        // id, and keeps the last match; orElseThrow fails when none is playing.
        return Game.client().m_91106_().soundEngine.playing.keySet().stream()
                .filter(s -> s.m_7904_().equals(SulfurSounds.RADIO_NOISE.getId())).reduce((a, b) -> b).orElseThrow();
    }

    @Test
    void restingRadioLoopFadesOnTheClientAfter1100TicksAlsoOnACopyThatAppearsLate() {
        NoisemakerEntity noisemaker = resting(0);
        Game.tick(1);
        // One tick after coming to rest, the radio loop is already playing on the client.
        radio();
        // The player is moved to z 400.5 until the noisemaker is 1000 ticks old, then parked back
        // in the region, and the newest radio sound is taken as the late copy.
        Scene.place(Game.player(), X0 + 18.5, 0, 400.5, 0, 0);
        Game.tick(1000 - noisemaker.getLifeTicks());
        Scene.park(Game.player());
        Game.tick(1);
        SoundInstance radio = radio();
        // At 1130 ticks of life the volume is 0.3, within 0.011; 40 ticks later it is silent.
        Game.tick(1130 - noisemaker.getLifeTicks());
        assertEquals(0.3F, radio.getVolume(), 0.011F, "the client's copy may come to rest a tick ahead");
        Game.tick(40);
        assertEquals(0.0F, radio.getVolume());
    }

    @Test
    void wornNoisemakerBreaksAtSixtyWithItsBait() {
        // Starting at 57 wear, the noisemaker needs three more seconds of rest to reach 60.
        NoisemakerEntity noisemaker = resting(57);
        NoiseBaitEntity bait = bait(noisemaker);
        Game.tick(50);
        // After 50 ticks, about two more seconds of wear have been added, so it is still running;
        // it must break within the next 15 ticks.
        assertTrue(noisemaker.m_6084_(), "57 + 2 seconds of wear: still going");
        Scene.until(() -> !noisemaker.m_6084_(), 15, "the noisemaker breaks");
        assertFalse(bait.m_6084_());
        Level.PlayedSound last = Scene.level().sounds.get(Scene.level().sounds.size() - 1);
        // The last sound played is SoundEvents.f_12018_.
        assertSame(SoundEvents.f_12018_, last.sound());
    }

    @Test
    void joiningZombiesHuntTheBaitUnseenAheadOfAVisiblePlayer() {
        NoisemakerEntity noisemaker = resting(0);
        NoiseBaitEntity bait = bait(noisemaker);
        BlockPos at = noisemaker.m_20183_();
        // A stone wall 7 wide and 4 high, 3 blocks south of the noisemaker, cuts it off from Uma's
        // pillar at 6 blocks south and the zombie at 7.5 blocks south, who can see each other.
        for (int x = -3; x <= 3; x++)
            for (int y = 0; y < 4; y++) Scene.set(at.m_123341_() + x, y, at.m_123343_() + 3, Scene.STONE);
        Scene.onPillar(Game.player("Uma"), at.m_123341_() + 1, at.m_123343_() + 6, 0, 0);
        Zombie zombie = Scene.zombie(at.m_123341_() + 0.5, at.m_123343_() + 7.5, noisemaker.m_20182_());
        Scene.until(() -> zombie.m_5448_() != null, 40, "the zombie picks a target");
        // The target is checked again 20 ticks later, so a switch to the bait has time to happen.
        Game.tick(20);
        assertSame(bait, zombie.m_5448_(), "the bait behind the wall wins over the player in sight");
    }

    @Test
    void baitShrugsOffAllButOutOfWorldAndGenericKill() {
        NoisemakerEntity noisemaker = resting(0);
        NoiseBaitEntity bait = bait(noisemaker);
        // The zombie stands 2 blocks east of the bait and must target it within 80 ticks, yet its
        // attacks leave the bait at 10 health.
        Zombie zombie = Scene.zombie(noisemaker.m_20185_() + 2, noisemaker.m_20189_(), noisemaker.m_20182_());
        Game.tick(80);
        assertSame(bait, zombie.m_5448_());
        assertEquals(10.0F, bait.m_21223_(), "zombie blows do nothing");
        // f_19802_ is set to 0 before each hit, as Scene.place does for players.
        bait.f_19802_ = 0;
        assertTrue(bait.m_6469_(Scene.level().m_269111_().source(DamageTypes.f_286973_), 4.0F));
        bait.f_19802_ = 0;
        assertTrue(bait.m_6469_(Scene.level().m_269111_().source(DamageTypes.f_268724_), 4.0F));
        // The two accepted hits take 10 − 4 − 4 = 2.
        assertEquals(2.0F, bait.m_21223_());
    }
}
