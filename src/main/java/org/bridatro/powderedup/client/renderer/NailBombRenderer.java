/*
 * Renders nail bombs with the shared rollable-charge rendering, adding nothing of its own.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.NailBombEntity;

public class NailBombRenderer extends AbstractRollableChargeRenderer<NailBombEntity> {
    public NailBombRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }
}
