// Stand-in for Minecraft 1.20.1's BlockPos: a block's x, y and z.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int x, int y, int z) {

    public BlockPos m_5484_(Direction d, int n) {
        return new BlockPos(x + d.x * n, y + d.y * n, z + d.z * n);
    }

    public BlockPos m_6630_(int n) {
        return new BlockPos(x, y + n, z);
    }

    public BlockPos m_7494_() {
        return m_6630_(1);
    }

    public BlockPos m_7949_() {
        return this;
    }

    public Vec3 m_252807_() {
        return new Vec3(x + 0.5, y + 0.5, z + 0.5);
    }

    public String m_123344_() {
        return x + ", " + y + ", " + z;
    }
}
