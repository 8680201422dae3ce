/*
 * Runs bat behaviour on the server. Forge gives every bat a guano-count capability when it is
 * created. While that count is non-zero, each 20-tick check can drop a falling guano layer and
 * lower the count. Using the matching held item on a bat copies the bat's saved data into a new
 * bat bottle, removes the bat and grants an advancement. The tick handler only does anything when
 * the capability is present, and onAttachCapabilities supplies it.
 */
package org.bridatro.powderedup.common.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.PowederedConfig;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancementTrigger;
import org.bridatro.powderedup.common.advancement.PowderedUpAdvancements;
import org.bridatro.powderedup.common.capability.BatGuanoCountProvider;
import org.bridatro.powderedup.common.entity.FallingGuanoEntity;
import org.bridatro.powderedup.common.register.SulfurBlocks;
import org.bridatro.powderedup.common.register.SulfurItems;
import org.bridatro.powderedup.common.register.SulfurSounds;

@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BatEventHandler {

    /**
     * Key under which onAttachCapabilities registers the guano provider on each bat.
     */
    private static final ResourceLocation GUANO_CAP_ID = new ResourceLocation("powderedup", "guano_count");


    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingTickEvent event) {
        // Ticks of every other living entity are ignored here.
        if (!(event.getEntity() instanceof Bat bat)) return;
        Level level = bat.m_9236_();
        // Only server-side, uncancelled ticks continue, and bats for which m_20067_ holds are
        // skipped as well.
        if (level.m_5776_() || event.isCanceled() || bat.m_20067_()) return;

        // The bat's own tick counter limits the work to ticks 0, 20, 40 and so on, so the
        // configured chance applies once per check, not once per tick.
        if (bat.f_19797_ % 20 != 0) return;

        // A chance of zero or below turns drops off before the capability is looked up.
        if (PowederedConfig.batGuanoDropChance <= 0) return;

        bat.getCapability(BatGuanoCountProvider.GUANO_CAPABILITY).ifPresent(cap -> {
            int currentCount = cap.getBatGuanoCount();
            // Zero means the bat has nothing left. A negative count gets past this check and the
            // guard further down never lowers it, so it keeps dropping without limit.
            if (currentCount == 0) return;

            // Only drop in darkness when the config requires it.
            if (PowederedConfig.batRequiresDarkness && level.m_46803_(bat.m_20183_()) > 7) {
                return;
            }
            // A random value is compared with the chance. At a chance of 0.05, about one check in
            // twenty succeeds, which is roughly once every 400 ticks.
            if (level.f_46441_.m_188501_() < PowederedConfig.batGuanoDropChance) {
                // The drop happens only when the bat's block position passes this level check, and
                // a position that fails it spends no guano.
                if (level.m_46859_(bat.m_20183_())) {
                    FallingGuanoEntity.fall(level, bat.m_20183_(), SulfurBlocks.GUANO_LAYER.get().m_49966_());
                    if (currentCount > 0) {
                        cap.decreaseGuanoCount();
                    }
                    // Pitch varies between 1.0 and 1.2.
                    bat.m_5496_(SulfurSounds.POOP_SOUND.get(), 0.25F, 1.0F + level.f_46441_.m_188501_() * 0.2f);
                }
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerInteractWithBat(PlayerInteractEvent.EntityInteract event) {
        if (event.isCanceled()) return;

        if (event.getTarget() instanceof Bat bat) {
            Player player = event.getEntity();
            ItemStack itemStack = event.getItemStack();

            // Nothing happens unless the stack in the interacting hand is this particular vanilla
            // item.
            if (itemStack.m_150930_(Items.f_42590_)) {
                Level level = player.m_9236_();

                // The sound plays on both sides, while the bottling below happens only on the
                // server.
                player.m_5496_(SulfurSounds.CAPTURE.get(), 1.0F, 1.0F + level.f_46441_.m_188501_() * 0.2f);

                if (!level.m_5776_()) {
                    // The bat's full saved entity data goes into the bottle's tag under
                    // "StoredEntityData".
                    CompoundTag batTags = bat.m_20240_(new CompoundTag());
                    ItemStack batBottle = new ItemStack(SulfurItems.BAT_BOTTLE.get());

                    CompoundTag bottleTag = batBottle.m_41784_();
                    bottleTag.m_128365_("StoredEntityData", batTags);

                    // A custom name carries over to the bottle's display name.
                    if (bat.m_8077_()) {
                        batBottle.m_41714_(bat.m_7770_());
                    }

                    // The held stack is exchanged for the bottle, and the stack that comes back
                    // replaces whatever is in the hand that was used.
                    ItemStack newStack = ItemUtils.m_41813_(itemStack, player, batBottle);
                    player.m_21008_(event.getHand(), newStack);

                    // The bat is removed only after its data has been copied into the bottle.
                    bat.m_146870_();
                    if (player instanceof ServerPlayer serverPlayer) {
                        PowderedUpAdvancements.trigger(serverPlayer,
                                PowderedUpAdvancementTrigger.Action.BOTTLE_BAT);
                    }
                }

                // Cancelling with a side-dependent result stops any other interaction handling for
                // this click, on both sides.
                event.setCancellationResult(InteractionResult.m_19078_(level.m_5776_()));
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // Only bats get the provider, and the tick handler reads it only from bats.
        if (event.getObject() instanceof Bat) {
            event.addCapability(GUANO_CAP_ID, new BatGuanoCountProvider());
        }
    }
}
