// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package com.mojang.blaze3d.vertex;

public class VertexFormatElement {
    private final String name;
    private final int count;

    public VertexFormatElement(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public String toString() {
        return name + "x" + count;
    }
}
