/*
 * Draws the mod's GUI primitives straight into a GuiGraphics with no state of its own: a
 * nine-slice textured panel, a bevelled inset box and a progress bar built on that inset. bar
 * calls inset for its frame and then paints the fill, with brighten giving the fill a lighter top
 * row.
 */
package org.bridatro.powderedup.client.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class PowderedUpGuiStyle {
	public static final int TEXT = 0x404040;
	public static final int TEXT_MUTED = 0x707070;
	private static final int LIGHT = 0xFFFFFFFF;
	private static final int SLOT_DARK = 0xFF373737;
	private static final ResourceLocation PANEL_TEXTURE = ResourceLocation
			.m_135820_("powderedup:textures/gui/mc_gui_nine_slice.png");
	private static final int PANEL_TEXTURE_SIZE = 15;
	private static final int PANEL_CORNER = 4;

	private PowderedUpGuiStyle() {
	}

	public static void panel(GuiGraphics graphics, int x, int y, int width, int height) {
		int corner = PANEL_CORNER;
		int textureSize = PANEL_TEXTURE_SIZE;
		// The middle strip of the 15-pixel texture is 15 - 2*4 = 7 pixels, and it gets stretched
		// over the edges and centre.
		int textureMiddle = textureSize - 2 * corner;
		// Clamped at zero, so a panel narrower than 8 pixels draws only its four corners, which
		// then overlap.
		int innerWidth = Math.max(0, width - 2 * corner);
		int innerHeight = Math.max(0, height - 2 * corner);
		// Blend is on for every draw, so the texture's alpha is honoured, and turned off again at
		// the end.
		RenderSystem.enableBlend();
		// Nine-slice: corners first, then stretched edges, then the stretched center
		graphics.m_280411_(PANEL_TEXTURE, x, y, corner, corner, 0.0F, 0.0F, corner, corner, textureSize, textureSize);
		// Each corner copies a 4x4 source square at the matching texture corner, for example u =
		// 15 - 4 = 11 on the right side.
		graphics.m_280411_(PANEL_TEXTURE, x + width - corner, y, corner, corner, textureSize - corner, 0.0F, corner,
				corner, textureSize, textureSize);
		graphics.m_280411_(PANEL_TEXTURE, x, y + height - corner, corner, corner, 0.0F, textureSize - corner, corner,
				corner, textureSize, textureSize);
		graphics.m_280411_(PANEL_TEXTURE, x + width - corner, y + height - corner, corner, corner, textureSize - corner,
				textureSize - corner, corner, corner, textureSize, textureSize);
		// The edge strips draw only when there is room between the corners; a 10-wide panel gives
		// a 2-pixel stretch of the 7-pixel middle.
		if (innerWidth > 0) {
			graphics.m_280411_(PANEL_TEXTURE, x + corner, y, innerWidth, corner, corner, 0.0F, textureMiddle, corner,
					textureSize, textureSize);
			graphics.m_280411_(PANEL_TEXTURE, x + corner, y + height - corner, innerWidth, corner, corner,
					textureSize - corner, textureMiddle, corner, textureSize, textureSize);
		}
		if (innerHeight > 0) {
			graphics.m_280411_(PANEL_TEXTURE, x, y + corner, corner, innerHeight, 0.0F, corner, corner, textureMiddle,
					textureSize, textureSize);
			graphics.m_280411_(PANEL_TEXTURE, x + width - corner, y + corner, corner, innerHeight, textureSize - corner,
					corner, corner, textureMiddle, textureSize, textureSize);
		}
		if (innerWidth > 0 && innerHeight > 0) {
			graphics.m_280411_(PANEL_TEXTURE, x + corner, y + corner, innerWidth, innerHeight, corner, corner,
					textureMiddle, textureMiddle, textureSize, textureSize);
		}
		RenderSystem.disableBlend();
	}

	/**
	 * The three overlapping fills leave a 1-pixel dark line at top and left and a 1-pixel light
	 * line at right and bottom, around innerColor.
	 */
	public static void inset(GuiGraphics graphics, int x, int y, int width, int height, int innerColor) {
		graphics.m_280509_(x, y, x + width, y + height, SLOT_DARK);
		graphics.m_280509_(x + 1, y + 1, x + width, y + height, LIGHT);
		graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, innerColor);
	}

	public static void bar(GuiGraphics graphics, int x, int y, int width, int height, float fraction,
			int fillColor) {
		inset(graphics, x, y, width, height, 0xFF2B2B2B);
		// The fill spans the width inside the 1-pixel frame, with the fraction clamped to 0..1:
		// width 52 and fraction 0.5 give round(50 * 0.5) = 25 pixels, and 1.7 gives the full 50.
		int fillWidth = Math.round((width - 2) * Mth.m_14036_(fraction, 0.0F, 1.0F));
		if (fillWidth <= 0) {
			return;
		}
		graphics.m_280509_(x + 1, y + 1, x + 1 + fillWidth, y + height - 1, fillColor);
		// A one-pixel highlight row along the top of the fill.
		graphics.m_280509_(x + 1, y + 1, x + 1 + fillWidth, y + 2, brighten(fillColor));
	}

	private static int brighten(int argb) {
		// Each colour channel gains 60, capped at 255, and alpha is kept: 0xFF20A040 becomes
		// 0xFF5CDC7C.
		int red = Math.min(255, ((argb >> 16) & 0xFF) + 60);
		int green = Math.min(255, ((argb >> 8) & 0xFF) + 60);
		int blue = Math.min(255, (argb & 0xFF) + 60);
		return (argb & 0xFF000000) | (red << 16) | (green << 8) | blue;
	}
}
