/*
 * Runs server-side aura duels between two fighters, who may be online players or NPCs looked up
 * through AuraNpc, and the solo auras players can wear outside a duel. start registers an
 * AuraBattle in a static list, and onServerTick advances every battle once per tick. tickShow
 * steers nearby mobs as a voting crowd, grows or shrinks each aura with the vote share, swaps
 * dances and runs the creeper, enderman and traitor gimmicks. finish names a winner and hands the
 * loser to AuraPunishment. All state sits in static collections shared by the event handlers and
 * public entry points, and broadcastState packs it into one packet for every online player.
 */
package org.cs.aurabatallas.battle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.cs.aurabatallas.emote.Emotes;
import org.cs.aurabatallas.network.ModNetwork;
import org.cs.aurabatallas.network.S2CAuraStatePacket;

@Mod.EventBusSubscriber(modid = "aurabatallas")
public final class AuraBattleManager {

    /* Public tuning constants. */
    public static final double SPECTATOR_RADIUS = 24.0;
    /**
     * Largest allowed distance between the fighters. valid() compares it squared against their
     * squared distance, so 48 blocks becomes 2304.
     */
    public static final double MAX_SEPARATION = SPECTATOR_RADIUS * 2;
    /**
     * Duel length in ticks; at the normal 20 ticks per second, 900 ticks is 45 seconds.
     */
    public static final int DEFAULT_DURATION = 900;

    /* Durations, interval ticks and reaction weights consumed by the aura battle loop. */
    private static final int DANCE_INTERVAL = 80;
    /**
     * The first automatic dance swap comes at tick 60, sooner than the regular 80-tick gap that
     * follows it.
     */
    private static final int DANCE_FIRST_DELAY = 60;
    /**
     * Checked with a modulo against the battle tick, so the whole crowd jumps at ticks 140, 280
     * and so on.
     */
    private static final int CROWD_JUMP_INTERVAL = 140;
    /**
     * Votes are recounted every 30 ticks, and the aura scale eases toward the newest count in
     * between.
     */
    private static final int VOTE_INTERVAL = 30;
    /**
     * Added to the score of whichever fighter is closer to the voting mob.
     */
    private static final float PROXIMITY_BONUS = 1.5f;

    /**
     * Each side gets a fresh random amount in [0, 3) on every vote, which is enough to overturn a
     * gap of up to 3 points of taste plus bonus.
     */
    private static final float VOTE_CHAOS = 3.0f;

    /**
     * Every 60 ticks, six random draws from Emotes.ALL get a new taste value in [0, 6).
     */
    private static final int TASTE_INTERVAL = 60;
    private static final int TASTE_DRIFT = 6;
    private static final float TASTE_MAX = 6.0f;

    /**
     * An aura's target scale runs linearly from 0.6 at zero share to 1.7 at full share, and each
     * tick closes 6% of the gap to that target.
     */
    private static final float SCALE_MIN = 0.6f;
    private static final float SCALE_MAX = 1.7f;
    private static final float SCALE_LERP = 0.06f;

    /**
     * Spectators turn 14 degrees left or right of their fighter, switching side on every beat of
     * that fighter's dance.
     */
    private static final float CROWD_SWING = 14f;
    /**
     * Vertical speed added when a spectator hops on its fighter's beat; the full-crowd jump adds
     * 0.42 instead.
     */
    private static final double CROWD_HOP = 0.22D;

    /**
     * Spectator auras are sent at this fixed scale, whatever the vote share.
     */
    private static final float MOB_AURA_SCALE = 0.5f;

    /**
     * A chicken adds 5 to its side's total where any other mob adds 1.
     */
    private static final int CHICKEN_VOTE_WEIGHT = 5;

    /**
     * The traitor event fires once the tick reaches duration minus 40, so tick 860 in a 900-tick
     * duel.
     */
    private static final int TRAITOR_BEFORE_END = 40;

    /**
     * Every 100 ticks, each enderman in the crowd teleports next to a fighter.
     */
    private static final int ENDERMAN_INTERVAL = 100;

    /**
     * A creeper is picked every 160 ticks and removed after 24 ticks of swelling.
     */
    private static final int CREEPER_FUSE = 24;
    private static final int CREEPER_INTERVAL = 160;

    /* Active battles and solo auras. */
    private static final List<AuraBattle> BATTLES = new ArrayList<>();
    /**
     * Counts ticks since the last state broadcast; onServerTick resets it at 20.
     */
    private static int stateResyncTimer = 0;
    /**
     * Solo aura scale per player UUID; the color map is optional and falls back to the "naranja"
     * color when a player has no entry.
     */
    private static final Map<UUID, Float> SOLO_AURAS = new HashMap<>();
    private static final Map<UUID, Integer> SOLO_COLORS = new HashMap<>();

    /* Static-only utility class. */
    private AuraBattleManager() {}

    // -------------------------------------------------------------------------------------------
    // START / STOP
    // -------------------------------------------------------------------------------------------

