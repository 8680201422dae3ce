/*
 * Flashbang entities are drawn entirely by the shared rollable-charge renderer; the constructor
 * only passes the context up.
 */
package org.bridatro.powderedup.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.bridatro.powderedup.common.entity.FlashbangEntity;

public class FlashbangRenderer extends AbstractRollableChargeRenderer<FlashbangEntity>
{
    public FlashbangRenderer(EntityRendererProvider.Context context)
    {
        super(context);
    }
}
