// Stand-in for Player Animator's PlayerAnimationAccess: a client player's animation data layers.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationAccess {
    private PlayerAnimationAccess() {
    }

    public static Map<ResourceLocation, IAnimation> getPlayerAssociatedData(AbstractClientPlayer player) {
        // Player Animator returns a PlayerAssociatedAnimationData here, not a plain Map.
        return player.animationData;
    }
}
