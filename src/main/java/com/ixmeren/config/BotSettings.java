/*
 * Keeps the warp bot's two commands and its wait in seconds in static fields, and persists them as
 * pretty-printed JSON in bot-settings.json under config/pixelmon-pokeradar, a path relative to the
 * working directory. Every setter writes the whole file right away. load reads the file back,
 * keeping defaults for values that are null or not positive. ConfigData only gives the JSON shape;
 * values are copied between it and the static fields.
 */
package com.ixmeren.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class BotSettings {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_DIR = "config/pixelmon-pokeradar";
    private static final String CONFIG_FILE = "bot-settings.json";
    
    private static String firstCommand = "back";
    private static String secondCommand = "warp savanna";
    private static int waitTime = 15;

    /**
     * Its initial values match the static defaults, and Gson fills its fields by name from the
     * file.
     */
    private static class ConfigData {
        String firstCommand = "back";
        String secondCommand = "warp savanna";
        int waitTime = 15;
    }

    public static String getFirstCommand() {
        return firstCommand;
    }

    public static void setFirstCommand(String command) {
        firstCommand = command;
        save();
    }

    public static String getSecondCommand() {
        return secondCommand;
    }

    public static void setSecondCommand(String command) {
        secondCommand = command;
        save();
    }

    public static int getWaitTime() {
        return waitTime;
    }

    public static void setWaitTime(int seconds) {
        // Clamped to at least one second, so 0 or -5 is stored as 1.
        waitTime = Math.max(1, seconds);
        save();
    }

    public static void load() {
        try {
            File configDir = new File(CONFIG_DIR);
            if (!configDir.exists()) {
                configDir.mkdirs();
            }
            
            File configFile = new File(configDir, CONFIG_FILE);
            // With no file, the current in-memory values stay. An unreadable or malformed file is
            // only logged, and the fields are assigned only after a full parse, so none of them
            // change partway.
            if (configFile.exists()) {
                try (FileReader reader = new FileReader(configFile)) {
                    ConfigData data = GSON.fromJson(reader, ConfigData.class);
                    if (data != null) {
                        firstCommand = data.firstCommand != null ? data.firstCommand : "back";
                        secondCommand = data.secondCommand != null ? data.secondCommand : "warp savanna";
                        // A wait of zero or less in the file becomes 15, not the 1 that
                        // setWaitTime would store.
                        waitTime = data.waitTime > 0 ? data.waitTime : 15;
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("[IxmeRen] Failed to load bot settings: " + e.getMessage());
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
            data.firstCommand = firstCommand;
            data.secondCommand = secondCommand;
            data.waitTime = waitTime;
            
            // FileWriter truncates the file first, so each save replaces the whole contents; a
            // failed save is only logged, and memory keeps the new values.
            try (FileWriter writer = new FileWriter(configFile)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            System.err.println("[IxmeRen] Failed to save bot settings: " + e.getMessage());
        }
    }
}
