// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.api;

import net.minecraft.world.entity.player.Player;

/**
 * What the viewer looks at; T is the looked-at object.
 */
public interface Accessor<T> {
    Player getPlayer();
}
