// Stand-in for Forge 47 (Minecraft 1.20.1) (not served by any registry here), written from the mod's calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.IModBusEvent;

/** Posted on the mod bus once per registry; register() adds values to that registry only. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (registryKey.equals(key)) ((Registry<T>) registry).add(name, valueSupplier.get());
    }

    /**
     * Posts one RegisterEvent per registry on the given mod bus: the vanilla kinds in dependency order
     * (sounds before blocks, blocks before items, features before configured
     * and placed features), then every other registry a
     * DeferredRegister was made for.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void postAll(IEventBus modBus) {
        List<ResourceKey<? extends Registry<?>>> order = new ArrayList<>(List.of(Registries.SOUND_EVENT, Registries.FLUID,
                Registries.BLOCK, Registries.ITEM, Registries.MOB_EFFECT, Registries.ENTITY_TYPE,
                Registries.BLOCK_ENTITY_TYPE, Registries.PARTICLE_TYPE, Registries.RECIPE_TYPE, Registries.RECIPE_SERIALIZER,
                Registries.ATTRIBUTE, Registries.GAME_EVENT, Registries.FEATURE, Registries.CONFIGURED_FEATURE,
                Registries.PLACED_FEATURE, Registries.CREATIVE_MODE_TAB));
        synchronized (DeferredRegister.CREATED_KEYS) {
            for (ResourceKey<? extends Registry<?>> key : DeferredRegister.CREATED_KEYS) {
                if (!order.contains(key)) order.add(key);
            }
        }
        for (ResourceKey<? extends Registry<?>> key : order) {
            modBus.post(new RegisterEvent(key, BuiltInRegistries.registry((ResourceKey) key)));
        }
    }
}
