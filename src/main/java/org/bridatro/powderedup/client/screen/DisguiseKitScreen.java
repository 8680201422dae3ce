/*
 * Lets the player pick one of the disguise targets listed for a kit, choose a mode and send the
 * choice to the server. The arrow buttons and the mouse wheel move selectedIndex through the
 * entries with wrap-around, and the mode buttons set mode. Each change calls updatePreview and/or
 * updateButtons, so the preview model, the gold marker on the chosen mode and the activate
 * button's enabled state follow the selection. The preview's skin comes from the tab list, the
 * entry's texture data or an async skin request. Activating sends an ActivateDisguisePacket and
 * closes the screen.
 */
package org.bridatro.powderedup.client.screen;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.mojang.authlib.properties.Property;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.bridatro.powderedup.common.disguise.DisguiseMode;
import org.bridatro.powderedup.common.item.DisguiseKitItem;
import org.bridatro.powderedup.common.network.ActivateDisguisePacket;
import org.bridatro.powderedup.common.network.ModNetworking;
import org.bridatro.powderedup.common.network.OpenDisguiseKitPacket;

public final class DisguiseKitScreen extends Screen {

    /**
     * Panel size is in GUI pixels; the left PREVIEW_WIDTH columns hold the preview and charge bar,
     * and the rest holds the mode and action buttons.
     */
    private static final int PANEL_WIDTH = 340;
    private static final int PANEL_HEIGHT = 216;
    private static final int PREVIEW_WIDTH = 160;

    private final UUID kitId;
    /**
     * Stored as an immutable copy that must hold at least one entry: selectedEntry reads by index
     * and cycleTarget takes a modulo by the size, and both throw on an empty list.
     */
    private final List<OpenDisguiseKitPacket.Entry> entries;
    private int selectedIndex;
    /**
     * init leaves this and selectedIndex untouched, so rebuilding the widgets keeps the chosen
     * mode and target.
     */
    private DisguiseMode mode = DisguiseMode.NAME;

    private Button previousButton;
    private Button nextButton;
    private Button nameButton;
    private Button skinButton;
    private Button bothButton;
    private Button activateButton;
    private Button cancelButton;
    private DisguisePreviewPlayer previewPlayer;

    public DisguiseKitScreen(UUID kitId, List<OpenDisguiseKitPacket.Entry> entries) {
        super(Component.m_237115_("screen.powderedup.disguise_kit"));
        this.kitId = kitId;
        this.entries = List.copyOf(entries);
    }

    @Override
    protected void m_7856_() {
        int left = this.panelLeft();
        int top = this.panelTop();
        // Controls start 20 pixels right of the preview column and are 140 wide (340 - 160 - 40).
        // On a 480-wide screen the panel's left edge is 70, so the controls start at x 250.
        int controlsX = left + PREVIEW_WIDTH + 20;
        int controlWidth = PANEL_WIDTH - PREVIEW_WIDTH - 40;

        this.previousButton = this.m_142416_(Button
                .m_253074_(Component.m_237113_("<"), button -> this.cycleTarget(-1))
                .m_252987_(left + 16, top + 32, 24, 20).m_253136_());
        this.nextButton = this.m_142416_(Button
                .m_253074_(Component.m_237113_(">"), button -> this.cycleTarget(1))
                .m_252987_(left + PREVIEW_WIDTH - 40, top + 32, 24, 20).m_253136_());

        this.nameButton = this.m_142416_(this.modeButton(DisguiseMode.NAME, controlsX, top + 53, controlWidth));
        this.skinButton = this.m_142416_(this.modeButton(DisguiseMode.SKIN, controlsX, top + 78, controlWidth));
        this.bothButton = this.m_142416_(this.modeButton(DisguiseMode.BOTH, controlsX, top + 103, controlWidth));

        this.activateButton = this.m_142416_(Button
                .m_253074_(Component.m_237115_("screen.powderedup.disguise_kit.activate"), button -> this.activate())
                .m_252987_(controlsX, top + 155, controlWidth, 20).m_253136_());
        this.cancelButton = this.m_142416_(Button
                .m_253074_(Component.m_237115_("gui.cancel"), button -> this.m_7379_())
                .m_252987_(controlsX, top + 180, controlWidth, 20).m_253136_());

        // These run after every button exists, since updateButtons returns early while
        // activateButton is still null.
        this.updatePreview();
        this.updateButtons();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        int left = this.panelLeft();
        int top = this.panelTop();
        PowderedUpGuiStyle.panel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT);
        this.drawCenteredStringWithoutShadow(graphics, this.f_96539_, this.f_96543_ / 2, top + 9, PowderedUpGuiStyle.TEXT);
        this.renderIdentityPreview(graphics, mouseX, mouseY, left, top);
        this.renderControlsText(graphics, left, top);

