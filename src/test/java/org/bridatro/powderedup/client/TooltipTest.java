/*
 * Builds item tooltips on the client and checks their lines, as plain strings from the helper
 * tooltip, or as components where colour and width matter. The after-each step takes key 340 out
 * of the window's pressed keys and resets client state, so a key left down in one test cannot
 * change the tooltips of the next. The first test compares the tooltip with and without that key
 * held; the second changes item state through the items' own methods and looks for the lines this
 * adds.
 */
package org.bridatro.powderedup.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.bridatro.powderedup.common.item.ChargeDetonatorItem;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J84, J85: item tooltips on the client: the Shift summary and the items' own lines. */
class TooltipTest {
    @AfterEach
    void release() {
        // Runs even after a failed assertion, because pressedKeys affects every tooltip built
        // afterwards.
        Client.mc().m_91268_().pressedKeys.remove(340);
        Client.clear();
    }

    private static List<String> tooltip(ItemStack stack) {
        // Turning each component into its string drops styles, so the test that checks colour and
        // width reads the component list instead.
        return stack.m_41651_(Client.mc().f_91074_, TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void holdShiftShowsTheWrappedSummary() {
        Client.dev();
        ItemStack frag = new ItemStack(SulfurItems.FRAG_GRENADE.get());
        // Without the key the tooltip has exactly two lines, and the one at index 1 is the hint;
        // index 0 is not checked.
        assertEquals(List.of("Hold [Shift] for details"), tooltip(frag).subList(1, 2));
        assertEquals(2, tooltip(frag).size(), "no summary without Shift");
        Client.mc().m_91268_().pressedKeys.add(340);
        List<Component> lines = frag.m_41651_(Client.mc().f_91074_, TooltipFlag.f_256752_);
        // With the key held, index 2 is an empty spacer and the summary starts at index 3, so
        // joining index 3 onward with no separator rebuilds the sentence.
        assertEquals("", lines.get(2).getString());
        String summary = String.join("", lines.subList(3, lines.size()).stream().map(Component::getString).toList());
        assertEquals("Goes off after a short fuse and throws shrapnel far in every direction.", summary);
        // More than four lines means the summary took at least two; each of its lines must measure
        // at most 200 wide in the client font.
        assertTrue(lines.size() > 4, "wrapped");
        for (Component line : lines.subList(3, lines.size())) assertTrue(Client.mc().f_91062_.m_92852_(line) <= 200, line.getString());
        // Searches the siblings of every line for a part reading exactly "shrapnel", which must be
        // styled white.
        Component shrapnel = lines.stream().flatMap(l -> l.m_7360_().stream()).filter(c -> c.getString().equals("shrapnel")).findFirst().orElseThrow();
        assertEquals(ChatFormatting.WHITE.m_126665_(), shrapnel.m_7383_().color(), "_marked_ words are white");
    }

    @Test
    void itemsAddTheirOwnLines() {
        ServerPlayer dev = Client.dev();
        ItemStack detonator = new ItemStack(SulfurItems.CHARGE_DETONATOR.get());
        ((ChargeDetonatorItem) detonator.m_41720_()).cycleChannel(detonator, -1);
        assertTrue(tooltip(detonator).contains("Channel: 9"));

        Bat bat = Client.spawn(EntityType.f_20549_, 8004.5, 1, 0.5);
        bat.m_6593_(Component.m_237113_("Flappy"));
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42590_));
        // Using the held item on the named bat replaces the main-hand stack with one that must
        // list the bat's name.
        dev.m_36157_(bat, InteractionHand.MAIN_HAND);
        assertTrue(tooltip(dev.m_21205_()).contains("Contains: Flappy"), tooltip(dev.m_21205_()).toString());

        ItemStack mimic = new ItemStack(SulfurItems.MIMIC_CHARGE.get());
        assertTrue(tooltip(mimic).contains("Right-click with item to Rig"));
        // A secondary click with a frag grenade rigs the mimic charge; the tooltip then marks the
        // clicker as owner and shows the grenade's display name.
        mimic.m_41720_().m_142305_(mimic, new ItemStack(SulfurItems.FRAG_GRENADE.get()), null, ClickAction.SECONDARY, dev, null);
        assertTrue(tooltip(mimic).containsAll(List.of("⚠ RIGGED (You are the owner)", "Disguised as: Fragmentation Grenade")), tooltip(mimic).toString());

        assertTrue(tooltip(new ItemStack(SulfurItems.DISGUISE_KIT.get())).contains("Samples stored: 0"));
        List<String> mask = tooltip(new ItemStack(SulfurItems.SHIESTY.get()));
        // The hint begins at index 3 here, so the mask tooltip has three lines before its hint,
        // where the frag grenade has one.
        assertTrue(mask.size() >= 4 && mask.get(3).startsWith("Hold ["), mask.toString());
    }
}
