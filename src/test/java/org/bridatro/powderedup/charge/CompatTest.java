/*
 * Checks the mod's interaction with other mods and its API: the Jade overlay lines for a charge,
 * detonation by TaCZ bullet damage, the GrenadeExplosionApi detonate calls and the explosion type
 * registry. Charges come from a helper that spawns them with owner and manual detonation; the Jade
 * test aims the player at an entity and reads the lines the client's next frame produced. The
 * registry test registers a handler that records its parameters, to show it receives a copy, and
 * sets the block it changed back to air.
 */
package org.bridatro.powderedup.charge;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import host.Game;
import host.ModLoader;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.api.explosion.GrenadeExplosionApi;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity.StuckState;
import org.bridatro.powderedup.common.entity.ClaymoreEntity;
import org.bridatro.powderedup.common.entity.StickyChargeEntity;
import org.bridatro.powderedup.common.recipe.ExplosionTypeRegistry;
import org.bridatro.powderedup.common.register.SulfurEntities;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J81-J83: the Jade tooltip, TaCZ bullets and the detonation and explosion-type API. */
class CompatTest {
    /**
     * A charge made by hand and placed at y 0.5 rather than thrown, so it isn't stuck to a block;
     * manual detonation is set on it.
     */
    private static StickyChargeEntity charge(ServerPlayer owner, double x, double z) {
        StickyChargeEntity c = new StickyChargeEntity(Scene.level(), owner);
        c.m_6034_(x, 0.5, z);
        c.m_20242_(true);
        c.setManualDetonation(true);
        Scene.level().m_7967_(c);
        return c;
    }

