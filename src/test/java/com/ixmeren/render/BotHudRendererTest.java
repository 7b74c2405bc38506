/*
 * Runs a game whose framebuffer is twice the window's size and checks the bot's countdown HUD. The
 * tests cover where it is drawn, dragging it with the mouse, keeping it inside the window, hiding
 * it while a screen is open or the bot is stopped, and ignoring clicks while stopped.
 */
package com.ixmeren.render;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmeren.Game;
import com.ixmeren.GameTest;
import com.ixmeren.config.HudSettings;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BotHudRendererTest extends GameTest {

    /** Plays on a high-DPI display, where the framebuffer is twice the window's size in screen pixels. */
    @BeforeAll
    static void startGame() throws Exception {
        // The property is set before Game.fresh so the game starts with it.
        System.setProperty("framebufferScale", "2");
        game = Game.fresh();
    }

    private static List<String> hud() throws Exception {
        // Keeps only the drawn texts that start with "Bot: ".
        return Game.shown(game.play("frame"), "[text] \"Bot: ");
    }

    private static void assertSaved(int x, int y) throws Exception {
        JsonObject saved = new Gson().fromJson(Game.read("hud-settings.json"), JsonObject.class);
        assertEquals(List.of(x, y), List.of(saved.get("hudX").getAsInt(), saved.get("hudY").getAsInt()));
    }

    @Test
    void runningBotShowsItsCountdownWhichCanBeDraggedInsideTheWindow() throws Exception {
        game.play("key 268", "tick");
        List<String> shown = hud();
        assertEquals(1, shown.size());
        // The text sits 4 pixels in from the saved position of 10, 10, and the countdown reads 14
        // or 15 seconds.
        assertTrue(shown.get(0).matches("\\[text\\] \"Bot: 1[45]s\" at 14 14"), shown.get(0));

        // The drag moves by 180, 85 from the click at 20, 15, so the position goes from 10, 10 to
        // 190, 95; the text is at 194, 99.
        game.play("click 20 15", "move 200 100", "tick", "release");
        assertSaved(190, 95);
        assertTrue(hud().get(0).endsWith(" at 194 99"));

        // This drag moves by 225, 139, which would give 415, 234, but the saved position is held
        // at 347, 220 inside the window.
        game.play("click 195 100", "move 420 239", "tick", "release");
        assertSaved(347, 220);
        HudSettings.setHudScale(2.0f);
        // At scale 2.0 the text offset doubles to 8, which gives 355, 228.
        assertTrue(hud().get(0).endsWith(" at 355 228"));

        game.play("key 261");
        // While the search screen is open, no HUD text is drawn.
        assertEquals(List.of(), hud());
        game.play("key 256", "key 268");
        // Once the bot is stopped, the HUD is gone.
        assertFalse(game.play("tick", "frame").contains("Bot: "));
    }

    @Test
    void clickIsNotTakenWhileTheBotIsStopped() throws Exception {
        int x = HudSettings.getHudX();
        int y = HudSettings.getHudY();
        // A click and drag on the HUD's own spot while the bot is stopped leaves the position
        // unchanged.
        game.play("click " + (x + 5) + " " + (y + 5), "move 100 100", "tick", "release");
        assertEquals(List.of(x, y), List.of(HudSettings.getHudX(), HudSettings.getHudY()));
    }
}
