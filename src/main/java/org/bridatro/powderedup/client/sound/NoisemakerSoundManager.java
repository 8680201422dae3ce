/*
 * Each call builds a new NoisemakerSoundInstance for the entity and hands it to the client sound
 * manager, so repeated calls for one entity play overlapping copies.
 */
package org.bridatro.powderedup.client.sound;

import net.minecraft.client.Minecraft;

import org.bridatro.powderedup.common.entity.NoisemakerEntity;

public class NoisemakerSoundManager {

    public static void playNoisemakerSound(NoisemakerEntity entity) {
        Minecraft.m_91087_().m_91106_().m_120367_(new NoisemakerSoundInstance(entity));
    }
}
