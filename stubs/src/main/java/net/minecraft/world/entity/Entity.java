// Stand-in for the host (Minecraft 1.21.1): an entity with an id, a UUID, a position and a height.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    private final int id = nextId++;
    private final UUID uuid = UUID.randomUUID();
    /**
     * Fixed at construction, so entities here never move.
     */
    private final Vec3 position;
    private final float height;

    public Entity(double x, double y, double z, float height) {
        this.position = new Vec3(x, y, z);
        this.height = height;
    }

    public int getId() { return id; }

    public UUID getUUID() { return uuid; }

    public Vec3 position() { return position; }

    public float getBbHeight() { return height; }
}
