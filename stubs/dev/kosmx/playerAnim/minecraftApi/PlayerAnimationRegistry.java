// Stand-in for Player Animator's PlayerAnimationRegistry: the animations in
// assets/<ns>/player_animation/*.json on the classpath, keyed by <ns>:<their "name", lower case>.
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public final class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, KeyframeAnimation> ANIMATIONS = new HashMap<>();

    private PlayerAnimationRegistry() {
    }

    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        return ANIMATIONS.get(id);
    }

    /** Reads the animations again from every classpath folder holding assets. */
    public static void reload() {
        ANIMATIONS.clear();
        try {
            for (URL url : java.util.Collections.list(
                    PlayerAnimationRegistry.class.getClassLoader().getResources("assets"))) {
                // Only folders on disk are read, so assets inside jars are skipped; Player
                // Animator loads through the game's resource manager, jars included.
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(Path.of(url.toURI()), 3)) {
                    for (Path file : files.toList()) {
                        load(file);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void load(Path file) throws IOException {
        List<String> parts = List.of(file.toString().replace('\\', '/').split("/"));
        int n = parts.size();
        if (n < 3 || !"player_animation".equals(parts.get(n - 2)) || !parts.get(n - 1).endsWith(".json")) {
            return;
        }
        String name = JsonParser.parseString(Files.readString(file)).getAsJsonObject().get("name").getAsString();
        ResourceLocation id = new ResourceLocation(parts.get(n - 3), name.toLowerCase(Locale.ROOT));
        // Only the name is kept, with no keyframes; Player Animator deserialises the whole
        // animation.
        ANIMATIONS.put(id, new KeyframeAnimation(name));
    }
}