    public static void start(ServerPlayer a, ServerPlayer b, int durationTicks) {
        // Starts a timed duel, not a manual one.
        start(a, b, durationTicks, false);
    }

    public static void start(ServerPlayer a, ServerPlayer b, int durationTicks, boolean manual) {
        // Ending any earlier duel of either fighter keeps each player in at most one battle, which
        // getBattle relies on because it returns the first match. Passing false suppresses the
        // chat notice.
        stop(a.m_20148_(), false);
        stop(b.m_20148_(), false);

        RandomSource rand = a.m_284548_().f_46441_;
        // Returns two colors; index 0 goes to the first fighter and index 1 to the second.
        int[] colors = AuraColors.pickPair(rand);

        // Manual matches have no tick limit.
        AuraBattle battle = new AuraBattle(a.m_20148_(), b.m_20148_(), a.m_9236_().m_46472_(),
                manual ? Integer.MAX_VALUE : durationTicks, colors[0], colors[1]);
        // Manual battles also skip the automatic dance swaps in tickShow.
        battle.manual = manual;
        BATTLES.add(battle);

        // Subtitle reads "<a>  vs  <b>", with the first name in gold and the second in light
        // purple.
        Component sub = Component.m_237113_("")
                .m_7220_(a.m_5446_().m_6881_().m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_("  vs  ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(b.m_5446_().m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE));
        ServerLevel level = a.m_284548_();
        // Every online player sees the title, not only those near the duel.
        for (ServerPlayer watcher : level.m_7654_().m_6846_().m_11314_()) {
            sendTitle(watcher,
                    Component.m_237113_("BATALLA DE AURA")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                    sub);
        }
        level.m_6263_(null, a.m_20185_(), a.m_20186_(), a.m_20189_(), SoundEvents.f_11736_,
                SoundSource.MASTER, 1.0f, 0.7f);

        // Seeds a taste for every emote up front; the later re-rolls only touch six random draws
        // at a time.
        rollTaste(battle, level.f_46441_, Emotes.ALL);
        battle.nextDanceTick = DANCE_FIRST_DELAY;
        setEmote(battle, a, Emotes.AURA_POSE);
        setEmote(battle, b, Emotes.AURA_POSE);
        // Broadcasting right away lets clients show the auras without waiting for the 20-tick
        // resync.
        broadcastState(a.m_20194_());
    }

    /**
     * Removes every battle that involves the player and clears its emotes, with one chat notice
     * per removed battle when notify is set. It does not broadcast state, so callers that need
     * clients updated must call broadcastState themselves, as onLogout does.
     */
    public static boolean stop(UUID player, boolean notify) {
        boolean removed = false;
        Iterator<AuraBattle> it = BATTLES.iterator();
        while (it.hasNext()) {
            AuraBattle battle = it.next();
            if (battle.involves(player)) {
                it.remove();
                removed = true;
                clearEmotes(battle);
                if (notify) {
                    broadcast(Component.m_237113_("El duelo de aura se corto a medias.")
                            .m_130940_(ChatFormatting.GRAY));
                }
            }
        }
        return removed;
    }

    /**
     * Online players are checked first, then the NPC registry; returns null when the id matches
     * neither.
     */
    private static ServerPlayer resolve(MinecraftServer server, UUID id) {
        ServerPlayer real = server.m_6846_().m_11259_(id);
        return real != null ? real : AuraNpc.get(id);
    }

    /**
     * Linear scan that returns the first battle involving the player, or null.
     */
    public static AuraBattle getBattle(UUID player) {
        for (AuraBattle battle : BATTLES) {
            if (battle.involves(player)) return battle;
        }
        return null;
    }

    public static boolean isFighting(UUID player) {
        return getBattle(player) != null;
    }

    /** Forces the winner of the player's duel, skipping the coin flip. */
    public static boolean declareWinner(ServerPlayer winner) {
        AuraBattle battle = getBattle(winner.m_20148_());
        if (battle == null) return false;
        // With forcedWinner set, finish skips the random pick. If finish cannot resolve both
        // fighters, it announces and punishes nothing, but the battle is still removed below.
        battle.forcedWinner = winner.m_20148_();
        finish(winner.m_20194_(), battle);
        clearEmotes(battle);
        BATTLES.remove(battle);
        broadcastState(winner.m_20194_());
        return true;
    }

    // -------------------------------------------------------------------------------------------
    // PLAYER EMOTES
    // -------------------------------------------------------------------------------------------

    /**
     * A player picked an emote. Outside a duel it is noted for the boss manager and broadcast
     * to everyone; inside a duel it becomes the player's battle emote.
     */
    public static void playerChoseEmote(ServerPlayer player, String emoteId) {
        // Outside a duel the clear goes to everyone directly; inside one, setEmote also resets the
        // battle's stored emote.
        if ("".equals(emoteId)) {
            // An empty id clears the current emote.
            AuraBossManager.noteEmote(player, "");
            AuraBattle battle = getBattle(player.m_20148_());
            if (battle != null) {
                setEmote(battle, player, "");
            } else {
                ModNetwork.sendEmoteToAll(player.m_20194_(), player.m_19879_(), "");
            }
            return;
        }

        // Ids that Emotes does not know are ignored without any response.
        if (!Emotes.exists(emoteId)) return;

        AuraBattle battle = getBattle(player.m_20148_());
        if (battle == null) {
            AuraBossManager.noteEmote(player, emoteId);
            ModNetwork.sendEmoteToAll(player.m_20194_(), player.m_19879_(), emoteId);
            return;
        }

        // Example of the delay below: at tick 100 with a swap due at 140, the next swap moves to
        // 180, while a swap already planned later than 180 is left as it is.
        setEmote(battle, player, emoteId);
        // Delay the next automatic dance swap so the chosen move is kept for a while.
        battle.nextDanceTick = Math.max(battle.nextDanceTick, battle.tick + DANCE_INTERVAL);
    }

    // -------------------------------------------------------------------------------------------
    // BATTLE LOOP
    // -------------------------------------------------------------------------------------------

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each battle advances exactly once per server tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (BATTLES.isEmpty()) return;

        MinecraftServer server = event.getServer();
        boolean stateDirty = false;

        // An explicit iterator lets battles be removed safely while the list is being walked.
        Iterator<AuraBattle> it = BATTLES.iterator();
        while (it.hasNext()) {
            AuraBattle battle = it.next();
            ServerPlayer a = resolve(server, battle.a);
            ServerPlayer b = resolve(server, battle.b);

            // Validity is checked before the tick counter moves, so an invalid battle never runs
            // another show step.
            if (!valid(a, b, battle)) {
                // Someone left, died or vanished: the duel ends quietly.
                clearEmotes(battle);
                it.remove();
                stateDirty = true;
                continue;
            }

            // The counter rises before tickShow, so the first show tick is 1, and modulo-based
            // events such as the crowd jump first fire at their interval, never at 0.
            battle.tick++;
            tickShow(battle, a, b);

            if (battle.finished()) {
                // finish runs before the emotes are cleared and the battle is removed, so it can
                // still resolve both fighters for the announcement and the punishment.
                finish(server, battle);
                clearEmotes(battle);
                it.remove();
                stateDirty = true;
            }
        }

        // Resend the state when something changed, and every 20 ticks otherwise.
        if (stateDirty || ++stateResyncTimer >= 20) {
            stateResyncTimer = 0;
            broadcastState(server);
        }
    }

    /** A battle is only playable while both fighters exist, are alive, are not spectators and stay in range in the battle's dimension. */
    private static boolean valid(ServerPlayer a, ServerPlayer b, AuraBattle battle) {
        // The fighters must be present, alive and not spectators, must both be in the dimension
        // the battle began in, and must stay within MAX_SEPARATION of each other.
        if (a == null || b == null) return false;
        if (!a.m_6084_() || !b.m_6084_()) return false;
        if (a.m_5833_() || b.m_5833_()) return false;
        if (!a.m_9236_().m_46472_().equals(battle.dimension)) return false;
        if (!b.m_9236_().m_46472_().equals(battle.dimension)) return false;
        // Squared distances avoid a square root: 48 blocks apart gives 2304, which still passes.
        return a.m_20280_(b) <= MAX_SEPARATION * MAX_SEPARATION;
    }

    /**
     * Runs one tick of the show in a fixed order: damp movement, refresh taste, recount votes,
     * ease the aura scales, move the crowd, run the mob gimmicks, add effects, then swap dances.
     * Votes are recounted before the crowd moves, so each mob faces the side it has just voted
     * for.
     */
    private static void tickShow(AuraBattle battle, ServerPlayer a, ServerPlayer b) {
        ServerLevel level = a.m_284548_();

        // Damp the fighters' horizontal movement.
        a.m_20256_(a.m_20184_().m_82542_(0.25, 1.0, 0.25));
        // Scaling x and z by 0.25 each tick slows walking to a crawl, while y is kept at 1.0 so
        // jumping and falling still work.
        b.m_20256_(b.m_20184_().m_82542_(0.25, 1.0, 0.25));

        List<Mob> spectators = findSpectators(level, a, b);

        // Periodically re-roll the crowd's taste for a few dances.
        if (battle.tick >= battle.nextTasteTick) {
            battle.nextTasteTick = battle.tick + TASTE_INTERVAL;
            // pickSome can draw the same dance more than once, so fewer than six distinct dances
            // may change in one re-roll.
            rollTaste(battle, level.f_46441_, pickSome(level.f_46441_, TASTE_DRIFT));
        }

        if (battle.tick >= battle.nextVoteTick) {
            battle.nextVoteTick = battle.tick + VOTE_INTERVAL;
            // recount replaces every vote, so a traitor's flip or a spectator that walked away
            // only lasts until the next recount.
            recount(battle, spectators, a, b, level.f_46441_);
            announceLeadChange(battle, level, a, b);
        }

        // The aura swells and shrinks with the running popularity contest.
        updateAuraScale(battle);

        // The crowd reacts on the beat of the dance each side is throwing.
        int beatA = Emotes.beat(battle.emoteA);
        int beatB = Emotes.beat(battle.emoteB);
        // With a beat of 10, the crowd hops at ticks 10, 20 and so on, and tick / 10 being even or
        // odd picks +14 or -14 degrees, so the sway switches side on every beat.
        boolean jumpA = battle.tick % beatA == 0;
        boolean jumpB = battle.tick % beatB == 0;
        float swingA = (battle.tick / beatA % 2 == 0) ? CROWD_SWING : -CROWD_SWING;
        float swingB = (battle.tick / beatB % 2 == 0) ? CROWD_SWING : -CROWD_SWING;

        for (Mob mob : spectators) {
            Boolean vote = battle.votes.get(mob.m_19879_());
            // A mob with no recorded vote, for example one that arrived after the last recount,
            // follows the nearer fighter, with ties going to fighter a.
            boolean forA = vote == null ? mob.m_20280_(a) <= mob.m_20280_(b) : vote;

            stare(mob, forA ? a : b, forA ? swingA : swingB);
            if ((forA ? jumpA : jumpB) && mob.m_20096_()) {
                mob.m_20256_(mob.m_20184_().m_82520_(0.0, CROWD_HOP, 0.0));
                mob.f_19812_ = true;
            }
        }

        // NPC fighters turn to face their rival.
        faceRival(a, b);
        // faceRival returns at once for real players, so only NPC fighters are turned.
        faceRival(b, a);

        tickTraitor(battle, spectators, level);
        tickEnderman(battle, spectators, level, a, b);
        tickCreeper(battle, spectators, level);

        // Every 120 ticks a random spectator cheers with a sound and some notes.
        if (battle.tick % 120 == 0 && !spectators.isEmpty()) {
            // The chanter is picked uniformly from the current spectators; the pitch varies
            // randomly between 0.8 and 1.4.
            Mob chanter = spectators.get(level.f_46441_.m_188503_(spectators.size()));
            level.m_6263_(null, chanter.m_20185_(), chanter.m_20186_(), chanter.m_20189_(),
                    SoundEvents.f_12503_, SoundSource.NEUTRAL,
                    0.6f, 0.8f + level.f_46441_.m_188501_() * 0.6f);
            level.m_8767_(ParticleTypes.f_123748_, chanter.m_20185_(), chanter.m_20188_() + 0.5,
                    chanter.m_20189_(), 6, 0.3, 0.3, 0.3, 0.02D);
        }

        // Sparks appear at both fighters' feet every 8 ticks.
        if (battle.tick % 8 == 0) {
            sparks(level, a);
            sparks(level, b);
        }

        // Fighters switch dances automatically unless the match is manual.
        if (!battle.manual && battle.tick >= battle.nextDanceTick) {
            // Each fighter gets a random dance that differs from the one it is doing now.
            battle.nextDanceTick = battle.tick + DANCE_INTERVAL;
            setEmote(battle, a, Emotes.randomDanceOtherThan(level.f_46441_, battle.emoteA));
            setEmote(battle, b, Emotes.randomDanceOtherThan(level.f_46441_, battle.emoteB));
        }

        // Every so often the whole crowd bounces at once.
        if (battle.tick % CROWD_JUMP_INTERVAL == 0 && !spectators.isEmpty()) {
            for (Mob mob : spectators) {
                if (mob.m_20096_()) {
                    mob.m_20256_(mob.m_20184_().m_82520_(0.0, 0.42, 0.0));
                    mob.f_19812_ = true;
                }
            }
        }
    }

    // -------------------------------------------------------------------------------------------
    // SOLO AURAS
    // -------------------------------------------------------------------------------------------

    /** Sets or clears (null scale) a player's solo aura; returns whether one is now set. */
    public static boolean setSoloAura(ServerPlayer player, Float scale, Integer colorId) {
        // A null scale removes both the scale and the color. A non-null scale with a null colorId
        // keeps any color stored earlier.
        if (scale == null) {
            SOLO_AURAS.remove(player.m_20148_());
            SOLO_COLORS.remove(player.m_20148_());
        } else {
            SOLO_AURAS.put(player.m_20148_(), scale);
            if (colorId != null) SOLO_COLORS.put(player.m_20148_(), colorId);
        }
        // Broadcasting on every change, including a clear, removes the aura on clients at once.
        broadcastState(player.m_20194_());
        return scale != null;
    }

    public static boolean hasSoloAura(ServerPlayer player) {
        return SOLO_AURAS.containsKey(player.m_20148_());
    }

    /**
     * Clears the old votes and totals first, so mobs that left the crowd no longer count, then
     * records each spectator's side by entity id and adds its weight to that side's total.
     */
    private static void recount(AuraBattle battle, List<Mob> spectators,
                                ServerPlayer a, ServerPlayer b, RandomSource rand) {
        battle.votes.clear();
        battle.votesA = 0;
        battle.votesB = 0;

        for (Mob mob : spectators) {
            boolean forA = votesForA(mob, battle, a, b, rand);
            battle.votes.put(mob.m_19879_(), forA);

            int weight = voteWeight(mob);
            if (forA) battle.votesA += weight;
            else battle.votesB += weight;
        }
    }

    /**
     * Overwrites the taste only for the drawn ids; every other dance keeps its earlier value.
     */
    private static void rollTaste(AuraBattle battle, RandomSource rand, List<String> drawn) {
        for (String id : drawn) battle.taste.put(id, rand.m_188501_() * TASTE_MAX);
    }

    /** Draws {@code count} dance ids at random, repeats allowed. */
    static List<String> pickSome(RandomSource rand, int count) {
        List<String> picked = new ArrayList<>(count);
        // Each draw is uniform over Emotes.ALL.
        for (int i = 0; i < count; i++) picked.add(Emotes.ALL.get(rand.m_188503_(Emotes.ALL.size())));
        return picked;
    }

    /** A chicken's vote counts several times. */
    static int voteWeight(Mob mob) {
        return mob instanceof Chicken ? CHICKEN_VOTE_WEIGHT : 1;
    }

    /**
     * Worked example: taste 2 for A's dance and 5 for B's; the mob is closer to A, so A becomes
     * 3.5; noise of 2.8 and 0.5 gives 6.3 against 5.5, and the mob votes for A. A dance with no
     * taste entry counts as 0, and a final tie also goes to A.
     */
    private static boolean votesForA(Mob mob, AuraBattle battle,
                                     ServerPlayer a, ServerPlayer b, RandomSource rand) {
        float tasteA = battle.taste.getOrDefault(battle.emoteA, 0f);
        float tasteB = battle.taste.getOrDefault(battle.emoteB, 0f);

        // The closer fighter gets a bonus.
        if (mob.m_20280_(a) < mob.m_20280_(b)) tasteA += PROXIMITY_BONUS;
        else tasteB += PROXIMITY_BONUS;

        // Random noise in every vote.
        tasteA += rand.m_188501_() * VOTE_CHAOS;
        tasteB += rand.m_188501_() * VOTE_CHAOS;

        return tasteA >= tasteB;
    }

    // -------------------------------------------------------------------------------------------
    // AURA SCALE: support makes the change visible in real time
    // -------------------------------------------------------------------------------------------

    private static void updateAuraScale(AuraBattle battle) {
        int total = battle.votesA + battle.votesB;
        // With no votes both sides get share 0.5, which gives each a target scale of 1.15.
        float shareA = total == 0 ? 0.5f : (float) battle.votesA / total;

        // Each tick moves the scale 6% of the way to its target: from 1.15 toward 1.7 the first
        // step adds 0.033, and later steps shrink as the gap closes.
        battle.scaleA += (scaleFor(shareA) - battle.scaleA) * SCALE_LERP;
        battle.scaleB += (scaleFor(1.0f - shareA) - battle.scaleB) * SCALE_LERP;
    }

    private static float scaleFor(float share) {
        return SCALE_MIN + share * (SCALE_MAX - SCALE_MIN);
    }

    // -------------------------------------------------------------------------------------------
    // DRAMA
    // -------------------------------------------------------------------------------------------

    private static void announceLeadChange(AuraBattle battle, ServerLevel level,
                                           ServerPlayer a, ServerPlayer b) {
        // 0 means a tie, 1 means A leads and 2 means B leads.
        int lead = battle.votesA == battle.votesB ? 0 : (battle.votesA > battle.votesB ? 1 : 2);
        // Ties never reset lastLeader, so a lead that drops to a tie and returns to the same side
        // triggers nothing.
        if (lead == 0 || lead == battle.lastLeader) return;

        // The first leader of the battle is only recorded; the particle burst is kept for real
        // swaps of the lead.
        boolean first = battle.lastLeader == 0;
        battle.lastLeader = lead;
        if (first) return;

        ServerPlayer front = lead == 1 ? a : b;
        level.m_8767_(ParticleTypes.f_123815_, front.m_20185_(),
                front.m_20186_() + 1.2, front.m_20189_(), 12, 0.4, 0.5, 0.4, 0.08D);
    }

    /** Only NPC fighters are turned; real players are left alone. */
    private static void faceRival(ServerPlayer npc, ServerPlayer rival) {
        if (!AuraNpc.isNpc(npc.m_20148_())) return;

        double dx = rival.m_20185_() - npc.m_20185_();
        double dz = rival.m_20189_() - npc.m_20189_();
        // Converts the planar direction from NPC to rival into degrees, and the 90-degree shift
        // turns it into the game's yaw convention.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180D / Math.PI)) - 90f;

        npc.m_146922_(yaw);
        npc.m_5616_(yaw);
        npc.m_5618_(yaw);
        npc.m_146926_(0f);
    }

    private static void tickTraitor(AuraBattle battle, List<Mob> spectators, ServerLevel level) {
        // traitorDone makes this a one-time event per battle; with no spectators it is retried on
        // later ticks.
        if (battle.traitorDone || spectators.isEmpty()) return;
        // Manual battles use Integer.MAX_VALUE as their duration, so in practice their threshold
        // is never reached.
        if (battle.tick < battle.duration - TRAITOR_BEFORE_END) return;

        battle.traitorDone = true;
        Mob traitor = spectators.get(level.f_46441_.m_188503_(spectators.size()));
        Boolean current = battle.votes.get(traitor.m_19879_());
        // A missing vote counts as a vote for B, so the traitor then votes for A.
        boolean flipped = current == null || !current;
        battle.votes.put(traitor.m_19879_(), flipped);

        level.m_6263_(null, traitor.m_20185_(), traitor.m_20186_(), traitor.m_20189_(),
                SoundEvents.f_12507_, SoundSource.NEUTRAL, 1.2f, 0.8f);
        level.m_8767_(ParticleTypes.f_123792_, traitor.m_20185_(), traitor.m_20188_() + 0.6,
                traitor.m_20189_(), 8, 0.2, 0.2, 0.2, 0D);
        broadcast(traitor.m_5446_().m_6881_().m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_(" se cambio de bando.").m_130940_(ChatFormatting.GRAY)));
    }

