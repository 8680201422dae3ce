// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;

public class TextureWidget extends Widget {
    public TextureWidget(EmiTexture texture, int x, int y) {
        super(x, y);
    }
}
