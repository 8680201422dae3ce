/*
 * Checks an IncendiaryEntity's timeline. It activates when it stops, then does nothing for 60
 * ticks. After that it melts nearby iron, burns wool, deals 5 damage, sets entities on fire and
 * wears their gear every 5 ticks, until it is removed at 180 ticks. Other tests cover how
 * detonate's scale changes reach and burn time, and what the incendiaryDestroysBlocks config turns
 * off. Each test gets a fresh incendiary from scene, with iron one block east, wool one block west
 * and farIron two blocks east of its block at x 3100.
 */
package org.bridatro.powderedup.grenade;

import static org.bridatro.powderedup.grenade.Grenades.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.api.explosion.GrenadeExplosionApi;
import org.bridatro.powderedup.common.entity.IncendiaryEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J37: the incendiary starts when it stops, ramps 60 ticks, then melts, burns and wears armour until it burns out. */
class IncendiaryTest {
    /**
     * farIron at x 3102 lies outside the radius-1 cube around x 3100 at scale 1, and inside the
     * radius-2 cube at scale 2.
     */
    final BlockPos iron = new BlockPos(3101, 0, 60), wool = new BlockPos(3099, 0, 60), farIron = new BlockPos(3102, 0, 60);
    ServerPlayer dev;
    IncendiaryEntity incendiary;

    @BeforeEach
    void scene() {
        reset(3090, 50, 3125, 90);
        dev = dev(3110.5, 80.5, 0, 0);
        level().m_7731_(iron, Blocks.IRON_BLOCK.m_49966_(), 3);
        level().m_7731_(farIron, Blocks.IRON_BLOCK.m_49966_(), 3);
        level().m_7731_(wool, Blocks.WHITE_WOOL.m_49966_(), 3);
        // Spawned at y 0.1, just above the pad top, so it needs only a short fall to stop.
        incendiary = spawn(new IncendiaryEntity(level(), dev), 3100.5, 0.1, 60.5);
    }

    boolean is(BlockPos pos, Block block) {
        return level().m_8055_(pos).m_60713_(block);
    }

    @Test
    void landsThenMeltsBurnsAndWearsArmourUntilItBurnsOut() {
        Zombie zombie = zombie(3100.5, 61.5);
        // An iron shovel in the head slot serves as a wear counter; its m_41773_ value is read
        // after each burn.
        ItemStack helmet = new ItemStack(Items.IRON_SHOVEL);
        zombie.m_8061_(EquipmentSlot.HEAD, helmet);
        // A downward push lands it on the first tick, which is when it must activate.
        incendiary.m_20256_(new Vec3(0, -0.15, 0));
        Game.tick(1);
        assertTrue(incendiary.isStopped() && incendiary.isActivated(), "starts when it stops");
        Game.tick(59);
        // After 1+59 = 60 ticks, blocks and the helmet are still untouched; the 61st tick is the
        // first with any effect.
        assertTrue(is(iron, Blocks.IRON_BLOCK) && is(wool, Blocks.WHITE_WOOL), "ramp");
        assertEquals(0, helmet.m_41773_());
        List<Hit> hits = hurts(() -> Game.tick(1));
        assertTrue(is(iron, Blocks.f_49991_), "melted to lava");
        assertTrue(is(farIron, Blocks.IRON_BLOCK), "outside the cube");
        assertTrue(is(wool, Blocks.f_50083_) || level().m_8055_(wool).m_60795_(), "wool burnt");
        assertTrue(hits.stream().anyMatch(h -> h.target() == zombie && h.weapon() == incendiary && h.amount() == 5.0F));
        assertTrue(zombie.m_6060_());
        // Wear is 20 on that first burn tick (61), and 40 five ticks later (66).
        assertEquals(20, helmet.m_41773_());
        Game.tick(5);
        assertEquals(40, helmet.m_41773_(), "worn every 5 ticks");
        // 61+5+114 = 180 ticks have passed and it is still present; the 181st tick removes it.
        Game.tick(114);
        assertTrue(incendiary.m_6084_());
        Game.tick(1);
        assertFalse(incendiary.m_6084_(), "burnt out after 180 ticks");
    }

    @Test
    void effectScaleSetsReachAndBurnTimeWithASixtyTickFloor() {
        // Detonating at scale 2 skips the landing. After the 60-tick ramp, the 61st tick reaches
        // farIron two blocks away.
        assertTrue(GrenadeExplosionApi.detonate(incendiary, 1.0F, 2.0F));
        Game.tick(61);
        assertTrue(is(farIron, Blocks.f_49991_), "cube radius 2");
        // 61+299 = 360 ticks, twice the 180 seen at scale 1, and it is still present; one more
        // tick removes it.
        Game.tick(299);
        assertTrue(incendiary.m_6084_());
        Game.tick(1);
        assertFalse(incendiary.m_6084_(), "360 ticks at scale 2");

        // Placed away from the pad blocks at (3110.5, 70.5). By the 180-per-scale ratio, 0.25
        // would give 45 ticks, so lasting 60 checks the floor.
        IncendiaryEntity small = spawn(new IncendiaryEntity(level(), dev), 3110.5, 0.1, 70.5);
        assertTrue(GrenadeExplosionApi.detonate(small, 1.0F, 0.25F));
        Game.tick(60);
        assertTrue(small.m_6084_());
        Game.tick(1);
        assertFalse(small.m_6084_(), "never under 60 ticks");
    }

    @Test
    void withoutBlockDamageItOnlySetsFire() {
        withConfig("incendiaryDestroysBlocks", false, () -> {
            // explode() is called directly, so there is no landing; the 61 ticks cover the ramp
            // plus the first effect tick.
            incendiary.explode();
            Game.tick(61);
        });
        assertTrue(is(iron, Blocks.IRON_BLOCK) && is(wool, Blocks.WHITE_WOOL));
        // (3100, 0, 61) is an air block beside the incendiary; it must still hold f_50083_ with
        // block damage turned off.
        assertTrue(is(new BlockPos(3100, 0, 61), Blocks.f_50083_), "air still ignited");
    }
}
