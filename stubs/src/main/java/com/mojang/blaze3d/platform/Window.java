// Stand-in for the host (Minecraft 1.21.1): the game window, its size in screen pixels, its framebuffer in pixels
// (larger on a high-DPI display) and GUI scale.
package com.mojang.blaze3d.platform;

public class Window {
    private final int screenWidth;
    private final int screenHeight;
    private final int framebufferScale;
    private final int guiScale;

    public Window(int screenWidth, int screenHeight, int framebufferScale, int guiScale) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.framebufferScale = framebufferScale;
        this.guiScale = guiScale;
    }

    /** The framebuffer's width in pixels. */
    public int getWidth() { return screenWidth * framebufferScale; }

    public int getHeight() { return screenHeight * framebufferScale; }

    public int getScreenWidth() { return screenWidth; }

    public int getScreenHeight() { return screenHeight; }

    /**
     * Truncates here; Minecraft rounds a scaled size up.
     */
    public int getGuiScaledWidth() { return getWidth() / guiScale; }

    public int getGuiScaledHeight() { return getHeight() / guiScale; }
}
