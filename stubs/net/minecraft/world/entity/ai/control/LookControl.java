// Stand-in for Minecraft's LookControl: the stand-in draws no heads, so the wish is dropped.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) { // setLookAt
    }
}
