// Stand-in for Minecraft's PathNavigation: nothing walks in the stand-in, so stopping is all it does.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void m_26573_() { // stop()
    }
}
