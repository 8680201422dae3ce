/*
 * Checks that the mod's action trigger grants one advancement per action: through a real cauldron
 * use, and by firing every Action value in order. Both tests log their player out in a finally
 * block, so a failed assertion does not leave the player on the server for later tests.
 */
package org.bridatro.powderedup.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Game;
import java.util.Arrays;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger.Action;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.junit.jupiter.api.Test;

/** J62: the criterion powderedup:action grants the advancement whose criterion names the action. */
class AdvancementsTest {
    @Test
    void guanoWashedInAWaterCauldronGrantsProcessGuano() {
        ServerPlayer ada = Scene.player(Game.player("Ada"), 7120.5, 10.5, 0, 0);
        try {
            BlockPos pos = new BlockPos(7120, 0, 11);
            Scene.level().m_7731_(pos, Blocks.f_152476_.m_49966_().m_61124_(LayeredCauldronBlock.f_153514_, 3), 3);
            // Two guano are held, so a count of 1 afterwards proves exactly one was used without
            // emptying the hand.
            ada.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(SulfurItems.GUANO.get(), 2));
            assertTrue(!Scene.done(ada, "process_guano"));
            // The hit aims at the centre of pos from above.
            ada.useItemOn(InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
            assertEquals(1, ada.m_21205_().m_41613_(), "the guano was used");
            assertTrue(Scene.done(ada, "process_guano"));
            // Replaces the block at pos again, so a later test using these coordinates finds the
            // same ground.
            Scene.level().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        } finally {
            Game.logout(ada);
        }
    }

    @Test
    void eachActionGrantsExactlyItsAdvancement() {
        ServerPlayer ada = Scene.player(Game.player("Ada"), 7120.5, 10.5, 0, 0);
        List<String> names = Arrays.stream(Action.values()).map(Action::serializedName).toList();
        try {
            // Exactly 12 advancements live in the powderedup namespace.
            assertEquals(12, Game.server().getAdvancements().getAllAdvancements().stream().filter(a -> a.id().m_135827_().equals("powderedup")).count());
            for (Action action : Action.values()) {
                PowderedUpAdvancements.trigger(ada, action);
                int at = action.ordinal();
                // Actions fire in declaration order, so after ordinal n the done names must be
                // exactly the first n+1: after ordinal 2, names 0, 1 and 2. This fails if one
                // action grants another's advancement or none.
                assertEquals(names.subList(0, at + 1), names.stream().filter(n -> Scene.done(ada, n)).toList(), action.name());
            }
        } finally {
            Game.logout(ada);
        }
    }
}
