/*
 * Opens the settings screen with key 269 and clicks at screen coordinates to work its toggles,
 * text fields and HUD buttons. It then checks the setting values, the labels drawn in a frame and
 * the saved JSON. The coordinates fall in the left column at x 58 to 208 and the right column at x
 * 218 to 368.
 */
package com.ixmeren.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmeren.Game;
import com.ixmeren.GameTest;
import com.ixmeren.config.BotSettings;
import com.ixmeren.config.HudSettings;
import com.ixmeren.config.Settings;

import java.util.List;

import org.junit.jupiter.api.Test;

class SettingsScreenTest extends GameTest {

    private static JsonObject file(String name) throws Exception {
        return new Gson().fromJson(Game.read(name), JsonObject.class);
    }

    @Test
    void endKeyOpensItAndItsControlsChangeTheSettings() throws Exception {
        assertEquals(List.of("[screen] PokeRadar Settings"), Game.shown(game.play("key 269"), "[screen]"));
        // y 30 lies in the first row, y 24 to 44, so these clicks flip Find Ditto and Ditto Alarm.
        game.play("click 100 30", "click 300 30");
        assertTrue(Settings.isFindDittoEnabled());
        assertTrue(Settings.isDittoAlarmEnabled());

        // The first command field spans y 134 to 154; four backspaces delete the default "back"
        // before typing.
        game.play("click 100 140", "key 259", "key 259", "key 259", "key 259", "type spawn");
        // The wait field spans y 170 to 190; two backspaces delete the default "15".
        game.play("click 100 176", "key 259", "key 259", "type 30");
        // Each edit is saved at once, with no need to close the screen.
        assertEquals("spawn", file("bot-settings.json").get("firstCommand").getAsString());
        assertEquals(30, file("bot-settings.json").get("waitTime").getAsInt());

        // The field then holds "30abc", which does not parse, so the wait stays 30.
        game.play("type abc");
        assertEquals(30, BotSettings.getWaitTime());

        assertEquals(List.of("[screen] none"), Game.shown(game.play("key 256"), "[screen]"));
        game.spawn("Ditto 5 0 5");
        // The flags set by clicks stay on after the screen closes, so a new Ditto sets off the
        // alarm.
        assertTrue(game.play("tick").contains("[sound] play pixelmon_pokeradar:alarm"));
    }

    @Test
    void eachToggleFlipsItsOwnFlagAndTheHudControlsClampAndKeepTheScale() throws Exception {
        game.play("key 269");
        // Clicks at y 30, 54, 78 and 102 fall inside the rows at y 24, 48, 72 and 96 of both
        // columns.
        for (int y : new int[] {30, 54, 78, 102}) {
            game.play("click 100 " + y, "click 300 " + y);
        }
        assertTrue(Settings.isFindDittoEnabled() && Settings.isFindLegendaryEnabled() && Settings.isFindShinyEnabled()
                && Settings.isFindUncaughtEnabled() && Settings.isDittoAlarmEnabled() && Settings.isLegendaryAlarmEnabled()
                && Settings.isShinyAlarmEnabled() && Settings.isManualSearchAlarmEnabled());
        String frame = game.play("frame");
        assertTrue(frame.contains("\"Find Uncaught: ON\"") && frame.contains("\"Manual Search Alarm: ON\""));
        // A second click flips Find Ditto off, and the label follows the new state.
        game.play("click 100 30");
        assertFalse(Settings.isFindDittoEnabled());
        assertTrue(game.play("frame").contains("\"Find Ditto: OFF\""));

        for (int i = 0; i < 6; i++) {
            // The minus button spans x 218 to 238 at y 170; the test expects six presses to reach
            // the 0.5 floor.
            game.play("click 225 176");
        }
        // The plus button spans x 348 to 368, so one press gives 0.6; rounding to tenths keeps it
        // within 1e-6.
        game.play("click 355 176");
        assertEquals(0.6f, file("hud-settings.json").get("hudScale").getAsFloat(), 1e-6);
        assertTrue(game.play("frame").contains("\"HUD Scale: 0.6\""));

        HudSettings.setHudX(100);
        // The reset button spans y 196 to 216; it puts x back to 10 and leaves the scale as it
        // was.
        game.play("click 300 202");
        assertEquals(10, HudSettings.getHudX());
        assertEquals(0.6f, HudSettings.getHudScale(), 1e-6);
        game.play("key 256");
    }
}
