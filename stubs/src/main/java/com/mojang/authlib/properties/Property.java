// Stand-in for authlib (not served by any registry here), written from the mod's calls.
package com.mojang.authlib.properties;

public class Property {
    private final String value;
    private final String signature;

    public Property(String name, String value, String signature) {
        this.value = value;
        this.signature = signature;
    }

    public String getValue() { return value; }

    public String getSignature() { return signature; }

    public boolean hasSignature() { return signature != null; }
}
