/*
 * A client-to-server request to step the channel of a ChargeDetonatorItem held in a given hand, up
 * or down. On the server, handle ignores a zero step, a missing sender, or a sender that fails the
 * player checks. Otherwise it cycles the channel on that hand's stack, calls m_6596_ on the
 * inventory and m_38946_ on the menu, and shows the new channel number in a message. It then plays
 * the dial sound at a higher pitch for an upward step and a lower pitch for a downward one.
 */
package org.bridatro.powderedup.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

import org.bridatro.powderedup.common.item.ChargeDetonatorItem;
import org.bridatro.powderedup.common.register.SulfurSounds;

public record ChangeDetonatorChannelPacket(InteractionHand hand, int direction) {
    public ChangeDetonatorChannelPacket {
        // decode also builds through this constructor, so any byte read back is reduced to -1, 0
        // or 1. For example, 5 becomes 1 and -3 becomes -1, which also keeps the value within
        // writeByte's range.
        direction = Integer.signum(direction);
    }

    public static void encode(ChangeDetonatorChannelPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.hand);
        buffer.writeByte(packet.direction);
    }

    public static ChangeDetonatorChannelPacket decode(FriendlyByteBuf buffer) {
        return new ChangeDetonatorChannelPacket(
                buffer.m_130066_(InteractionHand.class),
                buffer.readByte()
        );
    }

    public static void handle(ChangeDetonatorChannelPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        ServerPlayer player = contextSupplier.get().getSender();
        if (player == null || !player.m_6084_() || player.m_5833_() || packet.direction == 0) {
            return;
        }

        ItemStack stack = player.m_21120_(packet.hand);
        // Anything other than a detonator in that hand ends the request with nothing changed.
        if (!(stack.m_41720_() instanceof ChargeDetonatorItem detonator)) {
            return;
        }

        int channel = detonator.cycleChannel(stack, packet.direction);
        player.m_150109_().m_6596_();
        player.f_36096_.m_38946_();
        player.m_5661_(Component.m_237110_("message.powderedup.detonator_channel", channel), true);
        player.m_5496_(SulfurSounds.DETONATOR_DIAL_UP.get(), 0.65F, packet.direction > 0 ? 1.1F : 0.9F);
    }
}
