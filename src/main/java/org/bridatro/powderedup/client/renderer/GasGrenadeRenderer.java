/*
 * Gas grenade entities are drawn by the rollable-charge renderer as is; the constructor only
 * forwards the context.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.GasGrenadeEntity;

public class GasGrenadeRenderer extends AbstractRollableChargeRenderer<GasGrenadeEntity>
{
    public GasGrenadeRenderer(EntityRendererProvider.Context context)
    {
        super(context);
    }
}
