// Stand-in for Minecraft's ChatFormatting: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Minecraft has more colours and styles; only these are declared.
     */
    YELLOW, AQUA, GOLD, GRAY, LIGHT_PURPLE, WHITE, RED, GREEN, DARK_RED, BOLD
}
