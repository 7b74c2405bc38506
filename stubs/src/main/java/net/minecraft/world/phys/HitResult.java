// Stand-in for the host (Minecraft 1.21.1): what the player's aim hits, and where.
package net.minecraft.world.phys;

public class HitResult {
    private final Type type;
    private final Vec3 location;

    public HitResult(Type type, Vec3 location) {
        this.type = type;
        this.location = location;
    }

    public Type getType() { return type; }

    public Vec3 getLocation() { return location; }

    /**
     * Only MISS here; the game also has BLOCK and ENTITY.
     */
    public enum Type { MISS }
}
