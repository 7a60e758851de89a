// Stand-in for Player Animator's IAnimation: something that poses a player.
package dev.kosmx.playerAnim.api.layered;

/**
 * Declares none of the tick and pose methods that Player Animator's IAnimation has.
 */
public interface IAnimation {
}
