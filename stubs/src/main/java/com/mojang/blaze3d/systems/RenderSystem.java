// Stand-in for the host (Minecraft 1.21.1): render state calls. There is no GPU here, so they change nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

public class RenderSystem {
    public static void disableDepthTest() {}

    public static void enableDepthTest() {}

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void setShader(Supplier<?> shader) {}

    public static void lineWidth(float width) {}
}
