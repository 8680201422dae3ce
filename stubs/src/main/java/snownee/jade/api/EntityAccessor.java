// Stand-in for Jade (not served by any registry here), written from the mod's calls.
package snownee.jade.api;

import net.minecraft.world.entity.Entity;

public interface EntityAccessor extends Accessor<Entity> {
    Entity getEntity();
}
