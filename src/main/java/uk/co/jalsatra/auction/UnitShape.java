package uk.co.jalsatra.auction;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

import uk.co.jalsatra.auction.block.RollerDoorBlock;

/**
 * The box a unit is built into.
 *
 * <p>A unit is a walled, roofed room of the configured width, depth and height,
 * standing in front of the podium with its roller door in the wall facing it.
 * This works out where each part of the shell belongs, and builds and clears it.
 */
public final class UnitShape {

    /** How far in front of the podium the door wall stands. */
    public static final int GAP = 3;

    private final BlockPos podium;
    private final Direction facing;
    private final Direction right;
    private final int width;
    private final int depth;
    private final int height;

    /** The leftmost column, so the width is centred on the podium. */
    private final int left;

    public UnitShape(BlockPos podium, Direction facing, UnitSettings settings) {
        this.podium = podium;
        this.facing = facing;
        this.right = facing.m_122427_();
        this.width = settings.width;
        this.depth = settings.depth;
        this.height = settings.height;
        // Width 7 gives -3, so columns run from -3 to 3. Width 8 also gives -3, so columns run
        // from -3 to 4, with the extra column on the right.
        this.left = -(settings.width - 1) / 2;
    }

    /**
     * The position {@code across} blocks to the right, {@code in} blocks in from
     * the door wall and at height {@code up}, where {@code up} 0 is the floor, one
     * block below the podium's level.
     */
    public BlockPos at(int across, int in, int up) {
        // This moves GAP + in blocks along facing, so the door wall (in 0) stands 3 blocks from
        // the podium. With the podium at y 64, up 0 is y 63.
        return podium.m_5484_(facing, GAP + in).m_5484_(right, across).m_6630_(up - 1);
    }

    /** Whether that column is one of the two side walls. */
    private boolean edgeAcross(int across) {
        // True for both side-wall columns. build() also treats these as the edges of the door
        // opening.
        return across == left || across == left + width - 1;
    }

    /** Every block the shell occupies. */
    public List<BlockPos> all() {
        List<BlockPos> out = new ArrayList<>();
        for (int across = left; across < left + width; across++) {
            for (int in = 0; in < depth; in++) {
                for (int up = 0; up < height; up++) {
                    out.add(at(across, in, up));
                }
            }
        }
        return out;
    }

    /** The opening the roller door sits in, between the side walls, floor and roof. */
    public List<BlockPos> door() {
        List<BlockPos> out = new ArrayList<>();
        // This leaves out both side columns, the floor and the roof. Width 7 and height 5 give 5 ×
        // 3 = 15 door blocks.
        for (int across = left + 1; across < left + width - 1; across++) {
            for (int up = 1; up < height - 1; up++) {
                out.add(at(across, 0, up));
            }
        }
        return out;
    }

    /** The room itself — one block inside the walls. */
    public List<BlockPos> inside() {
        List<BlockPos> out = new ArrayList<>();
        // A width, depth and height of 7, 7 and 5 give 5 × 5 × 3 = 75 positions.
        for (int across = left + 1; across < left + width - 1; across++) {
            for (int in = 1; in < depth - 1; in++) {
                for (int up = 1; up < height - 1; up++) {
                    out.add(at(across, in, up));
                }
            }
        }
        return out;
    }

    /** The positions just above the floor, inside the walls. */
    public List<BlockPos> floorSpots() {
        List<BlockPos> out = new ArrayList<>();
        for (int across = left + 1; across < left + width - 1; across++) {
            for (int in = 1; in < depth - 1; in++) {
                out.add(at(across, in, 1));
            }
        }
        return out;
    }

    /** The room's footprint, inside the walls. */
    public int insideWidth() {
        return width - 2;
    }

    public int insideDepth() {
        return depth - 2;
    }

    /** The whole shell. */
    public BoundingBox box() {
        return BoundingBox.m_162375_(at(left, 0, 0), at(left + width - 1, depth - 1, height - 1));
    }

    /** Just the space inside — walls, floor and roof aside. */
    public BoundingBox insideBox() {
        return BoundingBox.m_162375_(at(left + 1, 1, 1), at(left + width - 2, depth - 2, height - 2));
    }

    public boolean isDoor(BlockPos pos) {
        // The door list is rebuilt on each call, so the cost grows with the door's size.
        return door().contains(pos);
    }

    public Direction facing() {
        return facing;
    }

    /**
     * Build the shell from vanilla blocks: a floor, the side and back walls with
     * their own corner blocks, a roof with one different block in its middle, a
     * closed roller door in the front wall, and air inside.
     */
    public void build(ServerLevel level) {
        // Built with the door closed.
        BlockState door = RollerDoorBlock.state(RollerDoorBlock.Mode.CLOSED);

        // Branch order matters. The floor and roof come before the wall rules, so they span the
        // full footprint. The front wall's middle columns become door before the wall rules apply.
        for (int across = left; across < left + width; across++) {
            for (int in = 0; in < depth; in++) {
                for (int up = 0; up < height; up++) {
                    BlockPos pos = at(across, in, up);
                    boolean sideColumn = edgeAcross(across);

                    BlockState state;
                    if (up == 0) {
                        state = Blocks.f_50387_.m_49966_();
                    } else if (up == height - 1) {
                        // One different block in the middle of the roof.
                        boolean ridge = across == 0 && in == depth / 2;
                        // across 0 is the podium's column, which is one off centre for even
                        // widths. in is depth / 2, so 3 for depth 7.
                        state = ridge ? Blocks.f_50386_.m_49966_()
                                : Blocks.f_50470_.m_49966_();
                    } else if (in == 0 && !sideColumn) {
                        state = door;
                    } else if (sideColumn || in == 0 || in == depth - 1) {
                        // Corners are the side columns at the front and back walls, from just
                        // above the floor to just below the roof.
                        boolean corner = sideColumn && (in == 0 || in == depth - 1);
                        state = corner ? Blocks.f_50075_.m_49966_()
                                : Blocks.f_50498_.m_49966_();
                    } else {
                        state = Blocks.f_50016_.m_49966_();
                    }
                    set(level, pos, state);
                }
            }
        }
    }

    /** Remove the walls, door and roof. */
    public void clear(ServerLevel level) {
        // The floor stays.
        for (int across = left; across < left + width; across++) {
            for (int in = 0; in < depth; in++) {
                // Starting at up 1 keeps the floor. Everything inside the room is cleared as well.
                for (int up = 1; up < height; up++) {
                    BlockPos pos = at(across, in, up);
                    set(level, pos, Blocks.f_50016_.m_49966_());
                }
            }
        }
    }

    /** Empty the room inside the walls. */
    public void clearInside(ServerLevel level) {
        for (BlockPos pos : inside()) {
            set(level, pos, Blocks.f_50016_.m_49966_());
        }
    }

    public void setDoor(ServerLevel level, RollerDoorBlock.Mode mode) {
        BlockState state = RollerDoorBlock.state(mode);

        // Only touch the door blocks that are not already in that state.
        for (BlockPos pos : door()) {
            // Reference comparison works because each block state is a shared instance. Flag 3
            // here, unlike set(), also notifies neighbours.
            if (level.m_8055_(pos) != state) {
                level.m_7731_(pos, state, 3);
            }
        }
    }

    /**
     * Put a block down if it differs from what is there, removing the old block
     * entity first and sending the change to clients without neighbour updates.
     */
    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        // Skipping an unchanged block avoids resending it and keeps its block entity, such as a
        // filled container's.
        if (level.m_8055_(pos) == state) {
            return;
        }
        level.m_46747_(pos);
        level.m_7731_(pos, state, 18);
    }
}
