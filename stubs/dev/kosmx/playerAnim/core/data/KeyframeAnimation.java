// Stand-in for Player Animator's KeyframeAnimation: a loaded animation, known by its name.
package dev.kosmx.playerAnim.core.data;

public record KeyframeAnimation(String name) {
}
