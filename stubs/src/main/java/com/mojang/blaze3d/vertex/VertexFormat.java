// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    public VertexFormat(List<VertexFormatElement> elements) {
    }

    public enum Mode {
        LINES,
        TRIANGLES,
        QUADS
    }
}
