/*
 * Names the detachable grenade parts, each with a numeric id (synced as a byte by
 * GrenadeComponentEntity) and a model group; byId maps unknown ids to SPOON.
 */
package org.bridatro.powderedup.common.entity;

public enum GrenadeComponent {
    BODY(0, "body"),
    SPOON(1, "spoon"),
    PIN(2, "pin");

    private final int id;
    private final String modelGroup;

    GrenadeComponent(int id, String modelGroup) {
        this.id = id;
        this.modelGroup = modelGroup;
    }

    public int id() {
        return this.id;
    }

    public String modelGroup() {
        return this.modelGroup;
    }

    public static GrenadeComponent byId(int id) {
        for (GrenadeComponent component : values()) {
            if (component.id == id)
                return component;
        }
        return SPOON;
    }
}
