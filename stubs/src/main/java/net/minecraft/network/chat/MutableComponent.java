// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/** Literal text (key == null) or a translation key with arguments, plus a style and appended siblings. */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String text() { return text; }
    public String key() { return key; }
    public Object[] args() { return args; }

    @Override
    public Style m_7383_() { return style; }

    @Override
    public List<Component> m_7360_() { return siblings; }

    @Override
    public String contentsString() {
        if (key == null) return text;
        String format = Language.m_128107_().m_6834_(key);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        for (int i = 0; i < format.length(); i++) {
            char ch = format.charAt(i);
            if (ch != '%' || i + 1 >= format.length()) {
                sb.append(ch);
                continue;
            }
            char n = format.charAt(i + 1);
            if (n == '%') {
                sb.append('%');
                i++;
            } else if (n == 's') {
                sb.append(arg(next++));
                i++;
            } else {
                int j = i + 1;
                while (j < format.length() && Character.isDigit(format.charAt(j))) j++;
                if (j > i + 1 && j + 2 < format.length() + 1 && format.startsWith("$s", j)) {
                    sb.append(arg(Integer.parseInt(format.substring(i + 1, j)) - 1));
                    i = j + 1;
                } else {
                    // Any other %-sequence is copied as text here; Minecraft treats it as a format
                    // error and shows the translation key instead.
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }

    private String arg(int i) {
        // An index outside args gives an empty string here; Minecraft treats it as a format error
        // and shows the whole translation key instead.
        if (i < 0 || i >= args.length) return "";
        Object a = args[i];
        return a instanceof Component c ? c.getString() : String.valueOf(a);
    }

    @Override
    public MutableComponent m_6879_() {
        return new MutableComponent(text, key, args).m_6270_(style);
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent c = m_6879_();
        siblings.forEach(s -> c.m_7220_(s.m_6881_()));
        return c;
    }

    public MutableComponent m_6270_(Style s) {
        this.style = s;
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130948_(Style s) { return m_6270_(s.m_131146_(style)); }

    public MutableComponent m_130938_(UnaryOperator<Style> op) { return m_6270_(op.apply(style)); }

    public MutableComponent m_130940_(ChatFormatting f) { return m_6270_(style.m_131140_(f)); }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }

    @Override
    public String toString() { return getString(); }
}
