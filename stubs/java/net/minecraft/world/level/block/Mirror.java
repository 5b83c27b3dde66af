// Stand-in for Minecraft 1.20.1's Mirror: flipping a block front to back or left to right.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** The turn that mirrors a block facing this way. */
    public Rotation m_54846_(Direction d) {
        boolean northSouth = d == Direction.NORTH || d == Direction.SOUTH;
        return switch (this) {
            case NONE -> Rotation.NONE;
            case LEFT_RIGHT -> northSouth ? Rotation.CLOCKWISE_180 : Rotation.NONE;
            case FRONT_BACK -> northSouth ? Rotation.NONE : Rotation.CLOCKWISE_180;
        };
    }
}
