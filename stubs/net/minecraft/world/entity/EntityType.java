// Stand-in for Minecraft's EntityType: a kind of entity, with its id, name, size and factory.
// Ids of other mods' entities get a plain Mob type when first named.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    private static final Map<ResourceLocation, EntityType<?>> TYPES = new HashMap<>();
    public static final EntityType<Player> PLAYER = new EntityType<>("player", "Player", 0.6F, 1.8F, null);
    public static final EntityType<Mob> f_20492_ = new EntityType<>("villager", "Villager", 0.6F, 1.95F, Mob::new); // VILLAGER
    public static final EntityType<Chicken> CHICKEN = new EntityType<>("chicken", "Chicken", 0.4F, 0.7F, Chicken::new);
    public static final EntityType<Creeper> CREEPER = new EntityType<>("creeper", "Creeper", 0.6F, 1.7F, Creeper::new);
    public static final EntityType<EnderMan> ENDERMAN = new EntityType<>("enderman", "Enderman", 0.6F, 2.9F, EnderMan::new);

    private final ResourceLocation id;
    private final String name;
    private final float width;
    private final float height;
    private final Factory<T> factory;

    @FunctionalInterface
    public interface Factory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private EntityType(String id, String name, float width, float height, Factory<T> factory) {
        this.id = new ResourceLocation(id);
        this.name = name;
        this.width = width;
        this.height = height;
        this.factory = factory;
        TYPES.put(this.id, this);
    }

    /** The type with that id; an unknown one becomes a plain mob type. */
    public static EntityType<?> byId(String id) {
        EntityType<?> type = TYPES.get(new ResourceLocation(id));
        // Minecraft's EntityType.byString gives an empty Optional for an unknown id, but here an
        // unknown id makes a new mob type, which the constructor also registers.
        return type != null ? type : new EntityType<>(id, id, 0.6F, 1.8F, Mob::new);
    }

    public ResourceLocation getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    /**
     * The spawn reason is ignored in this stub.
     */
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) { // spawn
        T entity = create(level);
        entity.m_6034_(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        level.m_7967_(entity);
        return entity;
    }
}
