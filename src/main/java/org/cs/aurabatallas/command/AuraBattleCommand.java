/*
 * Registers one command tree twice, once under "batallaaura" and once under "batalla aura", both
 * gated at permission level 2. attach builds the subcommands and hands each top-level branch to
 * whatever root it is given. Each executor checks its arguments, then hands the work to
 * AuraBattleManager, AuraBossManager or AuraNpc and reports back to the command source. Executors
 * return 1 on success and 0 when they reject the request. The npc branch clears earlier rivals,
 * spawns a new one facing the caller, adds villagers if the plaza is sparse, and then starts the
 * duel.
 */
package org.cs.aurabatallas.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.cs.aurabatallas.battle.AuraBattleManager;
import org.cs.aurabatallas.battle.AuraBossManager;
import org.cs.aurabatallas.battle.AuraNpc;
import org.cs.aurabatallas.battle.MonsterDuelists;

/**
 * {@code /batallaaura ...} y {@code /batalla aura ...}, los dos con permiso 2.
 *
 * <pre>
 *   &lt;jugA&gt; &lt;jugB&gt;              arranca el combate
 *   &lt;jugA&gt; &lt;jugB&gt; &lt;seg&gt;        igual, a estos segundos
 *   &lt;jugA&gt; &lt;jugB&gt; manual       igual, en modo manual
 *   npc [manual]               te crea un rival enfrente tuyo
 *   npc quitar                 lo retira
 *   jefe [lista | &lt;jug&gt;]       duelo contra un monstruo cercano
 *   terminar &lt;jug&gt;             corta la batalla donde este
 *   ganador &lt;jug&gt;              declara ganador
 * </pre>
 */
@Mod.EventBusSubscriber(modid = "aurabatallas")
public final class AuraBattleCommand {

    /** Donde se planta el rival, delante del jugador. */
    private static final double NPC_DISTANCE = 4.0;

    /** Espectadores que se planta el comando si la plaza esta vacia. */
    private static final int MIN_CROWD = 8;
    /**
     * Radius in blocks of the ring on which missing spectators are spawned, centred on the
     * midpoint between the two duelists.
     */
    private static final double CROWD_RING = 6.0;

    private AuraBattleCommand() { }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The level-2 check sits on the root literal, so every branch attach adds below it
        // inherits the check.
        LiteralArgumentBuilder<CommandSourceStack> root =
                Commands.<CommandSourceStack>m_82127_("batallaaura")
                        .requires(source -> source.m_6761_(2));
        // Passing root::then as the Consumer lets the same attach routine populate either tree.
        attach(root::then);
        dispatcher.register(root);

