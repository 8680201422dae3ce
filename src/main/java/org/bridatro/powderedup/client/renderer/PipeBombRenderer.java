/*
 * Renders pipe bombs with the shared rollable-charge rendering, adding nothing of its own.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.PipeBombEntity;

public class PipeBombRenderer extends AbstractRollableChargeRenderer<PipeBombEntity> {
    public PipeBombRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }
}
