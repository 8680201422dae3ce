/*
 * Checks the guano count each bat carries and keeps in its saved data, the config rules for when
 * bats drop guano, and how falling guano lands, merges, overflows, turns into items or expires.
 * Each test builds a box through Bats, overwrites static PowederedConfig fields, runs the shared
 * game for some ticks and then asserts on blocks, entities, recorded sounds and advancement
 * actions. Because the config fields are static and outlive a test, restore runs after every test
 * and puts them back.
 */
package org.bridatro.powderedup.bat;

import static org.bridatro.powderedup.bat.Bats.L;
import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger.Action;
import org.bridatro.powderedup.common.block.GuanoLayerBlock;
import org.bridatro.powderedup.common.capability.BatGuanoCountProvider;
import org.bridatro.powderedup.common.entity.FallingGuanoEntity;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J4-J6: the guano count on bats, bats dropping guano, falling guano landing and hitting players. */
class BatGuanoTest {
    /**
     * Runs after every test, passed or failed, so config values one test sets never reach the
     * next.
     */
    @AfterEach
    void restore() {
        Bats.restoreConfig();
    }

    /**
     * Reads the count through the capability; orElseThrow makes a bat without the capability fail
     * the test with an exception instead of reporting a default count.
     */
    static int count(Bat bat) {
        return bat.getCapability(BatGuanoCountProvider.GUANO_CAPABILITY).orElseThrow().getBatGuanoCount();
    }

    /**
     * Guano layer block state with LAYERS set to n, so tests can compare whole block states by
     * equality.
     */
    static BlockState layers(int n) {
        return SulfurBlocks.GUANO_LAYER.get().m_49966_().m_61124_(GuanoLayerBlock.LAYERS, n);
    }

    @Test
    void everyBatGetsASavedGuanoCount() {
        PowederedConfig.batGuanoAverage = 3;
        PowederedConfig.batGuanoDropRange = 1;
        Bat bat = EntityType.f_20549_.m_20615_(L);
        int n = count(bat);
        assertTrue(n >= 2 && n <= 4, "count " + n);
        // Saved data keeps the count under ForgeCaps, then "powderedup:guano_count", then "count",
        // as the next line reads it.
        CompoundTag saved = bat.m_20240_(new CompoundTag());
        assertEquals(n, saved.m_128469_("ForgeCaps").m_128469_("powderedup:guano_count").m_128451_("count"));
        // Raising the average to 40 before creating the second bat shows the loaded count comes
        // from the tag: a fresh roll would land near 40, yet after loading it equals n.
        PowederedConfig.batGuanoAverage = 40;
        Bat loaded = EntityType.f_20549_.m_20615_(L);
        loaded.m_20258_(saved);
        assertEquals(n, count(loaded));
    }

    @Test
    void batInTheDarkDropsGuanoThatLandsAsLayers() {
        // Roofed box, so the bat sits in the dark while the darkness rule is on.
        Bats.scene(1000, 0, 1004, 4, true);
        // A chance of 1.0 and a range of 0 make the drop certain and the count exactly 2.
        PowederedConfig.batGuanoDropChance = 1.0;
        PowederedConfig.batGuanoAverage = 2;
        PowederedConfig.batGuanoDropRange = 0;
        PowederedConfig.batRequiresDarkness = true;
        Bat bat = Bats.bat(1002.5, 70, 2.5);
        bat.m_21557_(true);
        // Cleared so the sound check sees only what these 60 ticks played.
        L.sounds.clear();
        Game.tick(60);
        // Dropping spends the count, 2 down to 0, and the landing below is 2 layers.
        assertEquals(0, count(bat));
        assertTrue(L.sounds.stream().anyMatch(s -> s.sound() == SulfurSounds.POOP_SOUND.get()));
        // Extra ticks let the falling guano cover the distance from about y 70 down to the floor
        // at y 64.
        Game.tick(40);
        assertEquals(layers(2), L.m_8055_(new BlockPos(1002, 65, 2)));
        // No falling entity remains near the landing spot, so it became a block rather than
        // staying airborne.
        assertTrue(Bats.near(FallingGuanoEntity.class, new BlockPos(1002, 65, 2), 8).isEmpty());
        bat.m_146870_();
    }

