/*
 * Builds tooltip text that hides a translated summary behind the Shift key and wraps text to a
 * width limit. appendShiftSummary adds a hold-Shift prompt and, only while Shift is held, a blank
 * line and the wrapped summary. cutTextComponent packs words into rows and treats each underscore
 * as a switch between two styles. Text width and Shift state come through ClientAccess only on the
 * client; elsewhere width is six per character and Shift counts as not held.
 */
package org.bridatro.powderedup.common.item;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ShiftTooltipHelper {
    /**
     * Measured in the units measureWidth returns: font width on the client, or six per character
     * elsewhere, which gives about 33 characters per row.
     */
    public static final int MAX_WIDTH_PER_LINE = 200;

    private static final String HOLD_SHIFT_KEY = "tooltip.powderedup.hold_shift";

    private ShiftTooltipHelper() {
    }

    public static void appendShiftSummary(String summaryKey, List<Component> tooltipComponents) {
        // Stopping here keeps the prompt from appearing when there is no usable summary behind it.
        if (summaryKey == null || summaryKey.isBlank() || !hasTranslation(summaryKey)) {
            return;
        }

        // Shift is read once, so the prompt colour and whether the summary is expanded always
        // agree within one build.
        boolean shiftDown = isShiftDown();
        tooltipComponents.add(holdShift(shiftDown));
        if (shiftDown) {
            tooltipComponents.add(Component.m_237119_());
            tooltipComponents.addAll(cutTextComponent(
                    Component.m_237115_(summaryKey),
                    styleFromColor(ChatFormatting.GRAY),
                    styleFromColor(ChatFormatting.WHITE)
            ));
        }
    }

    public static MutableComponent holdShift() {
        return holdShift(isShiftDown());
    }

    public static MutableComponent holdShift(boolean shiftDown) {
        ChatFormatting keyColor = shiftDown ? ChatFormatting.WHITE : ChatFormatting.GRAY;
        return Component.m_237110_(HOLD_SHIFT_KEY, Component.m_237113_("Shift").m_130940_(keyColor))
                .m_130940_(ChatFormatting.DARK_GRAY);
    }

    public static Style styleFromColor(ChatFormatting color) {
        return Style.f_131099_.m_131157_(color);
    }

    public static Style styleFromColor(int hex) {
        return Style.f_131099_.m_178520_(hex);
    }

    /**
     * Cuts a plain text string into wrapped tooltip components.
     * Uses {@code _} markers as toggles for secondary styling.
     */
    public static List<Component> cutStringTextComponent(String text, Style primaryStyle, Style highlightStyle) {
        return cutTextComponent(Component.m_237113_(text), primaryStyle, highlightStyle, 0);
    }

    public static List<Component> cutTextComponent(Component component, Style primaryStyle, Style highlightStyle) {
        return cutTextComponent(component, primaryStyle, highlightStyle, 0);
    }

    /**
     * Wraps greedily. A word that would push the row past MAX_WIDTH_PER_LINE starts a new row, but
     * only if the current row already has width, so a word wider than the limit gets a row to
     * itself and is never split. Underscores are left out of the width because they are not drawn.
     * Example off the client: with two 20-character words of width 120 each, the second gives 240
     * > 200 and starts row two.
     */
    public static List<Component> cutTextComponent(Component component, Style primaryStyle, Style highlightStyle, int indent) {
        String text = component.getString();
        List<String> words = splitWords(text);

        List<String> lines = new LinkedList<>();
        StringBuilder rowBuilder = new StringBuilder();
        int rowWidth = 0;

        for (String word : words) {
            int wordWidth = measureWidth(word.replace("_", ""));

            if (rowWidth + wordWidth > MAX_WIDTH_PER_LINE && rowWidth > 0) {
                lines.add(rowBuilder.toString());
                rowBuilder = new StringBuilder();
                rowWidth = 0;
            }

            rowBuilder.append(word);
            rowWidth += wordWidth;
        }

        // A row made only of underscores has width 0, so the builder is checked as well. Empty
        // input adds no row at all.
        if (rowWidth > 0 || !rowBuilder.isEmpty()) {
            lines.add(rowBuilder.toString());
        }

        // Empty text still returns one line holding just the indent. A negative indent is clamped
        // to zero.
        if (lines.isEmpty()) {
            return List.of(Component.m_237113_(" ".repeat(Math.max(0, indent))).m_130948_(primaryStyle));
        }

        MutableComponent indentComponent = Component.m_237113_(" ".repeat(Math.max(0, indent))).m_130948_(primaryStyle);
        List<Component> formattedLines = new ArrayList<>(lines.size());
        // The flag lives outside the row loop, so a span opened on one row carries on to the next.
        // Example: rows "a _b " and "c_ d" style b and c with highlightStyle.
        boolean highlighted = false;

        for (String line : lines) {
            MutableComponent lineComponent = indentComponent.m_6881_();
            // The -1 limit keeps trailing empty segments, so an underscore at the end of a row
            // still toggles: "b_" splits into "b" and "".
            String[] segments = line.split("_", -1);

            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                if (!segment.isEmpty()) {
                    lineComponent.m_7220_(Component.m_237113_(segment).m_130948_(highlighted ? highlightStyle : primaryStyle));
                }

                if (i < segments.length - 1) {
                    highlighted = !highlighted;
                }
            }

            formattedLines.add(lineComponent);
        }

        return formattedLines;
    }

    private static List<String> splitWords(String input) {
        List<String> words = new LinkedList<>();
        // Each piece runs from one break opportunity to the next, so it keeps its trailing space,
        // and joining the pieces rebuilds the input exactly.
        BreakIterator iterator = BreakIterator.getLineInstance(Locale.getDefault());
        iterator.setText(input);

        int start = iterator.first();
        for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
            words.add(input.substring(start, end));
        }
        return words;
    }

    private static int measureWidth(String text) {
        // ClientAccess is reached only after this check, which keeps the Minecraft and Font calls
        // off server-side paths.
        if (FMLEnvironment.dist.isClient()) {
            return ClientAccess.measureWidth(text);
        }
        return text.length() * 6;
    }

    private static boolean isShiftDown() {
        return FMLEnvironment.dist.isClient() && ClientAccess.isShiftDown();
    }

    private static final class ClientAccess {
        static int measureWidth(String text) {
            // Falls back to six per character while no client instance or font is available.
            Font font = Minecraft.m_91087_() != null ? Minecraft.m_91087_().f_91062_ : null;
            return font != null ? font.m_92895_(text) : text.length() * 6;
        }

        static boolean isShiftDown() {
            return Screen.m_96638_();
        }
    }

    private static boolean hasTranslation(String key) {
        return Language.m_128107_().m_6722_(key);
    }
}
