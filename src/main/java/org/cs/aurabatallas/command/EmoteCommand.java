/*
 * Registers the /aura command. Its root has no permission check, so any player can list, play and
 * stop emotes or change their own aura; only the variants that name another player need level 2.
 * Playing and stopping an emote both send the target's entity id and a pose name to every client
 * through ModNetwork, with an empty name meaning stop. The fuego branch toggles or sets the
 * caller's solo aura through AuraBattleManager, optionally tinted with a colour from AuraColors.
 */
package org.cs.aurabatallas.command;

import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.cs.aurabatallas.battle.AuraBattleManager;
import org.cs.aurabatallas.battle.AuraColors;
import org.cs.aurabatallas.emote.Emotes;
import org.cs.aurabatallas.network.ModNetwork;

/**
 * {@code /aura}: bailes y aura propia.
 *
 * <pre>
 *   /aura lista                    bailes disponibles
 *   /aura &lt;pose&gt;                   te lo pones a ti
 *   /aura &lt;pose&gt; &lt;jugador&gt;         se lo pones a otro (admins)
 *   /aura parar [jugador]
 *   /aura fuego [escala [color]]
 *   /aura colores
 * </pre>
 */
@Mod.EventBusSubscriber(modid = "aurabatallas")
public final class EmoteCommand {

    /**
     * Tab-completion source built from Emotes.ALL. It only suggests names; play still validates
     * whatever the player typed.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_EMOTES =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(Emotes.ALL, builder);
    /**
     * Tab completion for the colour argument, drawn from AuraColors.NAMES.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGEST_COLORS =
            (ctx, builder) -> SharedSuggestionProvider.m_82970_(AuraColors.NAMES, builder);

    private EmoteCommand() { }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Brigadier prefers a matching literal over an argument, so "/aura lista", "fuego",
        // "colores" and "parar" run their own branches instead of being read as a pose named that
        // way.
        event.getDispatcher().register(
                Commands.<CommandSourceStack>m_82127_("aura")
                        .then(Commands.m_82127_("lista")
                            .executes(EmoteCommand::list))
                        // Tu fuego. /aura fuego quita o pone, /aura fuego <escala> la toca,
                        // y un color de la lista lo tinta.
                        .then(Commands.m_82127_("fuego")
                            .executes(EmoteCommand::toggleAura)
                            .then(Commands.m_82129_("escala", FloatArgumentType.floatArg(0.1F, 5.0F))
                                .executes(ctx -> setAura(ctx, null))
                                .then(Commands.m_82129_("color", StringArgumentType.word())
                                    .suggests(SUGGEST_COLORS)
                                    .executes(ctx -> setAura(ctx,
                                            StringArgumentType.getString(ctx, "color"))))))
                        .then(Commands.m_82127_("colores")
                            .executes(EmoteCommand::listColors))
                        .then(Commands.m_82127_("parar")
                            .executes(ctx -> stop(ctx, ctx.getSource().m_81375_()))
                            .then(Commands.m_82129_("jugador", EntityArgument.m_91466_())
                                .requires(source -> source.m_6761_(2))
                                .executes(ctx -> stop(ctx, EntityArgument.m_91474_(ctx, "jugador")))))
                        .then(Commands.m_82129_("pose", StringArgumentType.word())
                            .suggests(SUGGEST_EMOTES)
                            .executes(ctx -> play(ctx, ctx.getSource().m_81375_()))
                            .then(Commands.m_82129_("jugador", EntityArgument.m_91466_())
                                .requires(source -> source.m_6761_(2))
                                .executes(ctx -> play(ctx, EntityArgument.m_91474_(ctx, "jugador"))))));
    }

    // -------------------------------------------------------------------------------
    // Baile
    // -------------------------------------------------------------------------------

    private static int list(CommandContext<CommandSourceStack> ctx) {
        // The command result is the number of emotes, not a plain 1.
        Component names = Component.m_237113_(String.join(", ", Emotes.ALL))
                .m_130940_(ChatFormatting.YELLOW);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Bailes disponibles: ").m_7220_(names), false);
        return Emotes.ALL.size();
    }

    private static int play(CommandContext<CommandSourceStack> ctx, ServerPlayer target)
            throws CommandSyntaxException {
        // Unknown pose names are rejected with 0 before anything reaches the clients.
        String pose = StringArgumentType.getString(ctx, "pose");
        if (!Emotes.exists(pose)) {
            ctx.getSource().m_81352_(Component.m_237113_(
                    "No existe el baile '" + pose + "'. Mira /aura lista."));
            return 0;
        }
        // Every connected client receives the target's entity id and pose name.
        MinecraftServer server = ctx.getSource().m_81377_();
        // Se envia a todos los clientes.
        ModNetwork.sendEmoteToAll(server, target.m_19879_(), pose);
        ctx.getSource().m_288197_(
                () -> Component.m_237113_(target.m_36316_().getName() + " -> " + pose), false);
        return 1;
    }

    // -------------------------------------------------------------------------------
    // Tu propio aura de combate
    // -------------------------------------------------------------------------------

    private static int toggleAura(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // Reads the current state and flips it. Turning the aura on sets scale 1, and turning it
        // off passes a null scale.
        boolean on = !AuraBattleManager.hasSoloAura(player);
        // A null colour here leaves the aura uncoloured in the call itself.
        AuraBattleManager.setSoloAura(player, on ? 1f : null, null);
        ctx.getSource().m_288197_(
                () -> Component.m_237113_(on ? "Aura encendida" : "Aura apagada"), false);
        return 1;
    }

    private static int setAura(CommandContext<CommandSourceStack> ctx, String colorName)
            throws CommandSyntaxException {
        ServerPlayer player = ctx.getSource().m_81375_();
        // The argument type already restricts the scale to 0.1..5.0.
        float scale = FloatArgumentType.getFloat(ctx, "escala");
        Integer color = null;
        if (colorName != null) {
            // byName signals an unknown name with -1. The check runs before setSoloAura, so a bad
            // colour leaves the current aura unchanged.
            int found = AuraColors.byName(colorName);
            if (found == -1) {
                ctx.getSource().m_81352_(Component.m_237113_(
                        "No existe el color '" + colorName + "'. Mira /aura colores."));
                return 0;
            }
            color = found;
        }
        // The colour is null when none was given, as with "/aura fuego 2".
        AuraBattleManager.setSoloAura(player, scale, color);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Aura al " + scale + "x"), false);
        return 1;
    }

    private static int listColors(CommandContext<CommandSourceStack> ctx) {
        Component names = Component.m_237113_(String.join(", ", AuraColors.NAMES))
                .m_130940_(ChatFormatting.AQUA);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Colores de aura: ").m_7220_(names), false);
        // Like list, this returns the number of entries.
        return AuraColors.NAMES.size();
    }

    private static int stop(CommandContext<CommandSourceStack> ctx, ServerPlayer target)
            throws CommandSyntaxException {
        // An empty pose name on the same channel as play acts as the stop signal. It is sent and
        // reported as success even if the target had no emote playing.
        ModNetwork.sendEmoteToAll(ctx.getSource().m_81377_(), target.m_19879_(), "");
        ctx.getSource().m_288197_(
                () -> Component.m_237113_(target.m_36316_().getName() + " vuelve a la normalidad"), false);
        return 1;
    }
}