    private static void tickEnderman(AuraBattle battle, List<Mob> spectators,
                                     ServerLevel level, ServerPlayer a, ServerPlayer b) {
        // Every enderman in the crowd moves at once, and each one picks its own fighter and spot.
        if (battle.tick % ENDERMAN_INTERVAL != 0) return;

        for (Mob mob : spectators) {
            if (!(mob instanceof EnderMan enderman)) continue;

            // Pick a fighter to harass and find a spot within 3-5 blocks.
            ServerPlayer target = level.f_46441_.m_188499_() ? a : b;
            double angle = level.f_46441_.m_188500_() * Math.PI * 2D;
            double dist = 3.0 + level.f_46441_.m_188500_() * 2.0;
            double tx = target.m_20185_() + Math.cos(angle) * dist;
            double tz = target.m_20189_() + Math.sin(angle) * dist;

            // Particles where it was, teleport, sound where it lands.
            level.m_8767_(ParticleTypes.f_123760_, enderman.m_20185_(), enderman.m_20188_(),
                    enderman.m_20189_(), 20, 0.3, 0.5, 0.3, 0.3D);
            enderman.m_6021_(tx, target.m_20186_(), tz);
            level.m_6263_(null, tx, target.m_20186_(), tz, SoundEvents.f_11852_,
                    SoundSource.NEUTRAL, 1f, 1f);
        }
    }

