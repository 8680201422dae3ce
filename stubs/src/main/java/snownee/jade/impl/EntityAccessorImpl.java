// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.impl;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import snownee.jade.api.EntityAccessor;

public record EntityAccessorImpl(Player getPlayer, Entity getEntity) implements EntityAccessor {
}
