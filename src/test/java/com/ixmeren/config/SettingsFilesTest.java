/*
 * Checks the bot and HUD settings files. Start reads both files and falls back for missing or zero
 * fields, and each setter writes its file with the value clamped. Empty or malformed files keep
 * the values in memory, while a hudScale of zero loads as 1.
 */
package com.ixmeren.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixmeren.Game;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Does not extend GameTest; files are written straight into the config folder before each game
 * starts.
 */
class SettingsFilesTest {

    private static JsonObject file(String name) throws Exception {
        return new Gson().fromJson(Game.read(name), JsonObject.class);
    }

    @Test
    void startReadsBothFilesWithTheirFallbacksAndEverySetterWritesItsFile() throws Exception {
        // firstCommand is missing and waitTime is 0, and start reads them as "back" and 15.
        Game.write("bot-settings.json", "{\"secondCommand\": \"warp plains\", \"waitTime\": 0}");
        Game.write("hud-settings.json", "{\"hudX\": 30, \"hudY\": 40, \"hudScale\": 1.5}");
        new Game();
        assertEquals(List.of("back", "warp plains", 15),
                List.of(BotSettings.getFirstCommand(), BotSettings.getSecondCommand(), BotSettings.getWaitTime()));
        assertEquals(List.of(30, 40, 1.5f), List.of(HudSettings.getHudX(), HudSettings.getHudY(), HudSettings.getHudScale()));

        BotSettings.setFirstCommand("home");
        // -5 is saved as 1, so the wait never goes below one second.
        BotSettings.setWaitTime(-5);
        assertEquals("home", file("bot-settings.json").get("firstCommand").getAsString());
        assertEquals(1, file("bot-settings.json").get("waitTime").getAsInt());

        HudSettings.setHudY(50);
        // 3.0 is saved as 2.0 and 0.1 as 0.5, so the scale is kept between 0.5 and 2.0.
        HudSettings.setHudScale(3.0f);
        assertEquals(50, file("hud-settings.json").get("hudY").getAsInt());
        assertEquals(2.0f, file("hud-settings.json").get("hudScale").getAsFloat());
        HudSettings.setHudScale(0.1f);
        assertEquals(0.5f, file("hud-settings.json").get("hudScale").getAsFloat());
    }

    @Test
    void emptyOrMalformedFilesKeepTheValuesInMemoryAndANonPositiveScaleReadsAsOne() throws Exception {
        BotSettings.setSecondCommand("warp desert");
        HudSettings.setHudX(77);
        Game.write("bot-settings.json", "");
        Game.write("hud-settings.json", "");
        // An empty file leaves the values set just before, "warp desert" and 77.
        BotSettings.load();
        HudSettings.load();
        assertEquals("warp desert", BotSettings.getSecondCommand());
        assertEquals(77, HudSettings.getHudX());

        Game.write("bot-settings.json", "{\"secondCommand\": \"warp plains\",");
        Game.write("hud-settings.json", "{\"hudX\": 30");
        // Cut-off JSON read at start also leaves the values in memory.
        new Game();
        assertEquals(List.of("warp desert", 77), List.of(BotSettings.getSecondCommand(), HudSettings.getHudX()));

        Game.write("hud-settings.json", "{\"hudScale\": 0}");
        HudSettings.load();
        // A file that parses but has no hudX sets x to 10 instead of keeping 77, and a scale of 0
        // becomes 1.0.
        assertEquals(List.of(10, 1.0f), List.of(HudSettings.getHudX(), HudSettings.getHudScale()));
    }
}
