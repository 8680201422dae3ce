/*
 * Sends one player's masked flag as a packet: encode writes the UUID then the boolean, decode
 * reads them back, and handle stores them in client state.
 */
package org.bridatro.powderedup.common.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.bridatro.powderedup.client.ShiestyClientState;

public record SyncShiestyStatePacket(UUID playerId, boolean masked) {

	public static void encode(SyncShiestyStatePacket packet, FriendlyByteBuf buffer) {
		buffer.m_130077_(packet.playerId());
		buffer.writeBoolean(packet.masked());
	}

	public static SyncShiestyStatePacket decode(FriendlyByteBuf buffer) {
		// Reads fields in the order encode writes them; changing either order alone would misread
		// the buffer.
		return new SyncShiestyStatePacket(buffer.m_130259_(), buffer.readBoolean());
	}

	public static void handle(SyncShiestyStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		// Runs only on the client; the nested supplier keeps ShiestyClientState from loading on a
		// server.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ShiestyClientState.set(packet.playerId(), packet.masked()));
	}
}