    private static void tickCreeper(AuraBattle battle, List<Mob> spectators, ServerLevel level) {
        // If already have an excited creeper, tick its fuse countdown.
        if (battle.excitedCreeper != -1) {
            // The creeper is looked up again each tick by its entity id, so a creeper that is gone
            // or dead just resets the state.
            if (!(level.m_6815_(battle.excitedCreeper) instanceof Creeper creeper)
                    || !creeper.m_6084_()) {
                // Creeper gone or dead: reset state.
                battle.excitedCreeper = -1;
                return;
            }

            battle.creeperTicks++;
            // Setting the swell direction every tick keeps the creeper swelling for the whole
            // fuse.
            creeper.m_32283_(1); // Creeper swells when ignited.

            // Only particles and a sound mark the blast before the creeper is removed. Its vote is
            // dropped so it gets no spectator aura.
            if (battle.creeperTicks >= CREEPER_FUSE) {
                // Fuse over: explosion effects, then the creeper disappears.
                level.m_8767_(ParticleTypes.f_123812_, creeper.m_20185_(),
                        creeper.m_20186_() + 0.5, creeper.m_20189_(), 1, 0, 0, 0, 0D);
                level.m_6263_(null, creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_(),
                        SoundEvents.f_11913_, SoundSource.NEUTRAL, 2f, 1f);
                creeper.m_146870_();
                battle.votes.remove(battle.excitedCreeper);
                battle.excitedCreeper = -1;
            }
            return;
        }

        // No excited creeper yet. Check for schedule & select one to excite.
        if (battle.tick == 0 || battle.tick % CREEPER_INTERVAL != 0) return;

        for (Mob mob : spectators) {
            if (mob instanceof Creeper) {
                battle.excitedCreeper = mob.m_19879_();
                battle.creeperTicks = 0;
                return; // Only one creeper at a time.
            }
        }
    }

