// Stand-in for Minecraft 1.20.1 (not served by any registry here), written from the mod's calls.
package net.minecraft.client.resources.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElement;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Bakes models from their JSON (following parents) when first asked for. Item models are looked up as
 * <namespace>:item/<path>; getModel gives only the models registered as additional, like Forge.
 */
public class ModelManager {
    private static final FaceBakery FACE_BAKERY = new FaceBakery();
    private final ResourceManager resources;
    private final Set<ResourceLocation> additional = new HashSet<>();
    private final Map<ResourceLocation, BakedModel> baked = new HashMap<>();
    /** As in the game, a model that is not there is drawn as a full cube. */
    private static final String MISSING_JSON = "{\"textures\":{\"all\":\"missingno\"},\"elements\":[{\"from\":[0,0,0],\"to\":[16,16,16],"
            + "\"faces\":{\"down\":{\"texture\":\"#all\"},\"up\":{\"texture\":\"#all\"},\"north\":{\"texture\":\"#all\"},"
            + "\"south\":{\"texture\":\"#all\"},\"west\":{\"texture\":\"#all\"},\"east\":{\"texture\":\"#all\"}}}]}";
    private final BakedModel missingModel = bake(BlockModel.m_111463_(MISSING_JSON), new ResourceLocation("minecraft", "missing"));

    public ModelManager(ResourceManager resources) {
        this.resources = resources;
    }

    public void registerAdditional(ResourceLocation model) {
        additional.add(model);
    }

    public BakedModel getModel(ResourceLocation model) {
        return additional.contains(model) ? bake(model) : missingModel;
    }

    public BakedModel getItemModel(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id == null ? missingModel : bake(new ResourceLocation(id.m_135827_(), "item/" + id.m_135815_()));
    }

    private BakedModel bake(ResourceLocation modelId) {
        return baked.computeIfAbsent(modelId, id -> {
            BlockModel model = load(id, 0);
            return model == null ? missingModel : bake(model, id);
        });
    }

    private static BakedModel bake(BlockModel model, ResourceLocation id) {
        List<BakedQuad> quads = new ArrayList<>();
        for (BlockElement element : model.m_111436_()) {
            element.f_111310_.forEach((direction, face) -> quads.add(FACE_BAKERY.m_111600_(element.f_111308_, element.f_111309_,
                    face, model.m_111480_(face.f_111356_).m_119204_(), direction, BlockModelRotation.X0_Y0,
                    element.f_111311_, element.f_111312_, id)));
        }
        // The quads sit in one list with no per-side culling split. No model is ever flagged for a
        // custom renderer, unlike Minecraft, which gives builtin/entity models one.
        return new SimpleBakedModel(List.copyOf(quads), model.getTransforms());
    }

    private BlockModel load(ResourceLocation id, int depth) {
        // A builtin/ parent such as builtin/generated counts as absent here, so no quads are
        // generated from the item's layer textures as Minecraft does.
        if (depth > 16 || id.m_135815_().startsWith("builtin/")) {
            return null;
        }
        Optional<Resource> resource = resources.m_213713_(new ResourceLocation(id.m_135827_(), "models/" + id.m_135815_() + ".json"));
        if (resource.isEmpty()) {
            return null;
        }
        try (BufferedReader reader = resource.get().m_215508_()) {
            BlockModel model = BlockModel.m_111463_(reader.lines().collect(Collectors.joining("\n")));
            if (model.parentLocation != null) {
                model.parent = load(model.parentLocation, depth + 1);
            }
            return model;
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
