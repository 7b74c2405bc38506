// Stand-in for the host (Minecraft 1.21.1): "draws" a mesh by printing each line segment in world coordinates
// (the camera-relative vertices plus the camera position) with its colour.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.world.phys.Vec3;

public class BufferUploader {
    public static void drawWithShader(MeshData mesh) {
        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        for (int i = 0; i + 1 < mesh.vertices.size(); i += 2) {
            float[] from = mesh.vertices.get(i);
            float[] to = mesh.vertices.get(i + 1);
            Main.show(String.format("[line] %.2f %.2f %.2f -> %.2f %.2f %.2f rgba %.2f %.2f %.2f %.2f",
                    from[0] + camera.x, from[1] + camera.y, from[2] + camera.z,
                    to[0] + camera.x, to[1] + camera.y, to[2] + camera.z, to[3], to[4], to[5], to[6]));
        }
    }
}
