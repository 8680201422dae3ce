/*
 * Incendiary entities use the rollable-charge renderer unchanged; the constructor only passes the
 * context to it.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.IncendiaryEntity;

public class IncendiaryRenderer extends AbstractRollableChargeRenderer<IncendiaryEntity>
{
    public IncendiaryRenderer(EntityRendererProvider.Context context)
    {
        super(context);
    }
}
