// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted before a projectile handles a hit; cancelling it lets the projectile pass through. */
@Cancelable
public class ProjectileImpactEvent extends EntityEvent {
    public ProjectileImpactEvent(Projectile projectile, HitResult ray) {
        super(projectile);
    }
}
