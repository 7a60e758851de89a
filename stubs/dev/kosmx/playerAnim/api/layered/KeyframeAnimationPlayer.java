// Stand-in for Player Animator's KeyframeAnimationPlayer: plays a keyframe animation.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

public class KeyframeAnimationPlayer implements IAnimation {
    private final KeyframeAnimation data;

    public KeyframeAnimationPlayer(KeyframeAnimation data) {
        // Only keeps the animation; unlike in Player Animator, nothing is played or ticked.
        this.data = data;
    }

    @Override
    public String toString() {
        return data.name();
    }
}
