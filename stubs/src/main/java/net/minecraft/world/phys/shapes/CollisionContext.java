// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who asks for a collision shape (null entity for the empty context). */
public interface CollisionContext {
    Entity getEntity();

    static CollisionContext m_82749_() { return () -> null; }

    static CollisionContext m_82750_(Entity entity) { return () -> entity; }
}
