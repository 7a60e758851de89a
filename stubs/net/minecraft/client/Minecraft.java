// Stand-in for Minecraft's Minecraft: the client, with its local player, level, screen and options.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;

public class Minecraft {
    private static Minecraft instance;
    public AbstractClientPlayer f_91074_; // player
    public Screen f_91080_; // screen
    public ClientLevel f_91073_; // level
    public final Options f_91066_ = new Options(); // options
    private final String username;

    public Minecraft(String username) {
        this.username = username;
        instance = this;
    }

    public static Minecraft m_91087_() { // getInstance
        return instance;
    }

    /**
     * Only stores and prints the screen; Minecraft also calls removed() on the old one and
     * initialises the new one.
     */
    public void m_91152_(Screen screen) { // setScreen
        if (f_91080_ != null && screen == null) {
            Main.print("[" + username + "] screen closed: " + f_91080_.getTitle().getString());
        }
        f_91080_ = screen;
        if (screen != null) {
            Main.print("[" + username + "] screen opened: " + screen.getTitle().getString());
        }
    }
}
