// Stand-in for JEI (not served by any registry here), written from the mod's calls.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}