    // -------------------------------------------------------------------------------------------
    // EMOTES AND EFFECTS
    // -------------------------------------------------------------------------------------------

    private static void setEmote(AuraBattle battle, ServerPlayer player, String emoteId) {
        // Any player whose UUID is not the first fighter's is treated as the second fighter.
        if (player.m_20148_().equals(battle.a)) battle.emoteA = emoteId;
        else battle.emoteB = emoteId;
        MinecraftServer server = player.m_20194_();
        if (server != null) ModNetwork.sendEmoteToAll(server, player.m_19879_(), emoteId);
    }

    private static void clearEmotes(AuraBattle battle) {
        // Uses the global server because only the battle is passed in; without a server the stored
        // emote fields are left unchanged.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // A clear is sent only for fighters that can still be resolved, but both stored emotes are
        // reset either way.
        for (UUID id : new UUID[]{battle.a, battle.b}) {
            ServerPlayer player = resolve(server, id);
            if (player != null) ModNetwork.sendEmoteToAll(server, player.m_19879_(), "");
        }
        battle.emoteA = "";
        battle.emoteB = "";
    }

    private static void sparks(ServerLevel level, ServerPlayer player) {
        level.m_8767_(ParticleTypes.f_175830_, player.m_20185_(), player.m_20186_() + 0.1,
                player.m_20189_(), 2, 0.35, 0.05D, 0.35, 0.03D);
    }

