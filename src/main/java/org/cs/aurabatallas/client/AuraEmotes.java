/*
 * Plays and stops dance animations on client players through per-player animation layers.
 * register() must run first: it makes each player's animation data hold a ModifierLayer under
 * LAYER. play() and stop() fetch that layer with layerOf() and swap its animation with a
 * FADE_TICKS fade.
 */
package org.cs.aurabatallas.client;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.core.util.Ease;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

import org.cs.aurabatallas.Aurabatallas;

/**
 * Reproduce los bailes en los jugadores via Player Animator. Cada jugador tiene
 * un "layer" propio dentro de sus datos de animacion asociados; los cambios de
 * baile y la parada pasan por un fade.
 */
public final class AuraEmotes {

    private static final ResourceLocation LAYER = new ResourceLocation("aurabatallas", "aura_layer");
    /**
     * Fade length in game ticks; at 20 ticks per second this is half a second.
     */
    private static final int FADE_TICKS = 10;

    private AuraEmotes() {
    }

    public static void register() {
        // Each player gets their own empty ModifierLayer at priority 1000; without this
        // registration layerOf() finds nothing, and play() and stop() do nothing.
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.registerFactory(LAYER, 1000, player -> new ModifierLayer<>());
    }

    public static void play(AbstractClientPlayer player, String emoteName) {
        // The name is placed in the mod namespace, so "dance" becomes aurabatallas:dance.
        play(player, new ResourceLocation("aurabatallas", emoteName));
    }

    /** Sustituye la animacion actual por la indicada con un fade. */
    public static void play(AbstractClientPlayer player, ResourceLocation animationId) {
        ModifierLayer<IAnimation> layer = layerOf(player);
        if (layer == null) {
            return;
        }
        KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animationId);
        // An unknown id leaves the layer untouched, so whatever was playing keeps playing.
        if (animation == null) {
            Aurabatallas.LOGGER.warn("No existe la animacion {} -- se pinta el aura sin pose", animationId);
            return;
        }
        layer.replaceAnimationWithFade(
                AbstractFadeModifier.standardFadeIn(FADE_TICKS, Ease.INOUTSINE),
                new KeyframeAnimationPlayer(animation));
    }

    /** Vuelve a la pose por defecto con fade. */
    public static void stop(AbstractClientPlayer player) {
        ModifierLayer<IAnimation> layer = layerOf(player);
        if (layer == null) {
            return;
        }
        // A null animation fades the layer out to the player's default pose.
        layer.replaceAnimationWithFade(
                AbstractFadeModifier.standardFadeIn(FADE_TICKS, Ease.INOUTSINE),
                null);
    }

    @SuppressWarnings("unchecked")
    private static ModifierLayer<IAnimation> layerOf(AbstractClientPlayer player) {
        IAnimation layer = PlayerAnimationAccess.getPlayerAssociatedData(player).get(LAYER);
        // A missing entry or a layer of another type gives null, which callers treat as a no-op.
        // The cast is unchecked because the generic type is erased at runtime.
        return layer instanceof ModifierLayer<?> m ? (ModifierLayer<IAnimation>) m : null;
    }
}