        // /batalla aura ...
        LiteralArgumentBuilder<CommandSourceStack> aura = Commands.m_82127_("aura");
        // attach builds new branch nodes on every call, so the "aura" literal gets its own copies
        // rather than sharing nodes with the first root.
        attach(aura::then);
        dispatcher.register(
                Commands.<CommandSourceStack>m_82127_("batalla")
                        .requires(source -> source.m_6761_(2))
                        .then(aura));
    }

    /**
     * Hands five branches to the consumer: the two-player duel, npc, jefe, ganador and terminar. A
     * seconds argument is limited to 3..600 and multiplied by 20 to get ticks, so 30 becomes 600
     * ticks.
     */
    private static void attach(Consumer<ArgumentBuilder<CommandSourceStack, ?>> then) {
        // /aura <jugA> <jugB> [segundos | manual]   ->  900 ticks por defecto
        then.accept(Commands.m_82129_("a", EntityArgument.m_91466_())
                .then(Commands.m_82129_("b", EntityArgument.m_91466_())
                    .executes(ctx -> start(ctx, AuraBattleManager.DEFAULT_DURATION, false))
                    .then(Commands.m_82127_("manual")
                        .executes(ctx -> start(ctx, AuraBattleManager.DEFAULT_DURATION, true)))
                    .then(Commands.m_82129_("segundos", IntegerArgumentType.integer(3, 600))
                        .executes(ctx -> start(ctx,
                                IntegerArgumentType.getInteger(ctx, "segundos") * 20, false)))));

        // /aura npc -> rival para el jugador
        then.accept(Commands.m_82127_("npc")
                .executes(ctx -> duelNpc(ctx, false))
                .then(Commands.m_82127_("manual")
                    .executes(ctx -> duelNpc(ctx, true)))
                .then(Commands.m_82127_("quitar")
                    .executes(AuraBattleCommand::removeNpcs)));

        // /aura jefe             -> duelo contra un monstruo cercano
        // /aura jefe lista       -> que monstruos aceptan duelos de aura
        // /aura jefe <jugador>   -> lo mismo para ese jugador
        then.accept(Commands.m_82127_("jefe")
                .executes(ctx -> startBoss(ctx, ctx.getSource().m_81375_()))
                .then(Commands.m_82127_("lista")
                    .executes(AuraBattleCommand::listMonsters))
                .then(Commands.m_82129_("jugador", EntityArgument.m_91466_())
                    .executes(ctx -> startBoss(ctx, EntityArgument.m_91474_(ctx, "jugador")))));

        // /aura ganador <jug> -> declara ganador de su batalla
        then.accept(Commands.m_82127_("ganador")
                .then(Commands.m_82129_("jugador", EntityArgument.m_91466_())
                    .executes(AuraBattleCommand::declareWinner)));

        // /aura terminar <jug> -> corta la batalla donde este el jugador, manual o no
        then.accept(Commands.m_82127_("terminar")
                .then(Commands.m_82129_("jugador", EntityArgument.m_91466_())
                    .executes(AuraBattleCommand::end)));
    }

    /**
     * Both players must be distinct and in the same dimension. Either failure returns 0 before
     * AuraBattleManager.start is called.
     */
    private static int start(CommandContext<CommandSourceStack> ctx, int durationTicks, boolean manual)
            throws CommandSyntaxException {
        ServerPlayer a = EntityArgument.m_91474_(ctx, "a");
        ServerPlayer b = EntityArgument.m_91474_(ctx, "b");
        if (a == b) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "Un jugador no puede tener una batalla de aura consigo mismo. "
                            + "O si, pero no."));
            return 0;
        }
        // Compares the dimension keys of the two players' levels.
        if (!a.m_9236_().m_46472_().equals(b.m_9236_().m_46472_())) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "Los duelistas estan en dimensiones distintas."));
            return 0;
        }
        // The announcement passes true, whereas the other messages in this file pass false.
        AuraBattleManager.start(a, b, durationTicks, manual);
        String names = a.m_36316_().getName() + " vs " + b.m_36316_().getName();
        ctx.getSource().m_288197_(() -> Component.m_237113_("Batalla de aura: " + names), true);
        return 1;
    }

    /**
     * Spawns a rival in front of the caller, adds spectators if needed, and starts a
     * default-length duel between the caller and the rival.
     */
    private static int duelNpc(CommandContext<CommandSourceStack> ctx, boolean manual)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        ServerLevel level = player.m_284548_();

        // Justo delante del jugador, a la altura del suelo.
        Vec3 look = player.m_20154_();
        // Dropping the vertical part of the look vector keeps the rival at the caller's height
        // even when the caller looks up or down.
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
        // When the horizontal part is almost zero, as when looking straight up or down, it cannot
        // be normalised, so a fixed direction along +Z is used.
        if (flat.m_82556_() < 1.0E-4) flat = new Vec3(0, 0, 1);
        // Position plus the unit horizontal direction times NPC_DISTANCE. A caller at (10, 64, 10)
        // looking along +X gives (14, 64, 10).
        Vec3 spot = player.m_20182_().m_82549_(flat.m_82541_().m_82490_(NPC_DISTANCE));

        // Existing rivals are removed first, so a repeated call leaves only the new one.
        AuraNpc.removeAll(ctx.getSource().m_81377_());
        // Adding 180 degrees to the caller's yaw turns the rival to face the caller.
        FakePlayer npc = AuraNpc.spawn(level, spot, player.m_146908_() + 180f, "Rival");

        // Si hay pocos mobs alrededor se crian aldeanos como publico.
        int summoned = ensureCrowd(level, player.m_20182_(), spot);

        // The caller is always the first duelist and the fake player the second.
        AuraBattleManager.start(player, npc, AuraBattleManager.DEFAULT_DURATION, manual);
        // The spectator count is mentioned only when villagers were actually spawned.
        ctx.getSource().m_288197_(() -> Component.m_237113_("Rival plantado"
                + (summoned > 0 ? " con " + summoned + " aldeanos de publico" : "")
                + (manual ? " (modo manual)" : "")
                + ". Se quita con /batallaaura npc quitar."), false);
        return 1;
    }

    /** Aldeanos repartidos alrededor del ruedo. Devuelve cuantos hubo que criar. */
    private static int ensureCrowd(ServerLevel level, Vec3 playerPos, Vec3 npcPos) {
        // Midpoint of the two positions. A player at (0, 64, 0) and a rival at (4, 64, 0) give a
        // plaza at (2, 64, 0).
        Vec3 plaza = playerPos.m_82549_(npcPos).m_82490_(0.5);
        // A box reaching SPECTATOR_RADIUS from the plaza in every direction.
        AABB area = new AABB(plaza, plaza).m_82400_(AuraBattleManager.SPECTATOR_RADIUS);
        // Every living Mob counts toward the crowd, not only villagers.
        int present = level.m_6443_(Mob.class, area,
                LivingEntity::m_6084_).size();
        // Nothing is spawned when the area already holds MIN_CROWD or more mobs.
        if (present >= MIN_CROWD) return 0;

        // With 3 mobs present, 5 are missing. They are placed at angles 0, 72, 144, 216 and 288
        // degrees, so the spacing always fills the whole circle.
        int missing = MIN_CROWD - present;
        for (int i = 0; i < missing; i++) {
            double angle = 2 * Math.PI * i / missing;
            double x = plaza.f_82479_ + Math.cos(angle) * CROWD_RING;
            double z = plaza.f_82481_ + Math.sin(angle) * CROWD_RING;
            // Every villager takes the plaza's y coordinate.
            BlockPos spot = BlockPos.m_274561_(x, plaza.f_82480_, z);
            EntityType.f_20492_.m_262496_(level, spot, MobSpawnType.COMMAND);
        }
        // Returns the number of spawn attempts made, which is what the caller reports.
        return missing;
    }

    /**
     * Fails with 0 when AuraNpc reports no rival present; otherwise removes all of them.
     */
    private static int removeNpcs(CommandContext<CommandSourceStack> ctx) {
        if (!AuraNpc.any()) {
            ctx.getSource().m_81352_(Component.m_237113_("No hay ningun NPC puesto."));
            return 0;
        }
        AuraNpc.removeAll(ctx.getSource().m_81377_());
        ctx.getSource().m_288197_(() -> Component.m_237113_("NPC retirado."), false);
        return 1;
    }

    private static int declareWinner(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        ServerPlayer winner = EntityArgument.m_91474_(ctx, "jugador");
        // The manager's boolean says whether the player was in a battle. No success message is
        // sent from here.
        if (!AuraBattleManager.declareWinner(winner)) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "Ese jugador no esta en ninguna batalla de aura."));
            return 0;
        }
        return 1;
    }

    private static int end(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "jugador");

        // Se intentan las dos clases de batalla: no hace falta saber cual es.
        boolean stopped = AuraBattleManager.stop(player.m_20148_(), true);
        // The |= operator still evaluates the boss stop after a regular battle was stopped, so
        // both kinds are ended if both exist.
        stopped |= AuraBossManager.stop(player.m_20148_(), true);
        if (!stopped) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "Ese jugador no esta en ninguna batalla de aura."));
            return 0;
        }
        // The state is broadcast only when at least one battle actually stopped.
        AuraBattleManager.broadcastState(ctx.getSource().m_81377_());
        return 1;
    }

    /**
     * Two separate failures get separate messages: no challenger found near the player, and
     * AuraBossManager.start refusing the mob it found.
     */
    private static int startBoss(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        Mob boss = AuraBossManager.findChallenger(player);
        if (boss == null) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "No hay ningun monstruo que acepte duelos a menos de 24"
                            + " bloques. Mira /batallaaura jefe lista para saber cuales valen."));
            return 0;
        }
        if (!AuraBossManager.start(player, boss)) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "Ese monstruo no acepta duelos de aura."));
            return 0;
        }
        return 1;
    }

    /**
     * Prints a header followed by one grey line per profile, giving its name, type id and round
     * count. Always returns 1, even when no profiles exist.
     */
    private static int listMonsters(CommandContext<CommandSourceStack> ctx) {
        ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Monstruos que aceptan duelo de aura:").m_130940_(ChatFormatting.YELLOW), false);
        for (MonsterDuelists.Profile profile : MonsterDuelists.all()) {
            ctx.getSource().m_288197_(() -> Component.m_237113_("  " + profile.name()
                    + "  (" + profile.typeId() + ", " + profile.rounds() + " rondas)")
                    .m_130940_(ChatFormatting.GRAY), false);
        }
        return 1;
    }
}