    private static List<Mob> findSpectators(ServerLevel level, ServerPlayer a, ServerPlayer b) {
        // Midpoint of the two fighters. The box is grown by SPECTATOR_RADIUS on every axis, so it
        // is a 48-block cube rather than a sphere. Fighters are ServerPlayers, not Mobs, so they
        // never count as spectators.
        Vec3 mid = a.m_20182_().m_82549_(b.m_20182_()).m_82490_(0.5);
        AABB box = new AABB(mid, mid).m_82400_(SPECTATOR_RADIUS);
        return level.m_6443_(Mob.class, box, LivingEntity::m_6084_);
    }

    /** Stops the mob and turns its body and head toward the target, offset by a dance-beat swing. */
    static void stare(Mob mob, LivingEntity rival, float swing) {
        mob.m_6710_(null); // Drop any attack target.
        mob.m_21573_().m_26573_();
        // Horizontal velocity is zeroed and vertical velocity kept, so beat hops and crowd jumps
        // still lift the mob.
        mob.m_20256_(mob.m_20184_().m_82542_(0D, 1D, 0D));

        double dx = rival.m_20185_() - mob.m_20185_();
        double dz = rival.m_20189_() - mob.m_20189_();
        double dy = rival.m_20188_() - mob.m_20188_();
        double planar = Math.sqrt(dx * dx + dz * dz);

        // The swing is added only to the yaw, so the body sways left and right while the pitch
        // still tracks the rival's eyes.
        float bodyYaw = (float) (Mth.m_14136_(dz, dx) * (180D / Math.PI)) - 90f + swing;
        // The angle is negated so that a rival whose eyes are higher gives a negative pitch, which
        // in the game means looking up.
        float headPitch = (float) -(Mth.m_14136_(dy, planar) * (180D / Math.PI));

        mob.m_146922_(bodyYaw);
        mob.f_19859_ = bodyYaw;
        mob.m_5616_(bodyYaw);
        mob.f_20886_ = bodyYaw;
        mob.m_5618_(bodyYaw);
        mob.f_20884_ = bodyYaw;
        mob.m_146926_(headPitch);
        mob.f_19860_ = headPitch;
        mob.m_21563_().m_24960_(rival, 90f, 90f);
    }

