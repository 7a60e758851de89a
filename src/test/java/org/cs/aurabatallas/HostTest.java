package org.cs.aurabatallas;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Arranca el host con el mod y la jugadora local Ana, como la orden de inicio. */
abstract class HostTest {
    protected final List<String> out = new ArrayList<>();
    protected Main host;

    @BeforeEach
    void boot() throws IOException {
        // Each test gets a fresh host whose printed lines go into out. shutdown stops the host
        // after every test.
        host = new Main("Ana", out::add);
    }

    @AfterEach
    void shutdown() {
        host.stop();
    }

    /** Lineas de consola; devuelve lo que imprimieron. */
    protected String run(String... lines) {
        // Only the lines printed during this call are returned.
        int from = out.size();
        for (String line : lines) {
            host.line(line);
        }
        return String.join("\n", out.subList(from, out.size()));
    }

    protected static ServerLevel level() {
        return ServerLifecycleHooks.getCurrentServer().m_129783_();
    }

    protected static ServerPlayer player(String name) {
        return ServerLifecycleHooks.getCurrentServer().m_6846_().getPlayerByName(name);
    }

    /** La linea de {@code look} de esa entidad, o null si no se ve. */
    protected String seen(String name) {
        // The name goes into the pattern unquoted, so it must not hold regex characters.
        return run("look").lines().filter(l -> l.matches("  #\\d+ " + name + " .*")).findFirst().orElse(null);
    }
}
