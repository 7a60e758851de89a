/*
 * Holds a fixed catalogue of emote ids and a beat value for each, with static lookups and random
 * dance picking. DANCES is built from ALL when the class loads, so an id added to ALL also joins
 * the random pool. BEAT is kept separately, so a new id missing from it falls back to a beat of
 * 10. The constructor is private, so no instances exist.
 */
package org.cs.aurabatallas.emote;

import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;

/**
 * Registry of all supported emotes. {@link #AURA_POSE} is the pose;
 * every other entry is a dance.
 */
public final class Emotes {
    public static final String AURA_POSE = "aura_pose";
    public static final String NONE = "";

    /**
     * The order here carries over into DANCES, so a random index in randomDance refers to these
     * positions without the pose. Counted as written, ALL holds 34 ids, which leaves 33 dances.
     */
    public static final List<String> ALL = List.of(
            AURA_POSE,
            "six_seven",
            "mewing",
            "t_pose",
            "sigma_stare",
            "griddy",

            "aura_walk",
            "point_and_laugh",
            "fake_yawn",
            "helicopter",

            "robot",
            "bailoteo",
            "sunglasses",
            "nope",
            "dab",

            "floss",
            "sprinkler",
            "chicken",
            "moonwalk",
            "air_guitar",

            "salute",
            "facepalm",
            "heart_hands",
            "praise",
            "slow_clap",
            "thinking",
            "zombie_walk",
            "shrug",
            "crab",
            "superhero",
            "bow",
            "windmill",
            "stretch",

            "disco"
    );

    /** Approximate "beat" of each emote. */
    private static final Map<String, Integer> BEAT = Map.ofEntries(
            Map.entry(AURA_POSE, 10),
            Map.entry("six_seven", 8),
            Map.entry("mewing", 20),
            Map.entry("t_pose", 20),
            Map.entry("sigma_stare", 20),
            Map.entry("griddy", 5),
            Map.entry("aura_walk", 15),
            Map.entry("point_and_laugh", 6),
            Map.entry("fake_yawn", 18),
            Map.entry("helicopter", 6),
            Map.entry("robot", 8),
            Map.entry("bailoteo", 5),
            Map.entry("sunglasses", 13),
            Map.entry("nope", 9),
            Map.entry("dab", 14),
            Map.entry("floss", 6),
            Map.entry("sprinkler", 12),
            Map.entry("chicken", 4),
            Map.entry("moonwalk", 10),
            Map.entry("air_guitar", 5),
            Map.entry("salute", 13),
            Map.entry("facepalm", 15),
            Map.entry("heart_hands", 11),
            Map.entry("praise", 14),
            Map.entry("slow_clap", 18),
            Map.entry("thinking", 18),
            Map.entry("zombie_walk", 11),
            Map.entry("shrug", 12),
            Map.entry("crab", 6),
            Map.entry("superhero", 15),
            Map.entry("bow", 14),
            Map.entry("windmill", 8),
            Map.entry("stretch", 16),
            Map.entry("disco", 6)
    );

    /** Every emote except the aura pose. */
    public static final List<String> DANCES = ALL.stream()
            .filter(n -> !n.equals(AURA_POSE))
            .toList();

    private Emotes() {}

    /**
     * This is a linear search over ALL; List.of lists throw NullPointerException on
     * contains(null), so callers must not pass null.
     */
    public static boolean exists(String id) {
        return ALL.contains(id);
    }

    /** Returns the approximate beat of a known emote — defaults to 10. */
    public static int beat(String id) {
        // Both unknown ids and ids in ALL that have no BEAT entry get 10.
        return BEAT.getOrDefault(id, 10);
    }

    /** Picks a uniformly random dance from {@link #DANCES}. */
    public static String randomDance(RandomSource random) {
        // The bound passed to random is the dance count, currently 33, so every dance can be
        // chosen; an empty DANCES would make this call fail.
        return DANCES.get(random.m_188503_(DANCES.size()));
    }

    /** Picks a random dance, guaranteed to differ from {@code current}. */
    public static String randomDanceOtherThan(RandomSource random, String current) {
        // With fewer than two dances the only dance may equal current, and the loop below would
        // never end, so the result is returned without the exclusion.
        if (DANCES.size() < 2) return randomDance(random);
        String pick;
        // Picks are rejected until one differs from current. When current is a dance, each pass
        // succeeds with a 32 in 33 chance. When current is the aura pose or null, the first pick
        // is always accepted.
        do {
            pick = randomDance(random);
        } while (pick.equals(current));
        return pick;
    }
}
