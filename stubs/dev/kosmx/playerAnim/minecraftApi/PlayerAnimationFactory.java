// Stand-in for Player Animator's PlayerAnimationFactory: makes a data layer for each client player.
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    final class FactoryHolder {
        private final Map<ResourceLocation, Map.Entry<Integer, PlayerAnimationFactory>> factories =
                new LinkedHashMap<>();

        private FactoryHolder() {
        }

        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            factories.put(id, Map.entry(priority, factory));
        }

        public Iterable<ResourceLocation> ids() {
            return factories.keySet();
        }

        /** The layers of a new player, lowest priority first. */
        public Map<ResourceLocation, IAnimation> createLayers(AbstractClientPlayer player) {
            Map<ResourceLocation, IAnimation> layers = new LinkedHashMap<>();
            // A factory that returns null still gets a layer, holding null; Player Animator adds
            // no layer for a null result.
            factories.entrySet().stream()
                    .sorted(Comparator.comparing(e -> e.getValue().getKey()))
                    .forEach(e -> layers.put(e.getKey(), e.getValue().getValue().invoke(player)));
            return layers;
        }
    }
}
