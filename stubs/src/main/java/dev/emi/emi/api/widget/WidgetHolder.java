// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;

public interface WidgetHolder {
    SlotWidget addSlot(EmiIngredient stack, int x, int y);

    TextureWidget addTexture(EmiTexture texture, int x, int y);
}
