// Stand-in for Player Animator's Ease: easing curves.
package dev.kosmx.playerAnim.core.util;

public enum Ease {
    /**
     * Player Animator defines many more curves; only this one is declared here.
     */
    INOUTSINE
}
