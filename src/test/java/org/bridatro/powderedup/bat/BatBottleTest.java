/*
 * Takes a player through capturing a named, hurt bat with a glass bottle and then releasing it
 * onto a block. The bat's name and health must travel in the bottle's StoredEntityData and come
 * back on a new bat entity. The Bats helper builds the scene, sets the held item, performs clicks
 * and records advancement actions, while L records sounds played in the level.
 */
package org.bridatro.powderedup.bat;

import static org.bridatro.powderedup.bat.Bats.L;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger.Action;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.junit.jupiter.api.Test;

/** J7-J8: a glass bottle takes a bat; the bat bottle sets it free beside a block face. */
class BatBottleTest {
    @Test
    void bottlingAndReleasingKeepTheBat() {
        Bats.scene(1040, 0, 1046, 4, false);
        ServerPlayer p = Bats.player(1041.5, 65, 2.5);
        Bats.holding(new ItemStack(Items.f_42590_, 2));
        Bat bat = Bats.bat(1043.5, 66, 2.5);
        bat.m_6593_(Component.m_237113_("Rudolf"));
        bat.m_21153_(4.0F);
        // Clearing the recorded sounds means the capture check below only sees sounds from the
        // bottling.
        L.sounds.clear();

        assertTrue(p.m_36157_(bat, InteractionHand.MAIN_HAND).m_19077_());
        assertTrue(bat.m_213877_());
        // Only one of the two bottles is used, so one stays in the main hand and the bat bottle
        // lands elsewhere in the inventory.
        assertEquals(1, p.m_21205_().m_41613_());
        ItemStack bottle = Arrays.stream(p.m_150109_().items).filter(s -> s.m_150930_(SulfurItems.BAT_BOTTLE.get())).findFirst().orElseThrow();
        assertEquals("Rudolf", bottle.m_41786_().getString());
        // Health is stored as a float under StoredEntityData, so 4.0 must survive the capture
        // exactly.
        assertEquals(4.0F, bottle.m_41783_().m_128469_("StoredEntityData").m_128457_("Health"));
        assertEquals(List.of(Action.BOTTLE_BAT), Bats.actions);
        assertTrue(L.sounds.stream().anyMatch(s -> s.sound() == SulfurSounds.CAPTURE.get()));

        Bats.holding(bottle);
        // Clicking the top face of the block at y 64 releases the bat into the space above, at y
        // 65, where the search below looks.
        assertEquals(InteractionResult.CONSUME, Bats.click(new BlockPos(1044, 64, 2), Direction.UP));
        List<Bat> freed = Bats.near(Bat.class, new BlockPos(1044, 65, 2), 0.6);
        assertEquals(1, freed.size());
        Bat back = freed.get(0);
        // The released bat is a new entity with a different UUID, not the original one revived.
        assertNotEquals(bat.m_20148_(), back.m_20148_());
        assertEquals("Rudolf", back.m_7770_().getString());
        assertEquals(4.0F, back.m_21223_());
        assertTrue(back.m_21532_());
        // Releasing the bat hands the empty glass bottle back to the player.
        assertTrue(p.m_21205_().m_150930_(Items.f_42590_));
        // Discards the freed bat so that later tests in the same level don't find it.
        back.m_146870_();
    }
}
