// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0);
    public static final MapColor f_283748_ = new MapColor(4, 0x8F7748);
    public static final MapColor f_283832_ = new MapColor(18, 0xE5E533);

    private MapColor(int id, int col) {
    }
}
