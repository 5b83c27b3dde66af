// Stand-in for Forge's PermissionNode: a named permission with its default answer.
package net.minecraftforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PermissionNode<T> {

    private final String nodeName;
    private final PermissionResolver<T> defaultResolver;
    private Component readableName = Component.m_237119_();

    /**
     * The type is ignored here, whereas Forge keeps it and returns it from getType.
     */
    public PermissionNode(String modID, String nodeName, PermissionTypes.PermissionType<T> type,
                          PermissionResolver<T> defaultResolver) {
        this.nodeName = modID + "." + nodeName;
        this.defaultResolver = defaultResolver;
    }

    public String getNodeName() {
        return nodeName;
    }

    public PermissionResolver<T> getDefaultResolver() {
        return defaultResolver;
    }

    /**
     * The description is dropped here, whereas Forge keeps it and returns it from getDescription.
     */
    public PermissionNode<T> setInformation(Component readableName, Component description) {
        this.readableName = readableName;
        return this;
    }

    public Component getReadableName() {
        return readableName;
    }

    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }
}
