// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.api.render;

import net.minecraft.resources.ResourceLocation;

public class EmiTexture {
    public static final ResourceLocation WIDGETS = new ResourceLocation("emi", "textures/gui/widgets.png");
    public static final EmiTexture EMPTY_ARROW = new EmiTexture(WIDGETS, 44, 0, 24, 17);

    public final ResourceLocation texture;
    public final int u;
    public final int v;
    public final int width;
    public final int height;

    public EmiTexture(ResourceLocation texture, int u, int v, int width, int height) {
        this.texture = texture;
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
    }
}
