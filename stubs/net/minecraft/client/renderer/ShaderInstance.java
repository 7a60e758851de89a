// Stand-in for Minecraft's ShaderInstance: reads shaders/core/<name>.json and the two programs it
// names, failing as Minecraft does when one is missing, and keeps the values of its uniforms.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    /**
     * The format goes unused and uniforms get no type or default from the json, unlike Minecraft,
     * which uses both.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name.toString();
        ResourceLocation file = new ResourceLocation(name.getNamespace(), "shaders/core/" + name.getPath() + ".json");
        JsonObject json;
        try (InputStream in = provider.open(file)) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            throw new IOException("Failed to parse shader config at " + file + ": " + e.getMessage(), e);
        }
        readProgram(provider, json.get("vertex").getAsString(), ".vsh");
        readProgram(provider, json.get("fragment").getAsString(), ".fsh");
        for (JsonElement uniform : json.getAsJsonArray("uniforms")) {
            uniforms.put(uniform.getAsJsonObject().get("name").getAsString(), new Uniform());
        }
    }

    private static void readProgram(ResourceProvider provider, String program, String extension) throws IOException {
        ResourceLocation id = new ResourceLocation(program);
        ResourceLocation file = new ResourceLocation(id.getNamespace(), "shaders/core/" + id.getPath() + extension);
        try (InputStream in = provider.open(file)) {
            // Program text is only read, not compiled as Minecraft does, so GLSL errors pass
            // unseen.
            in.readAllBytes();
        }
    }

    public String getName() {
        return name;
    }

    public Uniform m_173356_(String uniform) { // safeGetUniform
        Uniform found = uniforms.get(uniform);
        return found != null ? found : new Uniform();
    }
}
