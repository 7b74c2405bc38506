// Stand-in for the host (Minecraft 1.21.1): the camera at the player's eyes, looking along +Z (south).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    public Vec3 getPosition() {
        return Minecraft.getInstance().player.getEyePosition();
    }

    public Vector3f getLookVector() {
        // Fixed here; Minecraft's follows the camera's rotation.
        return new Vector3f(0, 0, 1);
    }
}
