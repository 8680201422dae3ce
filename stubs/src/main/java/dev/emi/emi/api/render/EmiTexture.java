// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.api.render;

import net.minecraft.resources.ResourceLocation;

public class EmiTexture {
    public static final ResourceLocation WIDGETS = new ResourceLocation("emi", "textures/gui/widgets.png");
    public static final EmiTexture EMPTY_ARROW = new EmiTexture(WIDGETS, 44, 0, 24, 17);

    public EmiTexture(ResourceLocation texture, int u, int v, int width, int height) {
    }
}
