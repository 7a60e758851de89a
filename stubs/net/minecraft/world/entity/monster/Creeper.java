// Stand-in for Minecraft's Creeper: it swells while its swell direction is positive.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Creeper extends Mob {
    private int swellDir = -1;

    public Creeper(EntityType<Creeper> type, Level level) {
        super(type, level);
    }

    public void m_32283_(int dir) { // setSwellDir
        swellDir = dir;
    }

    @Override
    public String describe() {
        return super.describe() + (swellDir > 0 ? " swelling" : "");
    }
}
