// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/** Layer definitions by location: the player layers plus whatever RegisterLayerDefinitions adds. */
public class EntityModelSet {
    public static final ModelLayerLocation PLAYER = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
    public static final ModelLayerLocation PLAYER_SLIM = new ModelLayerLocation(new ResourceLocation("minecraft", "player_slim"), "main");

    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /**
     * The game fills this map with every vanilla layer each time resources reload; here only the
     * two player layers are present from the start.
     */
    public EntityModelSet() {
        roots.put(PLAYER, LayerDefinition.m_171565_(PlayerModel.createMesh(CubeDeformation.NONE, false), 64, 64));
        roots.put(PLAYER_SLIM, LayerDefinition.m_171565_(PlayerModel.createMesh(CubeDeformation.NONE, true), 64, 64));
    }

    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.m_171564_();
    }
}
