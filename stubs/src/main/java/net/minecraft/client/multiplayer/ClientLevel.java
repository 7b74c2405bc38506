// Stand-in for the host (Minecraft 1.21.1): the level as the client sees it, an empty world holding entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class ClientLevel {
    private final List<Entity> entities = new ArrayList<>();

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    public void removeEntity(int id) {
        entities.removeIf(entity -> entity.getId() == id);
    }

    /**
     * Matches by entity position only, where the game intersects bounding boxes.
     */
    public List<Entity> getEntities(Entity except, AABB box) {
        return entities.stream()
                .filter(entity -> entity != except && box.contains(entity.position()))
                .collect(Collectors.toList());
    }
}
