// Stand-in for Minecraft's Mob: a living entity with an attack target, navigation, a look
// control and an AI that can be switched off. Entities of other mods are plain Mobs here.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;
    private boolean noAi;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void m_6710_(LivingEntity target) { // setTarget
        this.target = target;
    }

    public PathNavigation m_21573_() { // getNavigation
        return navigation;
    }

    public LookControl m_21563_() { // getLookControl
        return lookControl;
    }

    public void m_21557_(boolean flag) { // setNoAi
        noAi = flag;
    }

    public boolean m_21525_() { // isNoAi
        return noAi;
    }

    @Override
    public String describe() {
        return super.describe() + (noAi ? " no-AI" : "");
    }
}
