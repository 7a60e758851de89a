// Stand-in for Minecraft's LivingEntity: an entity with a head and a body that turn.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float f_20886_; // yHeadRotO
    public float f_20884_; // yBodyRotO
    private float yHeadRot;
    private float yBodyRot;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void m_5616_(float rot) { // setYHeadRot
        yHeadRot = rot;
    }

    public void m_5618_(float rot) { // setYBodyRot
        yBodyRot = rot;
    }

    @Override
    public void tick() {
        super.tick();
        f_20886_ = yHeadRot;
        f_20884_ = yBodyRot;
    }
}
