package org.cs.aurabatallas.battle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Perfiles de mobs que pueden desafiar a duelo. Una mob solo cuenta si su tipo esta
 * registrado aqui y, si el perfil lo pide, tiene el valor NBT indicado.
 */
public final class MonsterDuelists {
    /** @param nbtKey clave int que debe tener el valor {@code nbtValue}; null = basta el tipo. */
    public record Profile(String typeId, String name, int rounds, String nbtKey, int nbtValue) {
        public boolean matches(Mob mob) {
            if (nbtKey == null) return true;
            CompoundTag tag = new CompoundTag();
            mob.m_20240_(tag);
            return tag.m_128441_(nbtKey) && tag.m_128451_(nbtKey) == nbtValue;
        }
    }

    private static final Map<String, Profile> PROFILES = new LinkedHashMap<>();

    static {
        register(new Profile("mod_bluey:story_character", "Bluey maldita", 3, "CharacterKind", 4));
        register(new Profile("tomjerrycursed:tom_maldito", "Tom Maldito", 3, null, 0));
    }

    private MonsterDuelists() {}

    public static void register(Profile profile) {
        PROFILES.put(profile.typeId(), profile);
    }

    /** El perfil que corresponde a esta mob exacta, o null si no se puede desafiar. */
    public static Profile identify(Mob mob) {
        ResourceLocation type = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (type == null) return null;
        Profile profile = PROFILES.get(type.toString());
        return profile != null && profile.matches(mob) ? profile : null;
    }

    public static boolean isDuelable(Mob mob) {
        return identify(mob) != null;
    }

    public static List<Profile> all() {
        return new ArrayList<>(PROFILES.values());
    }
}
