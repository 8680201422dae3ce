// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.util.valueproviders;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import net.minecraft.util.RandomSource;

/** An int drawn per use: a plain number in JSON is a constant, {"type":"minecraft:uniform",...} a range. */
public abstract class IntProvider {
    public static final Codec<IntProvider> f_146531_ = Codec.of(IntProvider::toJson, IntProvider::fromJson);

    public abstract int m_214085_(RandomSource random);

    public abstract int m_142739_();

    public abstract int m_142737_();

    private static JsonElement toJson(IntProvider p) {
        if (p.m_142739_() == p.m_142737_()) return new JsonPrimitive(p.m_142739_());
        JsonObject o = new JsonObject();
        o.addProperty("type", "minecraft:uniform");
        JsonObject value = new JsonObject();
        value.addProperty("min_inclusive", p.m_142739_());
        value.addProperty("max_inclusive", p.m_142737_());
        o.add("value", value);
        return o;
    }

    private static IntProvider fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return ConstantInt.m_146483_(json.getAsInt());
        JsonObject o = json.getAsJsonObject();
        String type = o.get("type").getAsString();
        JsonObject v = o.has("value") && o.get("value").isJsonObject() ? o.getAsJsonObject("value") : o;
        // Only constant and uniform are read here; Minecraft's int provider codec also reads types
        // such as clamped and weighted_list.
        return switch (type.replace("minecraft:", "")) {
            case "constant" -> ConstantInt.m_146483_(v.get("value").getAsInt());
            case "uniform" -> UniformInt.m_146622_(v.get("min_inclusive").getAsInt(), v.get("max_inclusive").getAsInt());
            default -> throw new IllegalArgumentException("Unknown int provider type " + type);
        };
    }
}
