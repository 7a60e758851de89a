// Stand-in for Forge's IForgeRegistry: the id of a registered value.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface IForgeRegistry<V> {
    ResourceLocation getKey(V value);
}
