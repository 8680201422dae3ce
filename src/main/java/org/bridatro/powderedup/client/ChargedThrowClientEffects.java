/*
 * Narrows the camera's field of view while the local player is using a charged throwable item,
 * scaling the effect by how far the charge has progressed.
 */
package org.bridatro.powderedup.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.common.item.AbstractChargedThrowableItem;

@Mod.EventBusSubscriber(modid = "powderedup", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ChargedThrowClientEffects {
    private static final double MAX_ZOOM_FACTOR_OVERHAND = 0.80;
    private static final double MAX_ZOOM_FACTOR_UNDERHAND = 0.84;

    private ChargedThrowClientEffects() {
    }

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Returns early, leaving the FOV untouched, unless the camera entity is the local player
        // and m_6117_() is true.
        if (!(event.getCamera().m_90592_() instanceof LocalPlayer player) || !player.m_6117_()) {
            return;
        }

        ItemStack useStack = player.m_21211_();
        if (!(useStack.m_41720_() instanceof AbstractChargedThrowableItem throwableItem)) {
            return;
        }

        float chargePower = throwableItem.getChargePower(useStack, player, (float) event.getPartialTick());
        // Smoothstep easing of the charge
        float easedCharge = chargePower * chargePower * (3.0F - 2.0F * chargePower);
        // When m_6144_() is true this picks 0.84, otherwise 0.80. That factor and 1.0 are passed
        // with the eased charge to Mth.m_14139_, and its result multiplies the FOV.
        double targetFactor = player.m_6144_() ? MAX_ZOOM_FACTOR_UNDERHAND : MAX_ZOOM_FACTOR_OVERHAND;
        double zoomFactor = Mth.m_14139_(easedCharge, 1.0, targetFactor);
        event.setFOV(event.getFOV() * zoomFactor);
    }
}
