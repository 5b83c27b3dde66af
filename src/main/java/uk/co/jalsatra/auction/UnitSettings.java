package uk.co.jalsatra.auction;

import net.minecraft.nbt.CompoundTag;

/**
 * Everything a teacher sets up for a unit.
 *
 * <p>{@link #save} and {@link #load} turn these fields into, and out of, a tag.
 */
public final class UnitSettings {

    /** The highest bid allowed, in pence. */
    public static final long MAX_BID = 10_000_000L;

    /**
     * These defaults are what load() keeps when the tag has no contents key.
     */
    public String name = "Unit 1";

    /** True to fill the unit with a random selection of containers; false for the teacher's own loot. */
    public boolean random = true;

    /** Whether the unit is on display before the auction, or bid on blind. */
    public boolean peek = true;

    public int viewSeconds = 60;
    public long startBid = 50L;
    public long step = 10L;
    public int openSeconds = 30;
    public int countdown = 10;

    public int range = 32;

    // The shell's size in blocks.
    public int width = 7;
    public int depth = 7;
    public int height = 5;

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("name", name);
        // Contents and viewing are stored as words. load() treats anything other than TEACHER or
        // BLIND as random and peek.
        tag.m_128359_("contents", random ? "RANDOM" : "TEACHER");
        tag.m_128359_("viewing", peek ? "PEEK" : "BLIND");
        tag.m_128405_("viewSeconds", viewSeconds);
        tag.m_128356_("startBid", startBid);
        tag.m_128356_("step", step);
        tag.m_128405_("openSeconds", openSeconds);
        tag.m_128405_("countdown", countdown);
        tag.m_128405_("range", range);
        tag.m_128405_("width", width);
        tag.m_128405_("depth", depth);
        tag.m_128405_("height", height);
        return tag;
    }

    public static UnitSettings load(CompoundTag tag) {
        UnitSettings settings = new UnitSettings();
        // A tag without contents, such as an empty one, keeps every default. Keys missing from a
        // saved tag read as zero or empty, then clamp() raises them to their minimums.
        if (tag.m_128441_("contents")) {
            settings.name = tag.m_128461_("name");
            settings.random = !"TEACHER".equals(tag.m_128461_("contents"));
            settings.peek = !"BLIND".equals(tag.m_128461_("viewing"));
            settings.viewSeconds = tag.m_128451_("viewSeconds");
            settings.startBid = tag.m_128454_("startBid");
            settings.step = tag.m_128454_("step");
            settings.openSeconds = tag.m_128451_("openSeconds");
            settings.countdown = tag.m_128451_("countdown");
            settings.range = tag.m_128451_("range");
            settings.width = tag.m_128451_("width");
            settings.depth = tag.m_128451_("depth");
            settings.height = tag.m_128451_("height");
        }
        return settings.clamp();
    }

    public UnitSettings copy() {
        // Round-tripping through a tag gives an independent copy that is also clamped.
        return load(save());
    }

    /** Trim the name and keep every setting within its limits. */
    public UnitSettings clamp() {
        // A 30-character name is cut to its first 24 characters, and a blank name becomes Storage
        // unit.
        name = name == null ? "" : name.trim();
        if (name.length() > 24) {
            name = name.substring(0, 24);
        }
        if (name.isEmpty()) {
            name = "Storage unit";
        }
        viewSeconds = Math.max(5, Math.min(600, viewSeconds));
        startBid = Math.max(0, Math.min(MAX_BID, startBid));
        step = Math.max(1, Math.min(100_000, step));
        openSeconds = Math.max(5, Math.min(300, openSeconds));
        countdown = Math.max(5, Math.min(60, countdown));
        range = Math.max(0, Math.min(256, range));
        width = Math.max(4, Math.min(15, width));
        depth = Math.max(4, Math.min(15, depth));
        height = Math.max(4, Math.min(8, height));
        return this;
    }

    /** Whether two setups describe rooms of the same size. */
    public boolean sameShape(UnitSettings other) {
        return width == other.width && depth == other.depth && height == other.height;
    }

}
