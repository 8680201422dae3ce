/*
 * Stages real kills of a one-health victim and checks the death message and which kill
 * advancements each player earned. victim() clears the scene, removes any wall, logs out the
 * previous pair and builds a new one, so a test can call it several times. at() places an entity
 * just above a living target and adds it to the target's level, and charge() does that for a
 * sticky charge tied to a detonator item. death() ticks until the victim is dead, within a limit,
 * and returns the last system message the killer received, so each scene must leave the death
 * message last.
 */
package org.bridatro.powderedup.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import host.Game;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.bridatro.powderedup.ServerConfig;
import org.bridatro.powderedup.api.explosion.GrenadeExplosionApi;
import org.bridatro.powderedup.common.disguise.DisguiseManager;
import org.bridatro.powderedup.common.disguise.DisguiseMode;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity.DetonationSource;
import org.bridatro.powderedup.common.entity.MolotovEntity;
import org.bridatro.powderedup.common.entity.NailBombEntity;
import org.bridatro.powderedup.common.entity.StickyChargeEntity;
import org.bridatro.powderedup.common.item.AbstractDetonatorItem;
import org.bridatro.powderedup.common.item.DisguiseKitItem;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.shiesty.ShiestyMask;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J63 (kill actions for the killer) and J64 (death.attack.powderedup.* messages), from real kills. */
class KillTest {
    /**
     * Counts victims across all tests so that each victim gets a new name; it only ever increases.
     */
    private static int victims;
    private ServerPlayer dev;
    private ServerPlayer vic;

    /** A fresh operator "Kim" (not hurt by explosions) at z 0.5, facing a fresh victim "Vic<n>" with 1 health 3 blocks south. */
    private ServerPlayer victim() {
        Scene.clear();
        wall(Blocks.f_50016_);
        // Logs out the previous pair, so a test that calls victim() again starts with new players.
        after();
        // The profile id is built from the name with the offline-player form, so it is the same on
        // every run.
        Game.server().m_6846_().m_5749_(new GameProfile(UUID.nameUUIDFromBytes("OfflinePlayer:Kim".getBytes()), "Kim"));
        dev = Scene.player(Game.player("Kim"), 7140.5, 0.5, 0, 0);
        dev.m_150110_().f_35934_ = true;
        vic = Scene.player(Game.player("Vic" + ++victims), 7140.5, 3.5, 180, 0);
        // One health point means any damage kills, which keeps death() inside its small tick
        // limits.
        vic.m_21153_(1);
        return vic;
    }

    /** A wall between the two, or none. */
    private static void wall(Block block) {
        // Covers x 7138 to 7142 and y 0 to 2 in the plane z 2, between the killer at z 0.5 and the
        // victim at z 3.5.
        for (int y = 0; y < 3; y++) for (int x = 7138; x < 7143; x++) Scene.level().m_7731_(new BlockPos(x, y, 2), block.m_49966_(), 3);
    }

    @AfterEach
    void after() {
        if (dev != null) Game.logout(dev);
        if (vic != null) Game.logout(vic);
        // Both are nulled, so calling after() from victim() and again as the after-each step logs
        // no one out twice.
        dev = vic = null;
    }

    /** Ticks until the victim died; its death message as every player got it. */
    private String death(ServerPlayer v, int limit) {
        // Stops as soon as the victim is no longer alive; the limit ends a scene that never kills.
        for (int i = 0; i < limit && v.m_6084_(); i++) Game.tick(1);
        assertFalse(v.m_6084_(), "the victim died");
        // Reads the killer's messages; the first test checks that the victim's only message is the
        // same line.
        List<Component> got = dev.systemMessages;
        return got.get(got.size() - 1).getString();
    }

    private static <T extends net.minecraft.world.entity.Entity> T at(T entity, LivingEntity where) {
        // The entity goes 0.2 above the target's feet, at the target's x and z.
        entity.m_6034_(where.m_20185_(), where.m_20186_() + 0.2, where.m_20189_());
        where.m_9236_().m_7967_(entity);
        return entity;
    }

