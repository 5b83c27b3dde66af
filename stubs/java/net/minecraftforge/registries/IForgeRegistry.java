// Stand-in for Forge's IForgeRegistry: ids to entries, in the order they were registered.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {

    private final String name;
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    IForgeRegistry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void register(ResourceLocation id, T value) {
        if (entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate " + name + " " + id);
    }

    /** Null for an id that isn't registered. */
    public T getValue(ResourceLocation id) {
        // This gives null for an unknown id in any registry, whereas Forge returns the registry's
        // default, which is air for blocks and items.
        return entries.get(id);
    }

    public boolean containsKey(ResourceLocation id) {
        return entries.containsKey(id);
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> e : entries.entrySet()) {
            if (e.getValue() == value) return e.getKey();
        }
        return null;
    }

    public Set<Map.Entry<ResourceLocation, T>> getEntries() {
        return entries.entrySet();
    }
}
