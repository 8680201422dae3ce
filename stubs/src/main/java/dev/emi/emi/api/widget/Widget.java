// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.api.widget;

public abstract class Widget {
    public final int x;
    public final int y;

    protected Widget(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