    private StickyChargeEntity charge(ItemStack detonator) {
        StickyChargeEntity charge = at(new StickyChargeEntity(vic.m_9236_(), dev), vic);
        charge.setManualDetonation(true);
        // The charge is tied to this item's detonator id, and the detonator tests fire it by using
        // that item.
        charge.setDetonatorId(((AbstractDetonatorItem) detonator.m_41720_()).getDetonatorId(detonator));
        return charge;
    }

    @Test
    void thrownGrenadeKillNamesTheSeenKiller() {
        victim();
        dev.m_146926_(90);
        Game.run(dev, "/powderedup throwtest spawn nail_bomb 1 0.1");
        // The thrower, in sight of the victim, is named; 120 ticks bound the flight and the fuse.
        assertEquals(vic.m_7755_().getString() + " was blown up by Kim using Nail Bomb", death(vic, 120));
        assertEquals(vic.systemMessages, dev.systemMessages.subList(dev.systemMessages.size() - 1, dev.systemMessages.size()));
        assertTrue(Scene.done(dev, "kill_player_with_grenade"));
        assertFalse(Scene.done(dev, "kill_player_with_detonator"));
        assertFalse(Scene.done(vic, "kill_player_with_grenade"));
    }

    @Test
    void killerIsNamedOnlyWhenAllowedAndRecognised() {
        try {
            Scene.set(ServerConfig.ENABLE_GRENADE_KILLER_NAMES, false);
            victim();
            GrenadeExplosionApi.detonate(at(new NailBombEntity(Scene.level(), dev), vic));
            // With killer names turned off in the config, an unobstructed kill still gives the
            // anonymous form.
            assertEquals(vic.m_7755_().getString() + " was blown up by Nail Bomb", death(vic, 5));
        } finally {
            Scene.set(ServerConfig.ENABLE_GRENADE_KILLER_NAMES, true);
        }
        victim();
        // With names allowed again, a wall between the two hides the killer.
        wall(Blocks.f_50069_);
        GrenadeExplosionApi.detonate(at(new NailBombEntity(Scene.level(), dev), vic));
        assertEquals(vic.m_7755_().getString() + " was blown up by Nail Bomb", death(vic, 5), "a wall hides the killer");

        victim();
        // The flag set in victim() is dropped only while the victim attacks, and restored before
        // any blast.
        dev.m_150110_().f_35934_ = false;
        vic.m_5706_(dev);
        dev.m_150110_().f_35934_ = true;
        wall(Blocks.f_50069_);
        // 30 ticks pass between the hit and the blast, and the killer is named despite the wall.
        Game.tick(30);
        GrenadeExplosionApi.detonate(at(new NailBombEntity(Scene.level(), dev), vic));
        assertEquals(vic.m_7755_().getString() + " was blown up by Kim using Nail Bomb", death(vic, 5), "the victim hit the killer just before");
    }

    @Test
    void remoteDetonatorKillStaysAnonymous() {
        victim();
        ItemStack detonator = new ItemStack(SulfurItems.CHARGE_DETONATOR.get());
        dev.m_21008_(InteractionHand.MAIN_HAND, detonator);
        charge(detonator);
        dev.useItem(InteractionHand.MAIN_HAND);
        // A remote detonator keeps the killer out of the message; 400 ticks bound the wait.
        assertEquals(vic.m_7755_().getString() + " was blown up by a remotely fired Sticky Charge", death(vic, 400));
        assertTrue(Scene.done(dev, "kill_player_with_detonator"));
        // Only the general detonator advancement is earned here.
        assertFalse(Scene.done(dev, "kill_player_with_deadmans_switch") || Scene.done(dev, "kill_player_in_other_dimension"));
    }

    @Test
    void lettingGoOfTheDeadmansSwitchNamesTheHolder() {
        victim();
        ItemStack deadman = new ItemStack(SulfurItems.DEADMANS_SWITCH.get());
        dev.m_21008_(InteractionHand.MAIN_HAND, deadman);
        charge(deadman);
        dev.m_182294_(true);
        // Letting go fires the charge; the message names the holder, and both the switch
        // advancement and the detonator advancement are earned.
        assertEquals(vic.m_7755_().getString() + " was blown up when Kim let go of the switch on Sticky Charge", death(vic, 20));
        assertTrue(Scene.done(dev, "kill_player_with_deadmans_switch") && Scene.done(dev, "kill_player_with_detonator"));
    }

