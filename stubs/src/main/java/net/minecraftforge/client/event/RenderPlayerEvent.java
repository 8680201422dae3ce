// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

public abstract class RenderPlayerEvent extends PlayerEvent {
    private final PlayerRenderer renderer;

    /**
     * Unlike Forge's event, this one carries no pose stack, buffer source, partial tick or packed
     * light.
     */
    protected RenderPlayerEvent(Player player, PlayerRenderer renderer) {
        super(player);
        this.renderer = renderer;
    }

    public PlayerRenderer getRenderer() {
        return renderer;
    }

    @Cancelable
    public static class Pre extends RenderPlayerEvent {
        public Pre(Player player, PlayerRenderer renderer) {
            super(player, renderer);
        }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, PlayerRenderer renderer) {
            super(player, renderer);
        }
    }
}