    // -------------------------------------------------------------------------------------------
    // JUDGEMENT
    // -------------------------------------------------------------------------------------------

    /** Announces the winner, plays the victory effects and punishes the loser. */
    private static void finish(MinecraftServer server, AuraBattle battle) {
        // If either fighter cannot be resolved, finish returns with no announcement and no
        // punishment.
        ServerPlayer a = resolve(server, battle.a);
        ServerPlayer b = resolve(server, battle.b);
        if (a == null || b == null) return;

        // Without a forced winner, a coin flip from the server-level random picks either fighter
        // with equal chance.
        UUID winnerId = battle.forcedWinner != null ? battle.forcedWinner
                : (server.m_129783_().f_46441_.m_188499_() ? battle.a : battle.b);

        ServerPlayer winner = winnerId.equals(battle.a) ? a : b;
        ServerPlayer loser = winner == a ? b : a;
        ServerLevel level = winner.m_284548_();

        for (ServerPlayer watcher : server.m_6846_().m_11314_()) {
            sendTitle(watcher,
                    winner.m_5446_().m_6881_().m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                    Component.m_237113_("gano la batalla de aura").m_130940_(ChatFormatting.WHITE));
        }
        level.m_6263_(null, winner.m_20185_(), winner.m_20186_(), winner.m_20189_(),
                SoundEvents.f_12275_, SoundSource.MASTER, 1f, 1f);
        level.m_8767_(ParticleTypes.f_123767_, winner.m_20185_(), winner.m_20186_() + 1.0,
                winner.m_20189_(), 35, 0.5, 1.0, 0.5, 0.3D);

        // The punishment uses the winner's level random.
        AuraPunishment.punish(loser, winner, level.f_46441_);
    }

