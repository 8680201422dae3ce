package org.bridatro.powderedup.common.shiesty;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.bridatro.powderedup.mixin.PlayerInfoUpdatePacketAccessor;

/**
 * Handles tab-list and chat secrecy for players wearing the Shiesty mask. While the mask is
 * worn the player's tab-list name is replaced by a masked stand-in, the player is sent to
 * clients as unlisted, and their profile name is replaced in chat messages.
 */
@Mod.EventBusSubscriber(modid = "powderedup", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ShiestyEventHandler {
    /**
     * Holds static event handlers only and is never instantiated.
     */
    private ShiestyEventHandler() {
    }

    /** Replaces a masked player's tab-list display name with their masked stand-in. */
    @SuppressWarnings("unused")  // reached via Forge event reflection
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onTabListNameFormat(PlayerEvent.TabListNameFormat event) {
        // LOWEST priority makes this run after other handlers of the event, so the masked name is
        // the one that sticks.
        if (ShiestyMask.isWearingShiesty(event.getEntity())) {
            event.setDisplayName(ShiestyMask.maskedName(event.getEntity()));
        }
    }

    /** Replaces the names of all mask-wearing players in chat messages. */
    @SuppressWarnings("unused")  // reached via Forge event reflection
    @SubscribeEvent
    public static void onServerChat(ServerChatEvent event) {
        ServerPlayer sender = event.getPlayer();
        // maskWearerNames walks this sender's server player list, so a sender without a server
        // returns early.
        if (sender == null || sender.m_20194_() == null) {
            return;
        }
        Component rewritten = maskWearerNames(event.getMessage(), sender);
        // maskWearerNames returns the same instance when nothing matched, so an untouched message
        // keeps its original component and styling.
        if (rewritten != event.getMessage()) {
            event.setMessage(rewritten);
        }
    }

    /**
     * When a player equips or unequips the Shiesty mask, refreshes their tab-list name and
     * broadcasts a player-info update to every client with the {@code listed} flag set to
     * whether the mask is now off.
     */
    @SuppressWarnings("unused")  // reached via Forge event reflection
    @SubscribeEvent
    public static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getSlot() != EquipmentSlot.HEAD) {
            return;
        }
        // Only a change between masked and unmasked matters; swapping other items, or one mask for
        // another, sends nothing.
        boolean wasShiesty = ShiestyMask.isShiesty(event.getFrom());
        boolean nowShiesty  = ShiestyMask.isShiesty(event.getTo());
        if (wasShiesty == nowShiesty) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        if (server == null) {
            return;
        }
        // The display name has to reflect the mask state
        player.refreshTabListName();
        // List or unlist the player on every client
        server.m_6846_().m_11268_(buildListedPacket(player, !nowShiesty));
    }

    /**
     * Sends a joining player the unlisted state of everyone already masked, and unlists the
     * joiner everywhere if they are wearing the mask themselves.
     */
    @SuppressWarnings("unused")  // reached via Forge event reflection
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer joiner)) {
            return;
        }
        MinecraftServer server = joiner.m_20194_();
        if (server == null) {
            return;
        }
        // Tell the joiner about every other masked player
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            // The joiner is skipped here because a masked joiner is handled below for everyone,
            // themselves included.
            if (other != joiner && ShiestyMask.isWearingShiesty(other)) {
                joiner.f_8906_.m_9829_(buildListedPacket(other, false));
            }
        }
        // Unlist a masked joiner for everyone
        if (ShiestyMask.isWearingShiesty(joiner)) {
            // Refreshing first means the display-name entry copied into the packet carries the
            // masked name.
            joiner.refreshTabListName();
            server.m_6846_().m_11268_(buildListedPacket(joiner, false));
        }
    }

    /**
     * Builds a player-info update packet (listed flag and display name) for {@code player},
     * with the listed flag forced to {@code listed}.
     */
    private static ClientboundPlayerInfoUpdatePacket buildListedPacket(ServerPlayer player, boolean listed) {
        // Only the listed flag and display name are sent, so other entry fields are carried along
        // and not applied.
        EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions = EnumSet.of(
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME
        );
        ClientboundPlayerInfoUpdatePacket packet = new ClientboundPlayerInfoUpdatePacket(actions, List.of(player));
        // The packet was built for exactly one player, so it holds exactly one entry.
        ClientboundPlayerInfoUpdatePacket.Entry original = packet.m_246778_().get(0);
        // Every field is copied in order except the third, the listed flag; this relies on the
        // constructor's field order.
        ClientboundPlayerInfoUpdatePacket.Entry patched = new ClientboundPlayerInfoUpdatePacket.Entry(
                original.f_244142_(),
                original.f_243688_(),
                listed,
                original.f_244322_(),
                original.f_244162_(),
                original.f_244512_(),
                original.f_244153_()
        );
        ((PlayerInfoUpdatePacketAccessor) (Object) packet).powderedup$setEntries(List.of(patched));
        return packet;
    }

    /**
     * Replaces every online mask wearer's profile name in the message text with their masked
     * stand-in. Returns the original component when nothing changed, otherwise a plain literal.
     */
    private static Component maskWearerNames(Component original, ServerPlayer sender) {
        String text = original.getString();
        String rewritten = text;
        // Every online wearer is checked, the sender included.
        for (ServerPlayer candidate : sender.m_20194_().m_6846_().m_11314_()) {
            if (!ShiestyMask.isWearingShiesty(candidate)) { continue; }
            String profileName = candidate.m_36316_().getName();
            String mask = ShiestyMask.maskedNameString(candidate);
            // An empty name would make replace insert the mask between every character, and a name
            // equal to its mask would change nothing.
            if (profileName == null || profileName.isEmpty() || profileName.equals(mask)) { continue; }
            // Replacements run one after another, so a later wearer's name can match inside mask
            // text inserted earlier.
            rewritten = rewritten.replace(profileName, mask);
        }
        // A rewritten message becomes a plain literal and loses the original styling.
        return rewritten.equals(text) ? original : Component.m_237113_(rewritten);
    }
}
