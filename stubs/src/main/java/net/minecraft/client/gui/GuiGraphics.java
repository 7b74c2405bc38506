// Stand-in for the host (Minecraft 1.21.1): 2D drawing. Fills draw nothing here; each text drawn is printed
// with where it lands on the GUI-scaled screen.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.main.Main;

import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {}

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Vector3f at = pose.last().pose().transformPosition(new Vector3f(x, y, 0));
        Main.show("[text] \"" + text + "\" at " + Math.round(at.x) + " " + Math.round(at.y));
        return x + font.width(text);
    }
}
