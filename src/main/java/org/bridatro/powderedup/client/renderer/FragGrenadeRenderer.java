/*
 * Frag grenade entities reuse the rollable-charge renderer unchanged; the constructor only hands
 * the context to it.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.FragGrenadeEntity;

public class FragGrenadeRenderer extends AbstractRollableChargeRenderer<FragGrenadeEntity>
{
    public FragGrenadeRenderer(EntityRendererProvider.Context context)
    {
        super(context);
    }
}
