// Stand-in for Forge's NetworkRegistry: makes the mod's channels.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {

    private static final List<ResourceLocation> CHANNELS = new ArrayList<>();

    private NetworkRegistry() {
    }

    /**
     * The version supplier and both predicates are ignored, whereas Forge uses them to refuse
     * connections whose protocol versions don't match.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions,
                                                 Predicate<String> serverAcceptedVersions) {
        CHANNELS.add(name);
        return new SimpleChannel(name);
    }

    public static List<ResourceLocation> channels() {
        return CHANNELS;
    }
}
