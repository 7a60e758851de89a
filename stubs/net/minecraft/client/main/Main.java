// Stand-in for Minecraft's client entry point: one JVM playing single player in one thread. It
// loads the mod as Forge does, starts the integrated server with the local player, and reads
// console lines (README.md lists them). Tests drive the same host in-process.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationFactory;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class Main {
    private static Consumer<String> out = System.out::println;

    private final String username;
    private final List<Method> modBus = new ArrayList<>();
    private final List<Method> forgeBus = new ArrayList<>();
    private final List<KeyMapping> keys = new ArrayList<>();
    private final List<ShaderInstance> shaders = new ArrayList<>();
    private final MinecraftServer server;
    private final Minecraft mc;
    private double lastX = -2.5;
    private int mouseX = 213;
    private int mouseY = 120;
    private Camera camera;
    private List<String> screenText = List.of();

    public static void main(String[] args) throws IOException {
        String name = "Player";
        // Only --username is read here; Minecraft's Main parses many more launch options.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--username")) {
                name = args[i + 1];
            }
        }
        Main game = new Main(name, System.out::println);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (echo && !line.isBlank()) {
                print("> " + line);
            }
            try {
                game.line(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        game.stop();
    }

    public static void print(String line) {
        out.accept(line);
    }

    /** Loads the mod, starts the server and puts the local player in. */
    public Main(String username, Consumer<String> sink) throws IOException {
        out = sink;
        this.username = username;
        String modId;
        try (InputStream toml = resource("META-INF/mods.toml")) {
            // Takes the first modId in the file; Forge parses the TOML and can load several mods
            // listed in one mods.toml.
            Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) {
                throw new IOException("mods.toml names no modId");
            }
            modId = m.group(1);
        }
        Class<?> modClass = null;
        List<String> subscribers = new ArrayList<>();
        for (Class<?> type : classes()) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                modClass = type;
            }
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                subscribers.add(type.getSimpleName());
                for (Method method : type.getDeclaredMethods()) {
                    if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())) {
                        (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).add(method);
                    }
                }
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No class is annotated @Mod(\"" + modId + "\")");
        }
        try {
            modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass.getName(), e);
        }
        post(modBus, new RegisterKeyMappingsEvent(keys));
        post(modBus, new RegisterShadersEvent(location -> resource("assets/" + location.getNamespace() + "/"
                + location.getPath()), shaders));
        PlayerAnimationRegistry.reload();

        mc = new Minecraft(username);
        server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        post(forgeBus, new RegisterCommandsEvent(server.getCommands()));
        registerStandInCommands(server.getCommands());

        print("[boot] mod " + modId + ": " + modClass.getName() + " constructed");
        print("[boot] subscribers: " + String.join(", ", subscribers));
        print("[boot] commands: " + String.join(", ", server.getCommands().getRootNames()));
        NetworkRegistry.channels().forEach(c -> print("[boot] channel " + c.getName() + ": "
                + String.join(", ", c.messages().keySet().stream().map(Class::getSimpleName).toList())));
        PlayerAnimationFactory.ANIMATION_DATA_FACTORY.ids().forEach(id -> print("[boot] animation layer " + id));
        print("[boot] key mappings: " + String.join(", ", keys.stream().map(KeyMapping::getName).toList()));
        print("[boot] shaders: " + String.join(", ", shaders.stream().map(ShaderInstance::getName).toList()));
        join(username);
    }

    private static InputStream resource(String path) throws FileNotFoundException {
        InputStream in = Main.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        return in;
    }

    /** Every class in the classpath folder that holds mods.toml. */
    private static List<Class<?>> classes() throws IOException {
        List<Class<?>> found = new ArrayList<>();
        try {
            Path root = Path.of(Main.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent()
                    .getParent();
            for (Path file : walk(root)) {
                String name = root.relativize(file).toString().replace('\\', '/');
                if (name.endsWith(".class")) {
                    found.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false,
                            Main.class.getClassLoader()));
                }
            }
        } catch (ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        return found;
    }

    private static List<Path> walk(Path root) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            return files.toList();
        }
    }

    private static void post(List<Method> bus, Event event) {
        for (Method listener : bus) {
            // Listeners run in getDeclaredMethods order, which Java does not specify, and match on
            // parameter type alone; Forge's bus also orders them by priority, skips cancelled
            // events for listeners that do not receive them, and checks generic types.
            if (listener.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Posts an event on the FORGE bus, as Forge does for what this host does not simulate (a landing). */
    public void post(Event event) {
        post(forgeBus, event);
    }

    /** One console line (README.md lists them). */
    public void line(String raw) {
        String line = raw.strip();
        int colon = line.indexOf(": /");
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        } else if (line.startsWith("/")) {
            command(username, line.substring(1));
            return;
        } else if (colon > 0) {
            command(line.substring(0, colon), line.substring(colon + 3));
            return;
        }
        String[] words = line.split(" +");
        String rest = line.substring(words[0].length()).strip();
        switch (words[0]) {
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick();
                }
            }
            case "join" -> join(rest);
            case "leave" -> leave(rest);
            case "key" -> key(rest);
            case "click" -> click(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "tab" -> print("[" + username + "] suggestions: " + String.join(", ",
                    server.getCommands().suggest(rest.substring(1), source(username))));
            case "look" -> look();
            case "frame" -> frame();
            default -> print("Unknown console line: " + line);
        }
    }

    private CommandSourceStack source(String name) {
        return new CommandSourceStack(server.m_6846_().getPlayerByName(name), server);
    }

    private void command(String name, String command) {
        CommandSourceStack source = source(name);
        if (server.m_6846_().getPlayerByName(name) == null) {
            print("No player is named " + name);
            return;
        }
        try {
            server.getCommands().execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
    }

    /** A game tick: server, entities, client, then one frame. */
    public void tick() {
        // Server and client tick in one thread, one after the other; in Minecraft the integrated
        // server ticks on its own thread.
        post(forgeBus, new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
        server.m_129783_().tick();
        post(forgeBus, new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        post(forgeBus, new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        post(forgeBus, new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        VertexBuffer.DRAWS.clear();
        if (mc.f_91074_ == null) {
            return;
        }
        Entity self = mc.f_91073_.m_6815_(mc.f_91074_.m_19879_());
        camera = new Camera(self, mc.f_91066_.m_92176_().m_90612_());
        // One frame per tick at partial tick 1.0 with a fixed 70 degree, 427 by 240 projection;
        // Minecraft renders frames between ticks and takes field of view and aspect from its
        // options and window.
        post(forgeBus, new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES, new PoseStack(),
                new Matrix4f().perspective((float) Math.toRadians(70), 427F / 240F, 0.05F, 256F), 1.0F, camera));
        renderScreen();
    }

    private void renderScreen() {
        if (mc.f_91080_ != null) {
            GuiGraphics graphics = new GuiGraphics();
            mc.f_91080_.m_88315_(graphics, mouseX, mouseY, 1.0F);
            screenText = graphics.texts;
        }
    }

    private void join(String name) {
        ServerLevel level = server.m_129783_();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, level, new GameProfile(id, name));
        player.permissionLevel = name.equals(username) ? 4 : 0;
        // Each join moves 3 blocks along x, so the first player stands at (0.5, 64, 0.5) and the
        // second at (3.5, 64, 0.5); Minecraft puts players at their saved position or the world
        // spawn.
        lastX += 3;
        player.m_6034_(lastX, 64, 0.5);
        server.m_6846_().add(player);
        level.m_7967_(player);
        if (name.equals(username)) {
            mc.f_91073_ = new ClientLevel(level);
            mc.f_91074_ = (AbstractClientPlayer) mc.f_91073_.m_6815_(player.m_19879_());
        }
        server.m_6846_().m_240416_(Component.m_237113_(name + " joined the game"), false);
        post(forgeBus, new PlayerEvent.PlayerLoggedInEvent(player));
    }

    private void leave(String name) {
        ServerPlayer player = server.m_6846_().getPlayerByName(name);
        if (player == null) {
            print("No player is named " + name);
            return;
        }
        post(forgeBus, new PlayerEvent.PlayerLoggedOutEvent(player));
        server.m_6846_().remove(player);
        player.m_146870_();
        server.m_6846_().m_240416_(Component.m_237113_(name + " left the game"), false);
        if (name.equals(username)) {
            leaveWorld();
        }
    }

    private void leaveWorld() {
        if (mc.f_91074_ != null) {
            post(forgeBus, new ClientPlayerNetworkEvent.LoggingOut());
            post(forgeBus, new LevelEvent.Unload());
            mc.f_91080_ = null;
            mc.f_91074_ = null;
            mc.f_91073_ = null;
        }
    }

    private void key(String key) {
        // Only ESC, F5 and one-character names become GLFW key codes (e gives 69); any other name
        // becomes -1, where Minecraft gets a code for every key.
        int code = switch (key) {
            case "ESC" -> 256;
            case "F5" -> 294;
            default -> key.length() == 1 ? key.toUpperCase(Locale.ROOT).charAt(0) : -1;
        };
        if (mc.f_91074_ == null) {
            return;
        }
        if (mc.f_91080_ != null) {
            mc.f_91080_.m_7933_(code, 0, 0);
        } else if (code == 294) {
            mc.f_91066_.setCameraType(mc.f_91066_.m_92176_().m_90612_()
                    ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
        } else {
            keys.stream().filter(k -> k.getKey() == code).forEach(KeyMapping::click);
        }
    }

    private void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (mc.f_91080_ != null) {
            renderScreen();
            mc.f_91080_.m_6375_(x, y, 0);
        }
    }

    private void look() {
        print("[" + username + "] look:");
        if (mc.f_91073_ == null) {
            print("  (not in a world)");
            return;
        }
        for (Entity entity : mc.f_91073_.entities()) {
            print("  " + entity.describe());
        }
        print("  camera: " + mc.f_91066_.m_92176_());
        if (mc.f_91080_ != null) {
            print("  screen " + mc.f_91080_.getTitle().getString() + ": " + String.join(" | ", screenText));
        }
    }

    private void frame() {
        if (VertexBuffer.DRAWS.isEmpty()) {
            print("[" + username + "] frame: nothing drawn");
        }
        for (VertexBuffer.Draw draw : VertexBuffer.DRAWS) {
            Vector3f at = draw.modelView().getTranslation(new Vector3f());
            Vec3 cam = camera.m_90583_();
            ResourceLocation tex = draw.texture();
            boolean missing = Main.class.getClassLoader()
                    .getResource("assets/" + tex.getNamespace() + "/" + tex.getPath()) == null;
            float[] c = draw.color();
            print(String.format(Locale.ROOT, "[%s] draw: %s%s at (%.2f, %.2f, %.2f) scale %.2f"
                            + " color (%.2f, %.2f, %.2f) alpha %.2f, %d vertices", username, tex,
                    missing ? " (missing)" : "", at.x + cam.f_82479_, at.y + cam.f_82480_, at.z + cam.f_82481_,
                    draw.modelView().getScale(new Vector3f()).x, c[0], c[1], c[2], draw.alpha(), draw.vertices()));
        }
    }

    /** Ends the session: the server stops and the local client leaves the world. */
    public void stop() {
        post(forgeBus, new ServerStoppingEvent(server));
        leaveWorld();
        ServerLifecycleHooks.setCurrentServer(null);
    }

    /** The stand-in's own /summon TYPE [X Y Z] [{Key:int,...}] and /tp NAME X Y Z. */
    private void registerStandInCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // This /summon takes one word for the type, absolute coordinates and one word of data;
        // Minecraft's takes a resource location, relative ~ and ^ coordinates and full SNBT.
        dispatcher.register(Commands.m_82127_("summon").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("type", StringArgumentType.word())
                        .executes(ctx -> summon(ctx, ctx.getSource().m_81375_().m_20182_(), "{}"))
                        .then(coordinate("x").then(coordinate("y").then(coordinate("z")
                                .executes(ctx -> summon(ctx, position(ctx), "{}"))
                                .then(Commands.m_82129_("nbt", StringArgumentType.word())
                                        .executes(ctx -> summon(ctx, position(ctx),
                                                StringArgumentType.getString(ctx, "nbt")))))))));
        // Only a player target and absolute coordinates are read; Minecraft's /tp also accepts
        // several targets, an entity destination, relative coordinates and rotations.
        dispatcher.register(Commands.m_82127_("tp").requires(s -> s.m_6761_(2))
                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                        .then(coordinate("x").then(coordinate("y").then(coordinate("z").executes(ctx -> {
                            ServerPlayer target = EntityArgument.m_91474_(ctx, "target");
                            Vec3 to = position(ctx);
                            target.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
                            ctx.getSource().m_288197_(() -> Component.m_237113_("Teleported " + target.getName()
                                    + " to " + to), true);
                            return 1;
                        }))))));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, Float> coordinate(String name) {
        return Commands.m_82129_(name, FloatArgumentType.floatArg(-3.0E7F, 3.0E7F));
    }

    private static Vec3 position(CommandContext<CommandSourceStack> ctx) {
        return new Vec3(FloatArgumentType.getFloat(ctx, "x"), FloatArgumentType.getFloat(ctx, "y"),
                FloatArgumentType.getFloat(ctx, "z"));
    }

    private static int summon(CommandContext<CommandSourceStack> ctx, Vec3 at, String nbt)
            throws CommandSyntaxException {
        EntityType<?> type = EntityType.byId(StringArgumentType.getString(ctx, "type"));
        if (type == EntityType.PLAYER || !nbt.startsWith("{") || !nbt.endsWith("}")) {
            throw new CommandSyntaxException("Unable to summon entity");
        }
        ServerLevel level = ctx.getSource().m_81375_().m_284548_();
        Entity entity = type.create(level);
        entity.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        // Only Key:int pairs are read, split on commas and colons, so {Age:5,Size:2} stores Age=5
        // and Size=2 and {} stores nothing; Minecraft parses full SNBT with strings, lists and
        // nested compounds.
        for (String pair : nbt.substring(1, nbt.length() - 1).split(",")) {
            String[] kv = pair.split(":");
            if (pair.isBlank()) {
                continue;
            }
            try {
                entity.customData.putInt(kv[0].strip(), Integer.parseInt(kv[1].strip()));
            } catch (RuntimeException e) {
                throw new CommandSyntaxException("Invalid NBT value '" + pair + "': only whole numbers are read");
            }
        }
        level.m_7967_(entity);
        ctx.getSource().m_288197_(() -> Component.m_237113_("Summoned new " + entity.getName()), true);
        return 1;
    }
}
