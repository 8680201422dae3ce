// Stand-in for EMI (not served by any registry here), written from the mod's calls.
package dev.emi.emi.api.widget;

public abstract class Widget {
    protected Widget(int x, int y) {
    }
}
