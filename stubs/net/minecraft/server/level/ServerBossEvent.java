// Stand-in for Minecraft's ServerBossEvent: a boss bar shown to some players; each change is
// printed for the players it reaches.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    private boolean visible = true;

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    public void m_142711_(float progress) { // setProgress
        if (progress != this.progress) {
            this.progress = progress;
            players.forEach(p -> show(p, Math.round(progress * 100) + "%"));
        }
    }

    public void m_6543_(ServerPlayer player) { // addPlayer
        if (players.add(player)) {
            show(player, "shown, " + Math.round(progress * 100) + "%");
        }
    }

    public void m_7706_() { // removeAllPlayers
        players.forEach(p -> show(p, "removed"));
        players.clear();
    }

    /**
     * Only the flag changes; Minecraft also sends a show or hide packet to every tracked player
     * when visibility changes.
     */
    public void m_8321_(boolean visible) { // setVisible
        this.visible = visible;
    }

    private void show(ServerPlayer player, String what) {
        if (visible) {
            player.f_8906_.show("bossbar", name.getString() + " " + what);
        }
    }
}
