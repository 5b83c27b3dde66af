// Stand-in for Forge's PermissionGatherEvent.
package net.minecraftforge.server.permission.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public class PermissionGatherEvent extends Event {

    /** Posted at server start for mods to add their permission nodes. */
    public static class Nodes extends PermissionGatherEvent {

        private final List<PermissionNode<?>> nodes = new ArrayList<>();

        public void addNodes(PermissionNode<?>... add) {
            Collections.addAll(nodes, add);
        }

        public List<PermissionNode<?>> getNodes() {
            return nodes;
        }
    }
}