    @Test
    void dropRulesDarknessSilenceAndUnlimitedCount() {
        // No roof, and scene sets noon, so both bats are in daylight.
        Bats.scene(1000, 10, 1004, 14, false);
        PowederedConfig.batGuanoDropChance = 1.0;
        PowederedConfig.batGuanoAverage = -1;
        PowederedConfig.batGuanoDropRange = 0;
        PowederedConfig.batRequiresDarkness = true;
        Bat lit = Bats.bat(1001.5, 70, 11.5);
        Bat silent = Bats.bat(1003.5, 70, 13.5);
        lit.m_21557_(true);
        silent.m_21557_(true);
        silent.m_20225_(true);
        Game.tick(40);
        // The 6-block box around (1002,67,12) covers both bats' columns, (1001,11) and (1003,13).
        assertTrue(Bats.near(FallingGuanoEntity.class, new BlockPos(1002, 67, 12), 6).isEmpty(), "dropped in daylight or while silent");
        PowederedConfig.batRequiresDarkness = false;
        Game.tick(60);
        assertEquals(-1, count(lit));
        // With an unlimited count the lit bat's column has collected two layers within these 60
        // ticks.
        assertEquals(layers(2), L.m_8055_(new BlockPos(1001, 65, 11)));
        assertEquals(Blocks.f_50016_.m_49966_(), L.m_8055_(new BlockPos(1003, 65, 13)));
        lit.m_146870_();
        silent.m_146870_();
    }

    @Test
    void fallingGuanoHitsAPlayerOnceBelow() {
        Bats.scene(1010, 0, 1012, 2, false);
        ServerPlayer p = Bats.player(1011.5, 65, 1.5);
        FallingGuanoEntity guano = FallingGuanoEntity.fall(L, new BlockPos(1011, 70, 1), layers(1));
        // Stepping one tick at a time and stopping as soon as the effect appears means the
        // durations below are read near their full length, 100 and 60 within 1 tick.
        for (int t = 0; t < 40 && !p.m_21023_(MobEffects.f_19604_); t++) Game.tick(1);
        assertEquals(100, p.m_21124_(MobEffects.f_19604_).m_19557_(), 1);
        assertEquals(60, p.m_21124_(MobEffects.f_19614_).m_19557_(), 1);
        Game.tick(40);
        // Exactly one GET_POOPED_ON after 40 more ticks: the hit is reported once, not once per
        // tick of contact.
        assertEquals(List.of(Action.GET_POOPED_ON), Bats.actions);
        assertTrue(guano.m_213877_());
        // After hitting the player the guano still lands as one layer in the player's own block
        // space.
        assertEquals(layers(1), L.m_8055_(new BlockPos(1011, 65, 1)));
    }

    @Test
    void landingMergesOverflowsDropsAndExpires() {
        Bats.scene(1020, 0, 1026, 2, false);
        Bats.set(new BlockPos(1021, 65, 1), layers(5));
        FallingGuanoEntity.fall(L, new BlockPos(1021, 70, 1), layers(6));
        // Guano that falls on a campfire becomes item drops, 2 layers giving 2 guano items,
        // instead of a block.
        Bats.set(new BlockPos(1023, 65, 1), Blocks.CAMPFIRE.m_49966_());
        FallingGuanoEntity.fall(L, new BlockPos(1023, 70, 1), layers(2));
        FallingGuanoEntity floating = FallingGuanoEntity.fall(L, new BlockPos(1025, 70, 1), layers(3));
        // This one is kept in the air so it never lands; it must survive 80 ticks but be gone
        // after 610 in all, leaving 3 items, one per layer, where it hung.
        floating.m_20242_(true);
        Game.tick(80);
        assertEquals(layers(8), L.m_8055_(new BlockPos(1021, 65, 1)));
        assertEquals(layers(3), L.m_8055_(new BlockPos(1021, 66, 1)));
        assertEquals(2, guanoItems(new BlockPos(1023, 66, 1)));
        assertFalse(floating.m_213877_());
        Game.tick(530);
        assertTrue(floating.m_213877_());
        assertEquals(3, guanoItems(new BlockPos(1025, 70, 1)));
    }

    /**
     * Sums stack sizes of guano item entities within 1.5 of the block, so one stack of 2 and two
     * stacks of 1 both count as 2.
     */
    static int guanoItems(BlockPos pos) {
        return Bats.near(ItemEntity.class, pos, 1.5).stream().filter(i -> i.m_32055_().m_150930_(SulfurItems.GUANO.get()))
                .mapToInt(i -> i.m_32055_().m_41613_()).sum();
    }
}