    @Test
    void otherDimensionAndMimicKills() {
        victim();
        ServerLevel nether = null;
        // Reuses a server level with that key if one exists, otherwise adds one, so a second run
        // does not add another.
        for (ServerLevel level : Game.server().m_129785_()) if (level.m_46472_() == Level.f_46429_) nether = level;
        if (nether == null) Game.server().addLevel(nether = new ServerLevel(Game.server(), Level.f_46429_));
        ServerPlayer far = new ServerPlayer(Game.server(), nether, new GameProfile(UUID.randomUUID(), "Far"));
        far.m_6034_(7140.5, 0, 3.5);
        Game.server().m_6846_().add(far);
        nether.m_8834_(far);
        far.m_21153_(1);
        StickyChargeEntity charge = at(new StickyChargeEntity(nether, dev), far);
        // A one-tick fuse credited to a charge detonator; the victim is in another level than the
        // killer, which earns the other-dimension advancement.
        charge.prime(1, DetonationSource.CHARGE_DETONATOR);
        Game.tick(3);
        // Logged out before the checks, so the extra player is gone even when they fail.
        Game.logout(far);
        assertFalse(far.m_6084_());
        assertTrue(Scene.done(dev, "kill_player_in_other_dimension"));

        ItemStack mimic = new ItemStack(SulfurItems.MIMIC_CHARGE.get());
        // The mimic charge owned by the killer goes off 60 ticks after it enters the victim's
        // inventory: the victim is alive after 59 and dead within 5 more.
        mimic.m_41784_().m_128362_("OwnerUUID", dev.m_20148_());
        vic.m_150109_().m_36054_(mimic);
        Game.tick(59);
        assertTrue(vic.m_6084_(), "a 60 tick fuse");
        death(vic, 5);
        assertTrue(Scene.done(dev, "kill_player_with_mimic"));
    }

    @Test
    void ownGrenadeAndLingeringFire() {
        victim();
        GrenadeExplosionApi.detonate(at(new NailBombEntity(Scene.level(), vic), vic));
        // The victim's own bomb gives the "their own" form and no grenade advancement for the
        // victim.
        assertEquals(vic.m_7755_().getString() + " was blown up by their own Nail Bomb", death(vic, 5));
        assertFalse(Scene.done(vic, "kill_player_with_grenade"));

        victim();
        // 20 health lets the victim survive the blast itself, so the kill must come from the fire.
        vic.m_21153_(20);
        GrenadeExplosionApi.detonate(at(new MolotovEntity(Scene.level(), dev), vic));
        // Moved to z 12.5, the victim still burns and carries the PowderedUpGrenadeFire tag; at 1
        // health the fire kills within 60 ticks, and the message names the thrower.
        vic.m_6034_(7140.5, 0, 12.5);
        assertTrue(vic.getPersistentData().m_128441_("PowderedUpGrenadeFire") && vic.m_6060_());
        vic.m_21153_(1);
        assertEquals(vic.m_7755_().getString() + " was blown up by Kim using Fire Bottle", death(vic, 60), "the fire is the molotov's");
    }

    @Test
    void maskAndDisguiseNamesShowAtDeath() {
        victim();
        vic.m_8061_(EquipmentSlot.HEAD, new ItemStack(SulfurItems.SHIESTY.get()));
        // Taken while the mask is on and before any damage; the death message must show this name
        // for the victim.
        String masked = ShiestyMask.maskedNameString(vic);
        // The killer takes a profile's name for 600 ticks, and the message must show that name
        // instead of the real one.
        DisguiseManager.start(dev, new DisguiseKitItem.DisguiseProfile(UUID.randomUUID(), "Bob", 1200, "", ""), DisguiseMode.NAME, 600);
        try {
            GrenadeExplosionApi.detonate(at(new NailBombEntity(Scene.level(), dev), vic));
            assertEquals(masked + " was blown up by Bob using Nail Bomb", death(vic, 5));
        } finally {
            DisguiseManager.end(dev, false);
        }
    }
}