        // Widgets are drawn after the panel so they sit on it, and the tooltip is drawn last so it
        // covers both.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.renderContextTooltip(graphics, mouseX, mouseY, left, top);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scrollAmount) {
        // Scrolling up (a positive amount) moves to the previous entry and scrolling down to the
        // next; returning true consumes the event.
        this.cycleTarget(scrollAmount > 0 ? -1 : 1);
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    private record MutableModeLabel(String translationKey, boolean selected) {
        Component component() {
            Component label = Component.m_237115_(this.translationKey);
            if (!this.selected) return label;
            return Component.m_237113_("▶ ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(label.m_6881_().m_130940_(ChatFormatting.GOLD));
        }
    }

    private Button modeButton(DisguiseMode buttonMode, int x, int y, int width) {
        // A mode click only relabels the buttons and re-checks the activate button; the preview
        // doesn't depend on mode, so it isn't rebuilt.
        return Button.m_253074_(modeLabel(buttonMode), button -> {
            mode = buttonMode;
            updateButtons();
        }).m_252987_(x, y, width, 20).m_253136_();
    }

    private void cycleTarget(int direction) {
        // floorMod keeps the index in range both ways: with 3 entries, 0 - 1 gives 2 and 2 + 1
        // gives 0.
        selectedIndex = Math.floorMod(selectedIndex + direction, entries.size());
        updatePreview();
        updateButtons();
    }

    private void activate() {
        OpenDisguiseKitPacket.Entry entry = selectedEntry();
        // The packet carries the kit id, the selected target's id and the current mode, and the
        // screen closes at once without waiting for a reply.
        ModNetworking.CHANNEL.sendToServer(new ActivateDisguisePacket(kitId, entry.playerId(), mode));
        this.m_7379_();
    }

    private void updateButtons() {
        if (activateButton == null) return;
        nameButton.m_93666_(modeLabel(DisguiseMode.NAME));
        skinButton.m_93666_(modeLabel(DisguiseMode.SKIN));
        bothButton.m_93666_(modeLabel(DisguiseMode.BOTH));
        // Activate is enabled only when the selected target's charge meets the chosen mode's
        // requirement; the same test drives the red requirement line in renderControlsText.
        activateButton.f_93623_ = selectedEntry().charge() >= mode.requiredCharge();
    }

    private Component modeLabel(DisguiseMode buttonMode) {
        // The key is built from the enum name, so BOTH gives
        // screen.powderedup.disguise_kit.mode.both. The selected mode gets a gold arrow prefix and
        // gold text.
        Component label = Component.m_237115_("screen.powderedup.disguise_kit.mode." + buttonMode.name().toLowerCase());
        if (buttonMode == mode) {
            return Component.m_237113_("▶ ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(label.m_6881_().m_130940_(ChatFormatting.GOLD));
        }
        return label;
    }

    private void updatePreview() {
        // Without a client or a level no preview player can be built. renderIdentityPreview then
        // skips the model but still draws the name and the charge bar.
        if (this.f_96541_ == null || this.f_96541_.f_91073_ == null) {
            previewPlayer = null;
            return;
        }
        OpenDisguiseKitPacket.Entry entry = this.selectedEntry();
        GameProfile profile = new GameProfile(entry.playerId(), entry.name());
        // The skin and model start as the defaults derived from the target's UUID and are replaced
        // below when better data exists.
        ResourceLocation skin = DefaultPlayerSkin.m_118627_(entry.playerId());
        String model = DefaultPlayerSkin.m_118629_(entry.playerId());

        PlayerInfo playerInfo = this.f_96541_.m_91403_() == null
                ? null
                : this.f_96541_.m_91403_().m_104949_(entry.playerId());
        // A target in the tab list supplies its loaded skin and model directly. Otherwise the
        // entry's texture value is attached as a textures property, with an empty signature passed
        // as null, and the skin manager resolves the skin and the slim or default model from it.
        if (playerInfo != null) {
            skin = playerInfo.m_105337_();
            model = playerInfo.m_105336_();
        } else if (!entry.textureValue().isEmpty()) {
            profile.getProperties().put("textures", new Property(
                    "textures",
                    entry.textureValue(),
                    entry.textureSignature().isEmpty() ? null : entry.textureSignature()));
            MinecraftProfileTexture texture = this.f_96541_.m_91109_().m_118815_(profile)
                    .get(MinecraftProfileTexture.Type.SKIN);
            if (texture != null && "slim".equals(texture.getMetadata("model"))) {
                model = "slim";
            }
            skin = this.f_96541_.m_91109_().m_240306_(profile);
        }

        previewPlayer = new DisguisePreviewPlayer(this.f_96541_.f_91073_, profile, skin, model);
        // With neither tab-list info nor texture data, the preview starts on the default skin and
        // the async request may swap in the real one later.
        if (playerInfo == null && entry.textureValue().isEmpty()) {
            this.requestOfflineSkin(profile, entry.playerId());
        }
    }

    private void requestOfflineSkin(GameProfile profile, UUID expectedTargetId) {
        this.f_96541_.m_91109_().m_118817_(profile, (type, location, texture) -> {
            DisguisePreviewPlayer player = previewPlayer;
            // The callback can arrive after the user has moved on. It ignores non-skin textures, a
            // missing preview and any result for a target that is no longer selected, so one
            // target's skin never lands on another.
            if (type != MinecraftProfileTexture.Type.SKIN || player == null
                    || !this.selectedEntry().playerId().equals(expectedTargetId)) return;
            player.setPreviewSkin(location, "slim".equals(texture.getMetadata("model")) ? "slim" : "default");
        }, true);
    }

    private void renderIdentityPreview(GuiGraphics graphics, int mouseX, int mouseY, int left, int top) {
        OpenDisguiseKitPacket.Entry entry = this.selectedEntry();
        int previewCenterX = left + PREVIEW_WIDTH / 2;
        int previewBottomY = top + 172;
        // This inset rectangle is the same area that renderContextTooltip tests for the preview
        // tooltip.
        PowderedUpGuiStyle.inset(graphics, left + 25, top + 56, 110, 125, 0xFF252525);

        this.drawCenteredStringWithoutShadow(graphics, Component.m_237113_(entry.name())
                .m_130940_(ChatFormatting.GOLD), previewCenterX, top + 38, 0xFFFFFF);
        if (previewPlayer != null) {
            // The model stands with its feet at top + 172, at scale 52. It is given the mouse's
            // offset from (previewCenterX, top + 88), so it turns toward the cursor.
            InventoryScreen.m_274545_(graphics, previewCenterX, previewBottomY, 52,
                    previewCenterX - mouseX, top + 88 - mouseY, previewPlayer);
        }

        int barX = left + 20;
        int barY = top + 187;
        int barWidth = 120;
        // The bar fills by charge as a fraction of MAX_CHARGE. The percentage text below uses
        // integer division, so a charge of 2 out of 3 reads 66.
        PowderedUpGuiStyle.bar(graphics, barX, barY, barWidth, 8,
                this.selectedEntry().charge() / (float) DisguiseKitItem.MAX_CHARGE,
                chargeColor(this.selectedEntry().charge()));
        this.drawCenteredStringWithoutShadow(graphics, Component.m_237110_("screen.powderedup.disguise_kit.charge",
                entry.charge() * 100 / DisguiseKitItem.MAX_CHARGE), previewCenterX, top + 199, PowderedUpGuiStyle.TEXT);
    }

    private void renderControlsText(GuiGraphics graphics, int left, int top) {
        // This is the centre of the right column: left + 160 + 180 / 2, i.e. left + 250.
        int centerX = left + PREVIEW_WIDTH + (PANEL_WIDTH - PREVIEW_WIDTH) / 2;
        this.drawCenteredStringWithoutShadow(graphics, Component.m_237115_("screen.powderedup.disguise_kit.choose_mode"),
                centerX, top + 35, PowderedUpGuiStyle.TEXT);
        // Ticks are divided by 20 per second with truncation, so 130 ticks shows 6 seconds.
        int seconds = DisguiseKitItem.durationForCharge(this.selectedEntry().charge()) / 20;
        this.drawCenteredStringWithoutShadow(graphics, Component.m_237110_("screen.powderedup.disguise_kit.duration", seconds),
                centerX, top + 132, PowderedUpGuiStyle.TEXT_MUTED);

        // The requirement line shows in red only while the chosen mode is out of reach, matching
        // the disabled activate button.
        if (this.selectedEntry().charge() < mode.requiredCharge()) {
            this.drawCenteredStringWithoutShadow(graphics, Component.m_237110_("screen.powderedup.disguise_kit.requires",
                    mode.requiredCharge() * 100 / DisguiseKitItem.MAX_CHARGE), centerX, top + 143, 0xFF7777);
        }
    }

    private void renderContextTooltip(GuiGraphics graphics, int mouseX, int mouseY, int left, int top) {
        // Checks run in order and the first hit wins, so at most one tooltip is drawn per frame.
        if (previousButton.m_5953_(mouseX, mouseY)) {
            graphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.powderedup.disguise_kit.previous"), mouseX, mouseY);
        } else if (nextButton.m_5953_(mouseX, mouseY)) {
            graphics.m_280557_(this.f_96547_, Component.m_237115_("tooltip.powderedup.disguise_kit.next"), mouseX, mouseY);
        } else if (nameButton.m_5953_(mouseX, mouseY)) {
            this.renderModeTooltip(graphics, mouseX, mouseY, DisguiseMode.NAME);
        } else if (skinButton.m_5953_(mouseX, mouseY)) {
            this.renderModeTooltip(graphics, mouseX, mouseY, DisguiseMode.SKIN);
        } else if (bothButton.m_5953_(mouseX, mouseY)) {
            this.renderModeTooltip(graphics, mouseX, mouseY, DisguiseMode.BOTH);
        } else if (activateButton.m_5953_(mouseX, mouseY)) {
            graphics.m_280666_(this.f_96547_, List.of(
                    Component.m_237115_("tooltip.powderedup.disguise_kit.apply"),
                    Component.m_237115_("tooltip.powderedup.disguise_kit.damage").m_130940_(ChatFormatting.GRAY)), mouseX, mouseY);
        } else if (isMouseOver(mouseX, mouseY, left + 20, top + 187, 120, 20)) {
            // The charge hover area is 120 by 20 from the bar's top, taller than the 8-pixel bar,
            // so it also covers the percentage line at top + 199.
            graphics.m_280666_(this.f_96547_, List.of(
                    Component.m_237115_("tooltip.powderedup.disguise_kit.charge"),
                    Component.m_237115_("tooltip.powderedup.disguise_kit.rear_hit").m_130940_(ChatFormatting.GRAY)), mouseX, mouseY);
        } else if (isMouseOver(mouseX, mouseY, left + 25, top + 56, 110, 125)) {
            graphics.m_280557_(this.f_96547_, Component.m_237110_("tooltip.powderedup.disguise_kit.preview",
                    this.selectedEntry().name()), mouseX, mouseY);
        }
    }

    private void renderModeTooltip(GuiGraphics graphics, int mouseX, int mouseY, DisguiseMode tooltipMode) {
        graphics.m_280666_(this.f_96547_, List.of(
                Component.m_237115_("tooltip.powderedup.disguise_kit.mode." + tooltipMode.name().toLowerCase()),
                Component.m_237110_("tooltip.powderedup.disguise_kit.mode_requirement", tooltipMode.requiredCharge() * 100 / DisguiseKitItem.MAX_CHARGE)
                        .m_130940_(ChatFormatting.GRAY)), mouseX, mouseY);
    }

    private static boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Bounds are half-open: from x inclusive to x + width exclusive, and likewise for y.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private void drawCenteredStringWithoutShadow(GuiGraphics graphics, Component text, int centerX, int y, int color) {
        // The text width is halved with integer division to centre the text, and the false
        // argument turns off the drop shadow.
        graphics.m_280614_(this.f_96547_, text, centerX - this.f_96547_.m_92852_(text) / 2, y, color, false);
    }

    private static int chargeColor(int charge) {
        // Thresholds are checked from BOTH down: green when BOTH is affordable, amber when SKIN
        // is, red otherwise.
        if (charge >= DisguiseMode.BOTH.requiredCharge()) return 0xFF54C878;
        if (charge >= DisguiseMode.SKIN.requiredCharge()) return 0xFFE4B94E;
        return 0xFFE06C75;
    }

    private int panelLeft() {
        // Centres the panel horizontally; on a 480-wide screen, 240 - 170 = 70.
        return this.f_96543_ / 2 - PANEL_WIDTH / 2;
    }

    private int panelTop() {
        return this.f_96544_ / 2 - PANEL_HEIGHT / 2;
    }

    private OpenDisguiseKitPacket.Entry selectedEntry() {
        return entries.get(selectedIndex);
    }
}
