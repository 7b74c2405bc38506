// Stand-in for the host (Minecraft 1.21.1): the renderer's camera; shaders do not exist here.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    /**
     * Always null here; the game returns a ShaderInstance.
     */
    public static Object getPositionColorShader() {
        return null;
    }
}