    /** The lines of Jade's overlay in the client's next frame, its player looking at the entity. */
    private static List<String> jadeLooking(ServerPlayer p, Entity e) {
        // Vector from the player's eye to the entity's box centre; yaw is atan2(-dx, dz), so +z
        // gives 0 and +x gives -90, and pitch is the negated elevation angle.
        Vec3 d = e.m_20191_().m_82399_().m_82546_(p.m_146892_());
        p.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        p.m_146926_((float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.hypot(d.f_82479_, d.f_82481_))));
        // One tick sends the new angles, then one rendered frame fills ModLoader.jadeLines.
        Game.tick(1);
        Game.client().renderFrame(1.0F);
        return ModLoader.jadeLines;
    }

    @Test
    void jadeShowsOwnerChannelAndLinkToTheOwnerOnly() {
        Scene.pad(2160, 60, 4);
        ServerPlayer p = Scene.player(2160.5, 60.5, 0, 50);
        ItemStack detonator = Scene.give(p, InteractionHand.OFF_HAND, SulfurItems.CHARGE_DETONATOR.get());
        // Channel 4 written into the detonator's tag shows up in the overlay line "Channel: 4".
        detonator.m_41784_().m_128405_("Channel", 4);
        Scene.give(p, InteractionHand.MAIN_HAND, SulfurItems.STICKY_CHARGE.get());
        // The charge thrown with the detonator held is shown as linked; the one made by charge()
        // is not.
        StickyChargeEntity linked = Scene.throwHeld(p, StickyChargeEntity.class, 20);
        assertTrue(Scene.tickUntil(20, () -> linked.getStuckState() == StuckState.STUCK_TO_BLOCK) > 0);
        StickyChargeEntity loose = charge(p, 2162.5, 62.5);
        ClaymoreEntity others = new ClaymoreEntity(Scene.level(), Game.player("Alice"));
        others.m_6034_(2158.5, 0.5, 62.5);
        others.m_20242_(true);
        Scene.level().m_7967_(others);
        assertEquals(List.of("Sticky Charge", "Owner: Dev", "Channel: 4", "Linked to a detonator"), jadeLooking(p, linked));
        assertEquals("Not linked to a detonator", jadeLooking(p, loose).get(3));
        // The claymore of another player gives an empty overlay for this player.
        assertEquals(List.of(), jadeLooking(p, others), "hidden from others");
        linked.m_146870_();
        loose.m_146870_();
        others.m_146870_();
    }

    @Test
    void bulletDamageDetonatesAChargeAtOnce() {
        Scene.pad(2190, 60, 4);
        Scene.player(2186.5, 60.5, 0, 0);
        StickyChargeEntity shot = charge(Game.player(), 2190.5, 60.5);
        ResourceLocation bulletId = new ResourceLocation("tacz", "bullet");
        // Registers the tacz:bullet damage type only if it isn't there, so the test also runs
        // where TaCZ is present.
        if (!BuiltInRegistries.DAMAGE_TYPE.containsKey(bulletId)) // what TaCZ brings along: the type and its tag
            Registry.register(BuiltInRegistries.DAMAGE_TYPE, bulletId, new DamageType("tacz.bullet", 0.1F));
        var bullet = ResourceKey.create(Registries.f_268580_, bulletId);
        // Generic damage neither removes the charge nor starts its countdown, which stays -1.
        shot.m_6469_(Scene.level().m_269111_().m_269264_(), 4);
        assertFalse(shot.m_213877_(), "other damage does nothing");
        assertEquals(-1, shot.getTicksToExplosion());
        // Bullet damage makes the call return true and removes the charge within the same call,
        // with no countdown in between.
        assertTrue(shot.m_6469_(Scene.level().m_269111_().source(bullet, null, Game.player()), 4));
        assertTrue(shot.m_213877_(), "exploded in the same call");
        assertTrue(Scene.level().m_8055_(new BlockPos(2190, -1, 60)).m_60795_());
    }

    @Test
    void apiDetonatesOnceWithItsScalesOnTheServerOnly() {
        Scene.pad(2100, 60, 6);
        Scene.player(2094.5, 60.5, 0, 0);
        StickyChargeEntity c = charge(Game.player(), 2100.5, 60.5);
        Zombie zombie = Scene.zombie(2101.5, 0, 60.5);
        // A zombie isn't a charge, so detonate returns false.
        assertFalse(GrenadeExplosionApi.detonate(zombie));
        // A scale of 9 throws; 0 for damage and 1 for the blast still goes off.
        assertThrows(IllegalArgumentException.class, () -> GrenadeExplosionApi.detonate(c, 9, 1));
        assertTrue(GrenadeExplosionApi.detonate(c, 0, 1));
        assertFalse(GrenadeExplosionApi.detonate(c), "only once");
        assertTrue(Scene.level().m_8055_(new BlockPos(2100, -1, 60)).m_60795_(), "full blast");
        // The floor block is gone but the zombie next to the charge keeps full health, since
        // damage was scaled to 0.
        assertEquals(zombie.m_21233_(), zombie.m_21223_(), "damage scaled to 0");
        // A charge created in the client's level can't be detonated.
        StickyChargeEntity client = SulfurEntities.STICKY_CHARGE_ENTITY.get().m_20615_(Game.client().f_91073_);
        assertFalse(GrenadeExplosionApi.detonate(client));
    }

    @Test
    void registeredExplosionTypesRunWithACopyOfTheirParameters() {
        ResourceLocation id = new ResourceLocation("chargetest", "marker");
        List<JsonObject> seen = new ArrayList<>();
        // The handler writes into the parameters it gets, keeps them and places stone at the
        // position.
        ExplosionTypeRegistry.register(id, (level, pos, source, params) -> {
            params.addProperty("touched", true);
            seen.add(params);
            level.m_7731_(pos, Blocks.f_50069_.m_49966_(), 3);
        });
        // A second registration under the same id throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> ExplosionTypeRegistry.register(id, (l, p, s, j) -> {}));
        JsonObject params = new JsonObject();
        params.addProperty("power", 2);
        BlockPos pos = new BlockPos(2150, 5, 60);
        ExplosionTypeRegistry.execute(id, Scene.level(), pos, null, params);
        assertEquals(1, seen.size());
        assertEquals(2, seen.get(0).get("power").getAsInt());
        // The caller's object never got "touched", so the handler worked on a copy that still held
        // power 2.
        assertFalse(params.has("touched"), "the handler gets a copy");
        assertFalse(Scene.level().m_8055_(pos).m_60795_());
        // Sets the block back to air so later tests in the level start clean.
        Scene.set(2150, 5, 60, Blocks.f_50016_);
    }
}
