// Stand-in for Minecraft 1.20.1's VoxelShape: the boxes of a block's outline, in sixteenths.
package net.minecraft.world.phys.shapes;

import java.util.List;

public record VoxelShape(List<double[]> boxes) {
}
