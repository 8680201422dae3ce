// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.api.stack;

import java.util.List;

public interface EmiIngredient {
    List<EmiStack> getEmiStacks();
}
