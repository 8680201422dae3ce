// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.ItemDisplayContext;

/** Display transforms by their JSON key (gui, head, thirdperson_righthand, ...). */
public class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms(Map.of());

    private final Map<String, ItemTransform> byKey;

    public ItemTransforms(Map<String, ItemTransform> byKey) {
        this.byKey = byKey;
    }

    public ItemTransform m_269404_(ItemDisplayContext context) {
        String key = context.name().toLowerCase(Locale.ROOT).replace("_person", "person").replace("_hand", "hand");
        ItemTransform transform = byKey.get(key);
        if (transform == null && key.endsWith("lefthand")) {
            transform = byKey.get(key.replace("lefthand", "righthand"));
        }
        return transform != null ? transform : ItemTransform.NO_TRANSFORM;
    }
}
