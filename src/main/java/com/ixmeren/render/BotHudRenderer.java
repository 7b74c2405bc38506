package com.ixmeren.render;

import com.ixmeren.bot.WarpBot;
import com.ixmeren.config.HudSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

/**
 * Renders the bot timer HUD overlay on screen.
 * Shows the remaining bot time with drag-and-drop positioning support.
 */
public class BotHudRenderer {

    /**
     * Hit-testing and drag clamping use this fixed 80x20 box, not the width of the drawn text, so
     * the grab area does not follow the rendered size.
     */
    private static final int HUD_WIDTH = 80;
    private static final int HUD_HEIGHT = 20;
    private static final int PADDING = 4;

    /**
     * Drag state is static and shared; a drag lasts from a left press on the HUD until the left
     * release.
     */
    private static boolean isDragging = false;
    private static int dragOffsetX = 0;
    private static int dragOffsetY = 0;

    /**
     * Renders the bot HUD on screen if the bot is running.
     * Should be called from RenderGuiEvent.Post.
     *
     * @param event The render event
     */
    public static void render(RenderGuiEvent.Post event) {
        if (!WarpBot.isRunning()) {
            return;
        }

        Minecraft client = Minecraft.getInstance();
        // The HUD is drawn only in-world, with no screen open.
        if (client.player == null || client.screen != null) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();

        float scale = HudSettings.getHudScale();
        int x = HudSettings.getHudX();
        int y = HudSettings.getHudY();

        int remainingSeconds = WarpBot.getRemainingTime();
        String text = "Bot: " + remainingSeconds + "s";

        int textWidth = client.font.width(text);

        // Translating before scaling makes the scale pivot on the HUD's top-left corner, so
        // everything below is laid out in unscaled units from 0,0. With scale 1.5 and text width
        // 40, the box is 48 units wide and 72 pixels on screen.
        graphics.pose().pushPose();
        graphics.pose().translate(x, y, 0);
        graphics.pose().scale(scale, scale, 1.0f);

        int bgColor = 0xAA000000;
        graphics.fill(0, 0, textWidth + PADDING * 2, client.font.lineHeight + PADDING * 2, bgColor);

        int borderColor = 0xFF00FF00;
        // Four one-unit strips along the top, bottom, left and right edges of the background form
        // the border.
        graphics.fill(0, 0, textWidth + PADDING * 2, 1, borderColor);
        graphics.fill(0, client.font.lineHeight + PADDING * 2 - 1, textWidth + PADDING * 2, client.font.lineHeight + PADDING * 2, borderColor);
        graphics.fill(0, 0, 1, client.font.lineHeight + PADDING * 2, borderColor);
        graphics.fill(textWidth + PADDING * 2 - 1, 0, textWidth + PADDING * 2, client.font.lineHeight + PADDING * 2, borderColor);

        graphics.drawString(client.font, text, PADDING, PADDING, 0xFFFFFFFF, true);

        graphics.pose().popPose();
    }

    /**
     * Handles mouse click events for dragging the bot HUD.
     *
     * @param mouseX The mouse X coordinate
     * @param mouseY The mouse Y coordinate
     * @param button The mouse button (0 = left)
     * @return true if the click was on the HUD, false otherwise
     */
    public static boolean onMouseClick(double mouseX, double mouseY, int button) {
        if (!WarpBot.isRunning() || button != 0) {
            return false;
        }

        if (isMouseOverHud(mouseX, mouseY)) {
            isDragging = true;
            // Keeping the cursor's offset inside the box stops the HUD from jumping so that its
            // corner sits under the cursor.
            dragOffsetX = (int) mouseX - HudSettings.getHudX();
            dragOffsetY = (int) mouseY - HudSettings.getHudY();
            return true;
        }

        return false;
    }

    /**
     * Handles mouse release events for dragging the bot HUD.
     *
     * @param button The mouse button
     */
    public static void onMouseRelease(int button) {
        if (button == 0 && isDragging) {
            isDragging = false;
            // The position is written out only once per drag; moves in between use
            // setPositionNoSave.
            HudSettings.save();
        }
    }

    /**
     * Handles mouse drag events for moving the bot HUD.
     *
     * @param mouseX The mouse X coordinate
     * @param mouseY The mouse Y coordinate
     */
    public static void onMouseDrag(double mouseX, double mouseY) {
        if (!isDragging) {
            return;
        }

        // The position is clamped to 0 first and then to the window's far edge, so if the window
        // is narrower than the scaled HUD the negative upper bound wins. With a scaled width of
        // 300 and HUD scale 1, x stays within 0..220.
        int newX = Math.max(0, (int) mouseX - dragOffsetX);
        int newY = Math.max(0, (int) mouseY - dragOffsetY);

        Minecraft client = Minecraft.getInstance();
        if (client.getWindow() != null) {
            int maxX = client.getWindow().getGuiScaledWidth() - (int) (HUD_WIDTH * HudSettings.getHudScale());
            int maxY = client.getWindow().getGuiScaledHeight() - (int) (HUD_HEIGHT * HudSettings.getHudScale());

            newX = Math.min(newX, maxX);
            newY = Math.min(newY, maxY);
        }

        HudSettings.setPositionNoSave(newX, newY);
    }

    /**
     * Checks if the mouse is currently over the bot HUD.
     *
     * @param mouseX The mouse X coordinate
     * @param mouseY The mouse Y coordinate
     * @return true if mouse is over the HUD
     */
    public static boolean isMouseOverHud(double mouseX, double mouseY) {
        // No click is claimed while the bot is stopped.
        if (!WarpBot.isRunning()) {
            return false;
        }

        float scale = HudSettings.getHudScale();
        int x = HudSettings.getHudX();
        int y = HudSettings.getHudY();

        int scaledWidth = (int) (HUD_WIDTH * scale);
        int scaledHeight = (int) (HUD_HEIGHT * scale);

        // Edges are inclusive on both sides.
        return mouseX >= x && mouseX <= x + scaledWidth &&
               mouseY >= y && mouseY <= y + scaledHeight;
    }

    /**
     * Gets whether the HUD is currently being dragged.
     *
     * @return true if dragging
     */
    public static boolean isDragging() {
        return isDragging;
    }
}
