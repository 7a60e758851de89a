// Stand-in for Minecraft's Level: the entities of one dimension, its game time, random source and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD =
            new ResourceKey<>(new ResourceLocation("minecraft", "overworld"));
    public final RandomSource f_46441_ = RandomSource.create(); // random
    /** Sounds played here, by name: only recorded. */
    public final List<String> sounds = new ArrayList<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected long gameTime;

    public long m_46467_() { // getGameTime
        return gameTime;
    }

    public ResourceKey<Level> m_46472_() { // dimension()
        // Always the overworld in this stub; in Minecraft each level gives its own dimension.
        return OVERWORLD;
    }

    public Entity m_6815_(int id) { // getEntity
        return entities.get(id);
    }

    public List<Entity> entities() {
        return new ArrayList<>(entities.values());
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) { // getEntitiesOfClass
        List<T> found = new ArrayList<>();
        for (Entity entity : entities()) {
            if (type.isInstance(entity) && entity.m_20191_().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) { // playSound
        sounds.add(sound.name());
    }

    public boolean m_7967_(Entity entity) { // addFreshEntity
        // Always true here; Minecraft's can refuse an entity and return false.
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void remove(Entity entity) {
        entities.remove(entity.m_19879_());
    }
}
