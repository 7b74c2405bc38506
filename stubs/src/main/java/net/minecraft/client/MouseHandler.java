// Stand-in for the host (Minecraft 1.21.1): the mouse position in screen pixels.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;

    public double xpos() { return xpos; }

    public double ypos() { return ypos; }

    public void moveTo(double x, double y) {
        xpos = x;
        ypos = y;
    }
}
