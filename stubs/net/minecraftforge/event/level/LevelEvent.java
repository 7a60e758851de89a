// Stand-in for Forge's LevelEvent: a level being unloaded.
package net.minecraftforge.event.level;

import net.minecraftforge.eventbus.api.Event;

public abstract class LevelEvent extends Event {
    public static class Unload extends LevelEvent {
    }
}
