// Stand-in for Forge's Event: what is posted on an event bus; a cancelable one may be cancelled.
package net.minecraftforge.eventbus.api;

public abstract class Event {
    private boolean canceled;

    /**
     * Unlike Forge, this never checks whether the event is cancelable before cancelling it.
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
