/*
 * Renders smoke grenades as rollable charges. Once the smoke is active, the item fades to the
 * alpha the entity reports.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.SmokeGrenadeEntity;

public class SmokeGrenadeRenderer extends AbstractRollableChargeRenderer<SmokeGrenadeEntity> {
    public SmokeGrenadeRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    protected float getItemAlpha(SmokeGrenadeEntity entity) {
        // Before the smoke starts, the item is always fully opaque.
        return entity.isSmokeActive() ? entity.getSmokeGrenadeRenderAlpha() : 1.0F;
    }
}
