// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/** A core shader's definition read from shaders/core/<name>.json: its samplers and uniforms. No program is compiled. */
public class ShaderInstance implements AutoCloseable {
    private final String name;
    private final Map<String, Object> samplers = new LinkedHashMap<>();
    private final Map<String, Uniform> uniforms = new HashMap<>();

    public ShaderInstance(ResourceManager provider, ResourceLocation location, VertexFormat vertexFormat) throws IOException {
        this.name = location.toString();
        ResourceLocation file = new ResourceLocation(location.m_135827_(), "shaders/core/" + location.m_135815_() + ".json");
        Resource resource = provider.m_213713_(file).orElseThrow(() -> new FileNotFoundException(file.toString()));
        try (Reader reader = resource.m_215508_()) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("samplers")) {
                for (JsonElement sampler : json.getAsJsonArray("samplers")) {
                    samplers.put(sampler.getAsJsonObject().get("name").getAsString(), null);
                }
            }
            if (json.has("uniforms")) {
                for (JsonElement element : json.getAsJsonArray("uniforms")) {
                    JsonObject uniform = element.getAsJsonObject();
                    String uniformName = uniform.get("name").getAsString();
                    float[] values = new float[uniform.getAsJsonArray("values").size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = uniform.getAsJsonArray("values").get(i).getAsFloat();
                    }
                    uniforms.put(uniformName, new Uniform(uniformName, values));
                }
            }
        } catch (RuntimeException exception) {
            throw new IOException("Invalid shader definition " + file, exception);
        }
    }

    public void m_173350_(String samplerName, Object texture) {
        if (samplers.containsKey(samplerName)) {
            samplers.put(samplerName, texture);
        }
    }

    public Object getSampler(String samplerName) {
        return samplers.get(samplerName);
    }

    public Uniform m_173356_(String uniformName) {
        return uniforms.get(uniformName);
    }

    /**
     * Apply and clear do nothing here, whereas Minecraft's versions bind the program and its
     * samplers, upload uniforms, and then unbind them.
     */
    public void m_173363_() {}

    public void m_173362_() {}


    @Override
    public String toString() {
        return name;
    }

    /**
     * Frees nothing, whereas Minecraft's close releases the shader program.
     */
    @Override
    public void close() {
    }
}
