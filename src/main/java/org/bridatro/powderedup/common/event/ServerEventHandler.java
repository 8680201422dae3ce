/*
 * Keeps ChargeManager's list of sticky charges in step as they join or leave server levels, and
 * gives zombies a top-priority goal to target noise baits. When a player dies holding a dead man's
 * switch, or tosses one, each of that player's tracked charges whose detonator id matches the
 * switch is primed. Stopping the server clears the static state in three managers.
 */
package org.bridatro.powderedup.common.event;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.combat.GrenadeDeathMessages;
import org.bridatro.powderedup.common.entity.AbstractStickyChargeEntity;
import org.bridatro.powderedup.common.entity.NoiseBaitEntity;
import org.bridatro.powderedup.common.item.DeadmansSwitchItem;
import org.bridatro.powderedup.common.perception.SmokeObscurantManager;
import org.bridatro.powderedup.common.register.SulfurSounds;
import org.bridatro.powderedup.common.world.ChargeManager;

@Mod.EventBusSubscriber(modid = "powderedup")
public class ServerEventHandler {
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinLevelEvent event) {
        // Charges are tracked only on the server.
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof AbstractStickyChargeEntity charge) {
            ChargeManager.addCharge(charge);
        }
        // The zombie goal has no side check, so it is added on every join event for a zombie.
        if (event.getEntity() instanceof Mob mob && mob instanceof Zombie) {
            NearestAttackableTargetGoal<NoiseBaitEntity> distractGoal =
                    new NearestAttackableTargetGoal<>(mob, NoiseBaitEntity.class, false) {
                        {
                            // An initializer block changes the goal's targeting conditions in
                            // place while the goal is being built.
                            this.f_26051_.m_26893_();
                            this.f_26051_.m_148355_();
                        }
                    };
            // Priority 0 places this goal ahead of any target goals with higher numbers.
            mob.f_21346_.m_25352_(0, distractGoal);
        }
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof AbstractStickyChargeEntity charge) {
            ChargeManager.removeCharge(charge);
        }
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PowderedUpAdvancements.handlePlayerDeath(player, event.getSource());

            // Both hands are checked, so two switches each prime their own charges.
            List<ItemStack> heldItems = List.of(player.m_21205_(), player.m_21206_());
            for (ItemStack stack : heldItems) {
                if (stack.m_41720_() instanceof DeadmansSwitchItem detonator) {
                    UUID detonatorId = detonator.getDetonatorId(stack);

                    // Only this player's charges whose detonator id equals the switch's id are
                    // kept. Charges with no id fail through orElse(false), and a null switch id
                    // matches nothing.
                    List<AbstractStickyChargeEntity> charges = ChargeManager.getCharges(player.m_20148_())
                            .stream()
                            .filter(c -> c.getDetonatorId().map(id -> id.equals(detonatorId)).orElse(false))
                            .collect(Collectors.toList());

                    for (AbstractStickyChargeEntity charge : charges) {
                        // Every matching charge is primed with 10 and the DEADMANS_SWITCH source.
                        charge.prime(10, AbstractStickyChargeEntity.DetonationSource.DEADMANS_SWITCH);
                    }
                    // The advancement fires only if at least one charge was primed.
                    if (!charges.isEmpty()) {
                        PowderedUpAdvancements.trigger(player,
                                PowderedUpAdvancementTrigger.Action.USE_DEADMANS_SWITCH);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // The switch is read from the dropped item entity's stack, not from the player's hands.
        ItemStack stack = event.getEntity().m_32055_();
        if (stack.m_41720_() instanceof DeadmansSwitchItem detonator) {
            UUID detonatorId = detonator.getDetonatorId(stack);
            List<AbstractStickyChargeEntity> charges = ChargeManager.getCharges(event.getPlayer().m_20148_())
                    .stream()
                    .filter(c -> c.getDetonatorId().map(id -> id.equals(detonatorId)).orElse(false))
                    .collect(Collectors.toList());

            // Play the release sound here, for the tossing player too.
            event.getPlayer().m_9236_().m_6263_(null, event.getPlayer().m_20185_(), event.getPlayer().m_20186_(), event.getPlayer().m_20189_(),
                    SulfurSounds.DEADMAN_RELEASE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);

            // The same priming as on death, here for charges linked to the tossed switch.
            for (AbstractStickyChargeEntity charge : charges) {
                charge.prime(10, AbstractStickyChargeEntity.DetonationSource.DEADMANS_SWITCH);
            }
            // The advancement needs a server player and at least one primed charge.
            if (!charges.isEmpty() && event.getPlayer() instanceof ServerPlayer serverPlayer) {
                PowderedUpAdvancements.trigger(serverPlayer,
                        PowderedUpAdvancementTrigger.Action.USE_DEADMANS_SWITCH);
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Reset the server-side tracking state.
        ChargeManager.clear();
        // All three managers keep static state, so each one is cleared when the server stops.
        SmokeObscurantManager.clear();
        GrenadeDeathMessages.clearDeathIdentities();
    }
}
