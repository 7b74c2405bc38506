/*
 * Stores the HUD's screen position and scale in static fields and persists them as pretty-printed
 * JSON in hud-settings.json, in the same directory as the bot settings. The setters and
 * resetPosition save at once, while setPositionNoSave only changes memory, so a caller using it
 * must call save to keep the result. load restores the file's values, with a fallback for the
 * scale.
 */
package com.ixmeren.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class HudSettings {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "config/pixelmon-pokeradar";
    private static final String CONFIG_FILE = "hud-settings.json";
    
    private static int hudX = 10;
    private static int hudY = 10;
    private static float hudScale = 1.0f;

    private static class ConfigData {
        int hudX = 10;
        int hudY = 10;
        float hudScale = 1.0f;
    }

    public static int getHudX() {
        return hudX;
    }

    public static void setHudX(int x) {
        hudX = x;
        save();
    }

    public static int getHudY() {
        return hudY;
    }

    public static void setHudY(int y) {
        hudY = y;
        save();
    }

    public static float getHudScale() {
        return hudScale;
    }

    public static void setHudScale(float scale) {
        // Scale is clamped to the range 0.5 through 2.0, so 3.0 is stored as 2.0 and 0.2 as 0.5.
        hudScale = Math.max(0.5f, Math.min(2.0f, scale));
        save();
    }

    /** Update position in memory only; does not save. */
    public static void setPositionNoSave(int x, int y) {
        hudX = x;
        hudY = y;
    }

    public static void resetPosition() {
        // Resets only the position; the scale is left as it is.
        hudX = 10;
        hudY = 10;
        save();
    }

    public static void load() {
        try {
            File configDir = new File(CONFIG_DIR);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            
            File configFile = new File(configDir, CONFIG_FILE);
            if (configFile.exists()) {
                try (FileReader reader = new FileReader(configFile)) {
                    ConfigData data = GSON.fromJson(reader, ConfigData.class);
                    if (data != null) {
                        // Position values are taken from the file as they are, including negative
                        // ones.
                        hudX = data.hudX;
                        hudY = data.hudY;
                        // Scale from the file is only checked to be above zero, so a file value of
                        // 3.0 loads as 3.0, while 0 or less becomes 1.0.
                        hudScale = data.hudScale > 0 ? data.hudScale : 1.0f;
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("[IxmeRen] Failed to load HUD settings: " + e.getMessage());
        }
    }

    public static void save() {
        try {
            File configDir = new File(CONFIG_DIR);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            
            File configFile = new File(configDir, CONFIG_FILE);
            ConfigData data = new ConfigData();
            data.hudX = hudX;
            data.hudY = hudY;
            data.hudScale = hudScale;
            
            // Each save rewrites the whole file; on failure, the message is logged and memory
            // keeps the values.
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            System.err.println("[IxmeRen] Failed to save HUD settings: " + e.getMessage());
        }
    }
}
