/*
 * A client-to-server request to activate a disguise kit, carrying the kit id, the target id and a
 * DisguiseMode. encode writes these fields in the same order that decode reads them. handle drops
 * the request if the sender is missing or fails either player check. It then scans the sender's
 * inventory for the first DisguiseKitItem stack with a matching kit id and calls activate on it.
 */
package org.bridatro.powderedup.common.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.bridatro.powderedup.common.disguise.DisguiseMode;
import org.bridatro.powderedup.common.item.DisguiseKitItem;

public record ActivateDisguisePacket(UUID kitId, UUID targetId, DisguiseMode mode) {
    public static void encode(ActivateDisguisePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.kitId);
        buffer.m_130077_(packet.targetId);
        buffer.m_130068_(packet.mode);
    }

    public static ActivateDisguisePacket decode(FriendlyByteBuf buffer) {
        // Java evaluates the arguments left to right, so the first UUID read becomes kitId and the
        // second becomes targetId, matching encode.
        return new ActivateDisguisePacket(buffer.m_130259_(), buffer.m_130259_(), buffer.m_130066_(DisguiseMode.class));
    }

    public static void handle(ActivateDisguisePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        ServerPlayer player = contextSupplier.get().getSender();
        if (player == null || !player.m_6084_() || player.m_5833_()) {
            return;
        }

        // Only a kit somewhere in the sender's own inventory can be activated. If no slot matches,
        // nothing happens.
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_41720_() instanceof DisguiseKitItem kit && kit.hasKitId(stack, packet.kitId)) {
                kit.activate(player, stack, packet.targetId, packet.mode);
                return;
            }
        }
    }
}
