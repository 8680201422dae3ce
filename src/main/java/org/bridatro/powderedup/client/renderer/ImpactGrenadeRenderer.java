/*
 * Impact grenade entities are drawn by the rollable-charge renderer without changes; the
 * constructor just forwards the context.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.ImpactGrenadeEntity;

public class ImpactGrenadeRenderer extends AbstractRollableChargeRenderer<ImpactGrenadeEntity>
{
    public ImpactGrenadeRenderer(EntityRendererProvider.Context context)
    {
        super(context);
    }
}
