// Stand-in for JEI (not served by any registry here), written from the mod's calls.
package mezz.jei.api.gui.drawable;

public interface IDrawableBuilder {
    IDrawableBuilder setTextureSize(int width, int height);

    IDrawableBuilder trim(int top, int bottom, int left, int right);

    IDrawable build();
}
