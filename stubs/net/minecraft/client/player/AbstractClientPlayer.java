// Stand-in for Minecraft's AbstractClientPlayer: how a client shows a player. It gets the data
// layers of the factories registered with Player Animator when it first appears.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class AbstractClientPlayer extends Player {
    public final Map<ResourceLocation, IAnimation> animationData;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
        animationData = PlayerAnimationFactory.ANIMATION_DATA_FACTORY.createLayers(this);
    }

    @Override
    public String describe() {
        StringBuilder line = new StringBuilder(super.describe());
        for (IAnimation layer : animationData.values()) {
            if (!layer.toString().isEmpty()) {
                line.append(" playing ").append(layer);
            }
        }
        return line.toString();
    }
}
