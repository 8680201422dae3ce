// Stand-in for authlib (not served by any registry here), written from the mod's calls.
package com.mojang.authlib.minecraft;

import java.util.Map;

public class MinecraftProfileTexture {
    private final String url;
    private final Map<String, String> metadata;

    public MinecraftProfileTexture(String url, Map<String, String> metadata) {
        this.url = url;
        this.metadata = metadata;
    }

    public String getHash() { return url.substring(url.lastIndexOf('/') + 1); }

    public String getMetadata(String key) { return metadata == null ? null : metadata.get(key); }

    public enum Type {
        SKIN, CAPE, ELYTRA
    }
}
