// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

/** A texture's name in an atlas; no pixels are loaded, so it spans the whole 0..1 UV range. */
public class TextureAtlasSprite {
    private final ResourceLocation atlasLocation;
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation atlasLocation, ResourceLocation name) {
        this.atlasLocation = atlasLocation;
        this.name = name;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite{name='" + name + "', atlas='" + atlasLocation + "'}";
    }
}
