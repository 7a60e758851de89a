// Stand-in for Player Animator's ModifierLayer: a layer holding the animation it was given
// (null stops it) and the fade it was changed with.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

public class ModifierLayer<T extends IAnimation> implements IAnimation {
    private T animation;
    private AbstractFadeModifier fade;

    public void replaceAnimationWithFade(AbstractFadeModifier fade, T animation) {
        this.fade = fade;
        // Player Animator fades from the old animation into the new one; here both are only
        // stored.
        this.animation = animation;
    }

    @Override
    public String toString() {
        return animation == null ? "" : animation + " (" + fade + ")";
    }
}
