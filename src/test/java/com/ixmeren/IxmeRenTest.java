/*
 * Checks what starting the game does. It writes a bot settings file, starts a game on it, and
 * asserts the registered key mappings, that the tracker, renderer and caught tracker are set, and
 * that the bot commands and wait come from the file.
 */
package com.ixmeren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ixmeren.config.BotSettings;

import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/**
 * Does not extend GameTest, so the config folder is not emptied before the game starts.
 */
class IxmeRenTest {

    @Test
    void startRegistersKeysCreatesTrackersAndReadsBotSettings() throws Exception {
        // Written before new Game() so that start reads these values rather than fallbacks;
        // Game.write creates the folder if it is missing.
        Game.write("bot-settings.json", "{\"firstCommand\": \"home\", \"secondCommand\": \"warp plains\", \"waitTime\": 7}");

        new Game();

        // toMap throws on a repeated name, so two mappings with the same name fail here instead of
        // one replacing the other.
        Map<String, Integer> keys = Minecraft.getInstance().keyMappings.stream()
                .collect(Collectors.toMap(KeyMapping::getName, KeyMapping::getKey));
        // Map equality means the game holds exactly these four mappings, each with this key code.
        assertEquals(Map.of(
                "key.pixelmon_pokeradar.open_search", 261,
                "key.pixelmon_pokeradar.open_settings", 269,
                "key.pixelmon_pokeradar.stop_alarm", 260,
                "key.pixelmon_pokeradar.toggle_bot", 268), keys);
        assertNotNull(IxmeRen.getTracker());
        assertNotNull(IxmeRen.getRenderer());
        assertNotNull(IxmeRen.getCaughtPokemonTracker());
        assertEquals("home", BotSettings.getFirstCommand());
        assertEquals("warp plains", BotSettings.getSecondCommand());
        assertEquals(7, BotSettings.getWaitTime());
    }
}
