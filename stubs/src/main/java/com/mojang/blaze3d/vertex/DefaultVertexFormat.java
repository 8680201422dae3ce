// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    public static final VertexFormatElement f_85804_ = new VertexFormatElement("Position", 3);
    public static final VertexFormatElement f_85805_ = new VertexFormatElement("Color", 4);
    public static final VertexFormatElement f_85806_ = new VertexFormatElement("UV0", 2);
    public static final VertexFormatElement f_85807_ = new VertexFormatElement("UV1", 2);
    public static final VertexFormatElement f_85808_ = new VertexFormatElement("UV2", 2);
    public static final VertexFormatElement f_85809_ = new VertexFormatElement("Normal", 3);

    /**
     * Vanilla ends this format and the next with a padding element after the normal, which this
     * stub leaves out.
     */
    public static final VertexFormat f_85811_ = new VertexFormat(List.of(f_85804_, f_85805_, f_85806_, f_85808_, f_85809_));
    public static final VertexFormat f_85812_ = new VertexFormat(List.of(f_85804_, f_85805_, f_85806_, f_85807_, f_85808_, f_85809_));
    public static final VertexFormat f_85813_ = new VertexFormat(List.of(f_85804_, f_85806_, f_85805_, f_85808_));
    public static final VertexFormat f_85815_ = new VertexFormat(List.of(f_85804_, f_85805_));
    public static final VertexFormat f_85817_ = new VertexFormat(List.of(f_85804_, f_85806_));
    public static final VertexFormat f_166851_ = new VertexFormat(List.of(f_85804_, f_85805_, f_85809_));
}
