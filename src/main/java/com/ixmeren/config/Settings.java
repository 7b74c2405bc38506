/*
 * Holds on/off switches, in memory only, for which kinds of Pokemon to look for and which of them
 * sound an alarm. Nothing here reads or writes a file, so every switch starts false each time this
 * class is loaded. Each detection switch has a getter, a setter and a toggle, while each alarm
 * switch has only a getter and a setter.
 */
package com.ixmeren.config;

public class Settings {
    // Pokemon detection settings
    private static boolean findDitto = false;
    private static boolean findLegendaryPokemon = false;
    private static boolean findUncaughtPokemon = false;  // Find Uncaught Pokemon (not yet in Pokedex)
    private static boolean findShinyPokemon = false;
    
    // Alarm settings - different alarms for different Pokemon types
    private static boolean dittoAlarm = false;         // Alarm for Ditto
    private static boolean legendaryAlarm = false;     // Alarm for Legendary Pokemon
    private static boolean shinyAlarm = false;         // Alarm for Shiny Pokemon
    private static boolean manualSearchAlarm = false;  // Alarm for manually searched Pokemon

    public static boolean isFindDittoEnabled() {
        return findDitto;
    }

    public static void setFindDitto(boolean enabled) {
        findDitto = enabled;
    }

    /**
     * Flips the flag and returns the new state, so a caller can report it without a second get;
     * the other three toggles work the same way.
     */
    public static boolean toggleFindDitto() {
        findDitto = !findDitto;
        return findDitto;
    }

    public static boolean isFindLegendaryEnabled() {
        return findLegendaryPokemon;
    }

    public static void setFindLegendaryPokemon(boolean enabled) {
        findLegendaryPokemon = enabled;
    }

    public static boolean toggleFindLegendaryPokemon() {
        findLegendaryPokemon = !findLegendaryPokemon;
        return findLegendaryPokemon;
    }

    public static boolean isFindUncaughtEnabled() {
        return findUncaughtPokemon;
    }

    public static void setFindUncaughtPokemon(boolean enabled) {
        findUncaughtPokemon = enabled;
    }

    public static boolean toggleFindUncaughtPokemon() {
        findUncaughtPokemon = !findUncaughtPokemon;
        return findUncaughtPokemon;
    }

    public static boolean isFindShinyEnabled() {
        return findShinyPokemon;
    }

    public static void setFindShinyPokemon(boolean enabled) {
        findShinyPokemon = enabled;
    }

    public static boolean toggleFindShinyPokemon() {
        findShinyPokemon = !findShinyPokemon;
        return findShinyPokemon;
    }

    // Individual alarm settings
    
    public static boolean isDittoAlarmEnabled() {
        return dittoAlarm;
    }

    public static void setDittoAlarm(boolean enabled) {
        dittoAlarm = enabled;
    }

    public static boolean isLegendaryAlarmEnabled() {
        return legendaryAlarm;
    }

    public static void setLegendaryAlarm(boolean enabled) {
        legendaryAlarm = enabled;
    }

    public static boolean isShinyAlarmEnabled() {
        return shinyAlarm;
    }

    public static void setShinyAlarm(boolean enabled) {
        shinyAlarm = enabled;
    }
    
    /**
     * Unlike the other three alarms, this one has no matching find switch in this class.
     */
    public static boolean isManualSearchAlarmEnabled() {
        return manualSearchAlarm;
    }

    public static void setManualSearchAlarm(boolean enabled) {
        manualSearchAlarm = enabled;
    }
}
