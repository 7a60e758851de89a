// Stand-in for Minecraft's Camera: at the local player's eyes, or 4 blocks behind them in third person.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Entity entity;
    private final Vec3 position;

    public Camera(Entity entity, boolean firstPerson) {
        this.entity = entity;
        Vec3 eyes = new Vec3(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
        // Minecraft shortens this 4-block pull-back when blocks are in the way; this stub never
        // does.
        this.position = firstPerson ? eyes : eyes.m_82546_(entity.m_20154_().m_82490_(4));
    }

    public Vec3 m_90583_() { // getPosition
        return position;
    }

    public Entity m_90592_() { // getEntity
        return entity;
    }

    public float m_90589_() { // getXRot
        return entity.getXRot();
    }

    public float m_90590_() { // getYRot
        return entity.m_146908_();
    }
}
