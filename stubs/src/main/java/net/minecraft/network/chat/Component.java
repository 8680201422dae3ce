// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component extends com.mojang.brigadier.Message {
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }

    Style m_7383_();

    List<Component> m_7360_();

    /** This component's own text (literal, or the translation resolved through Language), without siblings. */
    String contentsString();

    MutableComponent m_6881_();

    /** Own contents without siblings, same style. */
    MutableComponent m_6879_();

    default String getString() {
        StringBuilder sb = new StringBuilder(contentsString());
        for (Component c : m_7360_()) sb.append(c.getString());
        return sb.toString();
    }

    /** JSON text format: {"text"|"translate","with", style keys, "extra"}. */
    class Serializer {
        private static final String[] FLAGS = {"bold", "italic", "underlined", "strikethrough", "obfuscated"};

        public static String m_130703_(Component c) { return toJsonTree(c).toString(); }

        public static MutableComponent m_130701_(String json) {
            return json == null ? null : fromJsonTree(JsonParser.parseString(json));
        }

        public static JsonElement toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            MutableComponent m = (MutableComponent) c;
            if (m.key() == null) {
                o.addProperty("text", m.text());
            } else {
                o.addProperty("translate", m.key());
                if (m.args().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : m.args()) {
                        if (a instanceof Component ac) with.add(toJsonTree(ac));
                        else if (a instanceof Number n) with.add(n);
                        else if (a instanceof Boolean b) with.add(b);
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            }
            Style s = c.m_7383_();
            if (s.color() != null) {
                String name = null;
                for (ChatFormatting f : ChatFormatting.values()) if (s.color().equals(f.m_126665_())) name = f.m_126666_();
                o.addProperty("color", name != null ? name : String.format("#%06X", s.color()));
            }
            for (int i = 0; i < FLAGS.length; i++) if (s.flag(i) != null) o.addProperty(FLAGS[i], s.flag(i));
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : c.m_7360_()) extra.add(toJsonTree(sib));
                o.add("extra", extra);
            }
            return o;
        }

        public static MutableComponent fromJsonTree(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            if (e.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement part : e.getAsJsonArray()) {
                    if (first == null) first = fromJsonTree(part);
                    else first.m_7220_(fromJsonTree(part));
                }
                // An empty array gives an empty literal here, unlike Minecraft, which throws a
                // JsonParseException for it.
                return first == null ? m_237119_() : first;
            }
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement a = with.get(i);
                        args[i] = a.isJsonPrimitive() ? a.getAsJsonPrimitive().isNumber() ? a.getAsNumber() : a.getAsString() : fromJsonTree(a);
                    }
                }
                c = m_237110_(o.get("translate").getAsString(), args);
            } else {
                // Any object without "translate" becomes a literal, empty if "text" is missing;
                // Minecraft also reads keybind, score, selector and nbt contents and rejects an
                // object with none of these keys.
                c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            }
            // Only color and the five flags are read; Minecraft's style also reads click and hover
            // events, insertion and font, which this stub drops.
            Style s = Style.f_131099_;
            if (o.has("color")) {
                String col = o.get("color").getAsString();
                ChatFormatting f = ChatFormatting.m_126657_(col);
                s = f != null ? s.m_131157_(f) : s.m_178520_(Integer.parseInt(col.substring(1), 16));
            }
            if (o.has("bold")) s = s.m_131136_(o.get("bold").getAsBoolean());
            if (o.has("italic")) s = s.m_131155_(o.get("italic").getAsBoolean());
            if (o.has("underlined")) s = s.m_131162_(o.get("underlined").getAsBoolean());
            if (o.has("strikethrough")) s = s.m_178522_(o.get("strikethrough").getAsBoolean());
            if (o.has("obfuscated")) s = s.m_178524_(o.get("obfuscated").getAsBoolean());
            c.m_6270_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(fromJsonTree(x));
            return c;
        }
    }
}
