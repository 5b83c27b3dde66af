// Stand-in for Minecraft 1.20.1's Vec3: a point in the world.
package net.minecraft.world.phys;

public record Vec3(double x, double y, double z) {

    public double m_82557_(Vec3 o) {
        double dx = o.x - x, dy = o.y - y, dz = o.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_82554_(Vec3 o) {
        return Math.sqrt(m_82557_(o));
    }
}