    // -------------------------------------------------------------------------------------------
    // SHARED PRESENTATION HELPERS
    // -------------------------------------------------------------------------------------------

    static void broadcast(Component message) {
        // Sends a chat message to every online player; does nothing when no server is running.
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        server.m_6846_().m_240416_(message, false);
    }

    /** Shows a fullscreen title through raw packets. */
    static void sendTitle(ServerPlayer player, Component title, Component subtitle) {
        // Fade in 5 ticks, stay 40 ticks, fade out 10 ticks. The subtitle is sent before the title
        // text because the title text is what makes the client show both.
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 40, 10));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(subtitle));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(title));
    }

    // -------------------------------------------------------------------------------------------
    // SYNC / LIFECYCLE
    // -------------------------------------------------------------------------------------------

    public static void broadcastState(MinecraftServer server) {
        // Builds the full aura list from scratch each time, so clients get a complete snapshot
        // rather than changes.
        if (server == null) return;

        List<S2CAuraStatePacket.Entry> entries = new ArrayList<>();
        // Each fighter entry carries its color, the battle tick and the current eased scale; a
        // fighter that cannot be resolved is left out.
        for (AuraBattle battle : BATTLES) {
            ServerPlayer a = resolve(server, battle.a);
            ServerPlayer b = resolve(server, battle.b);
            if (a != null) {
                entries.add(new S2CAuraStatePacket.Entry(a.m_19879_(), battle.colorA,
                        battle.tick, battle.scaleA, false));
            }
            if (b != null) {
                entries.add(new S2CAuraStatePacket.Entry(b.m_19879_(), battle.colorB,
                        battle.tick, battle.scaleB, false));
            }

            // Spectators that still exist get a small aura in the color of the side they voted for.
            ServerLevel level = server.m_129880_(battle.dimension);
            if (level == null) continue;
            for (Map.Entry<Integer, Boolean> vote : battle.votes.entrySet()) {
                if (level.m_6815_(vote.getKey()) == null) continue;
                entries.add(new S2CAuraStatePacket.Entry(vote.getKey(),
                        vote.getValue() ? battle.colorA : battle.colorB,
                        battle.tick, MOB_AURA_SCALE, true));
            }
        }

        // Solo auras of online players.
        for (Map.Entry<UUID, Float> entry : SOLO_AURAS.entrySet()) {
            // Only real online players are looked up here, and offline entries stay in the map
            // until logout clears them.
            ServerPlayer solo = server.m_6846_().m_11259_(entry.getKey());
            if (solo == null) continue;
            // Solo auras send a fixed tick value of 40 in place of a battle tick.
            entries.add(new S2CAuraStatePacket.Entry(solo.m_19879_(),
                    SOLO_COLORS.getOrDefault(entry.getKey(), AuraColors.byName("naranja")),
                    40, entry.getValue(), false));
        }

        // The boss manager adds its own entries.
        AuraBossManager.collectAuraEntries(server, entries);

        // One packet holding every entry is sent to each online player.
        S2CAuraStatePacket packet = new S2CAuraStatePacket(entries);
        for (ServerPlayer watcher : server.m_6846_().m_11314_()) {
            ModNetwork.sendTo(watcher, packet);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The solo aura and color are dropped on logout. State is rebroadcast only when the player
        // was in a duel.
        SOLO_AURAS.remove(event.getEntity().m_20148_());
        SOLO_COLORS.remove(event.getEntity().m_20148_());
        if (stop(event.getEntity().m_20148_(), false)) broadcastState(event.getEntity().m_20194_());
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        MinecraftServer server = event.getEntity().m_20194_();
        // Sent to every online player, including the one who just joined.
        broadcastState(server);
        // Catch the new client up on whoever is dancing right now.
        if (server == null) return;
        // Titles and emote events sent before the login never reached this client, so each
        // battle's current emotes are sent again.
        for (AuraBattle battle : BATTLES) {
            resendEmote(server, battle.a, battle.emoteA);
            resendEmote(server, battle.b, battle.emoteB);
        }
    }

    private static void resendEmote(MinecraftServer server, UUID id, String emoteId) {
        // An empty emote means the fighter is not dancing, so nothing is sent.
        if ("".equals(emoteId)) return;
        ServerPlayer player = resolve(server, id);
        if (player != null) ModNetwork.sendEmoteToAll(server, player.m_19879_(), emoteId);
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Clears all static state so nothing carries over to the next server start; NPC fighters
        // are removed through AuraNpc.
        BATTLES.clear();
        SOLO_AURAS.clear();
        AuraNpc.removeAll(event.getServer());
        SOLO_COLORS.clear();
    }
}
