// Stand-in for Minecraft (not served by any registry here), written from the mod's calls.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/** Typed JSON reads: required ones throw JsonSyntaxException, the others fall back to a default. */
public class GsonHelper {
    private static JsonElement required(JsonObject json, String key, String expected) {
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find " + expected);
        return json.get(key);
    }

    private static boolean primitive(JsonElement e) { return e != null && e.isJsonPrimitive(); }

    public static String m_13805_(JsonElement e, String name) {
        // The message prints the element itself, where Minecraft names its JSON type.
        if (!primitive(e)) throw new JsonSyntaxException("Expected " + name + " to be a string, was " + e);
        return e.getAsString();
    }

    public static String m_13906_(JsonObject json, String key) { return m_13805_(required(json, key, "a string"), key); }

    public static String m_13851_(JsonObject json, String key, String fallback) {
        return json.has(key) ? m_13805_(json.get(key), key) : fallback;
    }

    private static boolean bool(JsonElement e, String key) {
        if (!primitive(e)) throw new JsonSyntaxException("Expected " + key + " to be a Boolean, was " + e);
        return e.getAsBoolean();
    }

    public static boolean m_13912_(JsonObject json, String key) { return bool(required(json, key, "a Boolean"), key); }

    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        return json.has(key) ? bool(json.get(key), key) : fallback;
    }

    private static Number number(JsonElement e, String key) {
        if (!primitive(e) || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + key + " to be a number, was " + e);
        return e.getAsNumber();
    }

    public static float m_13915_(JsonObject json, String key) { return number(required(json, key, "a Float"), key).floatValue(); }

    public static float m_13820_(JsonObject json, String key, float fallback) {
        return json.has(key) ? number(json.get(key), key).floatValue() : fallback;
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        return json.has(key) ? number(json.get(key), key).intValue() : fallback;
    }

    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement e = required(json, key, "a JsonObject");
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }

    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = required(json, key, "a JsonArray");
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }
}
