// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The integrated run holds a client, so the physical side is CLIENT. */
    public static Dist dist = Dist.CLIENT;
}
