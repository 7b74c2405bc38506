package com.ixmeren.audio;

import com.ixmeren.IxmeRen;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Manages alarm sound playback.
 * Plays an alarm sound when ditto, legendary, shiny, or manually searched Pokemon are being tracked.
 */
public class AlarmManager {

    private static final ResourceLocation ALARM_SOUND_ID = ResourceLocation.fromNamespaceAndPath(IxmeRen.MOD_ID, "alarm");
    private static final SoundEvent ALARM_SOUND = SoundEvent.createVariableRangeEvent(ALARM_SOUND_ID);

    private static SoundInstance currentAlarmInstance = null;
    private static boolean isPlaying = false;
    private static long lastPlayTime = 0;
    /**
     * Replay is driven by elapsed time, not by the sound finishing. The sound restarts once more
     * than this many milliseconds have passed.
     */
    private static final long LOOP_DELAY_MS = 4000;

    // State tracking for keep-playing logic
    private static boolean dittoAlarmActive = false;
    private static boolean legendaryAlarmActive = false;
    private static boolean shinyAlarmActive = false;
    private static boolean manualSearchAlarmActive = false;

    // Per-category suppression (when user stops alarm, only the active categories are suppressed)
    private static boolean dittoAlarmSuppressed = false;
    private static boolean legendaryAlarmSuppressed = false;
    private static boolean shinyAlarmSuppressed = false;
    private static boolean manualSearchAlarmSuppressed = false;

    // Entity IDs that triggered alarms (for detecting new entities)
    private static Set<Integer> suppressedDittoIds = new HashSet<>();
    private static Set<Integer> suppressedLegendaryIds = new HashSet<>();
    private static Set<Integer> suppressedShinyIds = new HashSet<>();
    private static Set<Integer> suppressedManualSearchIds = new HashSet<>();

    /**
     * Call this every client tick to manage alarm playback.
     */
    public static void update() {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.getSoundManager() == null) return;

        // Determine if ANY alarm should be playing (respecting per-category suppression)
        boolean shouldPlayDitto = dittoAlarmActive && !dittoAlarmSuppressed;
        boolean shouldPlayLegendary = legendaryAlarmActive && !legendaryAlarmSuppressed;
        boolean shouldPlayShiny = shinyAlarmActive && !shinyAlarmSuppressed;
        boolean shouldPlayManualSearch = manualSearchAlarmActive && !manualSearchAlarmSuppressed;

        boolean shouldPlay = shouldPlayDitto || shouldPlayLegendary || shouldPlayShiny || shouldPlayManualSearch;

        if (shouldPlay) {
            long currentTime = System.currentTimeMillis();
            // Plays immediately when idle. Example: lastPlayTime 10000 replays on the first tick
            // after 14000.
            if (!isPlaying || (currentTime - lastPlayTime) > LOOP_DELAY_MS) {
                playAlarmSound();
            }
        } else if (isPlaying) {
            // Stops only when every category is inactive or suppressed.
            stopPlayback();
        }
    }

    /**
     * Plays the alarm sound.
     */
    private static void playAlarmSound() {
        Minecraft client = Minecraft.getInstance();
        if (client == null || client.getSoundManager() == null) return;

        // forUI gives non-positional playback at volume 1.0 and pitch 1.0, audible regardless of
        // player position.
        currentAlarmInstance = SimpleSoundInstance.forUI(ALARM_SOUND, 1.0f, 1.0f);
        client.getSoundManager().play(currentAlarmInstance);
        isPlaying = true;
        lastPlayTime = System.currentTimeMillis();
    }

    /**
     * Stops the current alarm playback.
     */
    private static void stopPlayback() {
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.getSoundManager() != null && currentAlarmInstance != null) {
            client.getSoundManager().stop(currentAlarmInstance);
        }
        // Cleared even if the sound manager was unavailable, so the next play starts a fresh
        // instance.
        currentAlarmInstance = null;
        isPlaying = false;
    }

    /**
     * Immediately stops the alarm and suppresses it. Call this when user presses stop key.
     */
    public static void forceStopAlarm() {
        // Categories inactive at this moment are left unsuppressed and will alarm as soon as they
        // activate.
        stopPlayback();

        // Only suppress the categories that are currently active
        if (dittoAlarmActive) {
            dittoAlarmSuppressed = true;
        }
        if (legendaryAlarmActive) {
            legendaryAlarmSuppressed = true;
        }
        if (shinyAlarmActive) {
            shinyAlarmSuppressed = true;
        }
        if (manualSearchAlarmActive) {
            manualSearchAlarmSuppressed = true;
        }
    }

    /**
     * Sets the ditto alarm active state with entity IDs.
     */
    public static void setDittoAlarmActive(boolean active, Set<Integer> currentEntityIds) {
        // Suppression is lifted only if the current set contains an id not already recorded.
        // Example: recorded {5,7}, current {5} keeps suppression. Current {5,9} lifts it and the
        // record becomes {5,9}. An empty set never counts as new.
        if (active) {
            // Check if there are any NEW entities not in suppressedDittoIds
            boolean hasNewEntities = false;
            for (Integer id : currentEntityIds) {
                if (!suppressedDittoIds.contains(id)) {
                    hasNewEntities = true;
                    break;
                }
            }

            // If new entities detected, clear suppression for this category
            if (hasNewEntities) {
                dittoAlarmSuppressed = false;
                suppressedDittoIds.clear();
                suppressedDittoIds.addAll(currentEntityIds);
            }

            // Keep this category active
            dittoAlarmActive = true;
        } else {
            // Going inactive forgets suppression, so the same entities reappearing later alarm
            // again.
            dittoAlarmActive = false;
            dittoAlarmSuppressed = false;
            suppressedDittoIds.clear();
        }
    }

    /**
     * Sets the legendary alarm active state with entity IDs.
     */
    public static void setLegendaryAlarmActive(boolean active, Set<Integer> currentEntityIds) {
        // Same rules as the ditto category: only an unseen id lifts suppression, and going
        // inactive resets it.
        if (active) {
            boolean hasNewEntities = false;
            for (Integer id : currentEntityIds) {
                if (!suppressedLegendaryIds.contains(id)) {
                    hasNewEntities = true;
                    break;
                }
            }

            if (hasNewEntities) {
                legendaryAlarmSuppressed = false;
                suppressedLegendaryIds.clear();
                suppressedLegendaryIds.addAll(currentEntityIds);
            }

            legendaryAlarmActive = true;
        } else {
            legendaryAlarmActive = false;
            legendaryAlarmSuppressed = false;
            suppressedLegendaryIds.clear();
        }
    }

    /**
     * Sets the shiny alarm active state with entity IDs.
     */
    public static void setShinyAlarmActive(boolean active, Set<Integer> currentEntityIds) {
        // Same rules as the ditto category: only an unseen id lifts suppression, and going
        // inactive resets it.
        if (active) {
            boolean hasNewEntities = false;
            for (Integer id : currentEntityIds) {
                if (!suppressedShinyIds.contains(id)) {
                    hasNewEntities = true;
                    break;
                }
            }

            if (hasNewEntities) {
                shinyAlarmSuppressed = false;
                suppressedShinyIds.clear();
                suppressedShinyIds.addAll(currentEntityIds);
            }

            shinyAlarmActive = true;
        } else {
            shinyAlarmActive = false;
            shinyAlarmSuppressed = false;
            suppressedShinyIds.clear();
        }
    }

    /**
     * Sets the manual search alarm active state with entity IDs.
     */
    public static void setManualSearchAlarmActive(boolean active, Set<Integer> currentEntityIds) {
        // Same rules as the ditto category: only an unseen id lifts suppression, and going
        // inactive resets it.
        if (active) {
            boolean hasNewEntities = false;
            for (Integer id : currentEntityIds) {
                if (!suppressedManualSearchIds.contains(id)) {
                    hasNewEntities = true;
                    break;
                }
            }

            if (hasNewEntities) {
                manualSearchAlarmSuppressed = false;
                suppressedManualSearchIds.clear();
                suppressedManualSearchIds.addAll(currentEntityIds);
            }

            manualSearchAlarmActive = true;
        } else {
            manualSearchAlarmActive = false;
            manualSearchAlarmSuppressed = false;
            suppressedManualSearchIds.clear();
        }
    }

    /**
     * Sets the ditto alarm active state (without entity IDs).
     */
    public static void setDittoAlarmActive(boolean active) {
        // With an empty id set, an already suppressed category stays suppressed while active.
        setDittoAlarmActive(active, new HashSet<>());
    }

    /**
     * Sets the legendary alarm active state (without entity IDs).
     */
    public static void setLegendaryAlarmActive(boolean active) {
        setLegendaryAlarmActive(active, new HashSet<>());
    }

    /**
     * Sets the shiny alarm active state (without entity IDs).
     */
    public static void setShinyAlarmActive(boolean active) {
        setShinyAlarmActive(active, new HashSet<>());
    }

    /**
     * Sets the manual search alarm active state (without entity IDs).
     */
    public static void setManualSearchAlarmActive(boolean active) {
        setManualSearchAlarmActive(active, new HashSet<>());
    }

    /**
     * Returns true if any alarm is currently being tracked (regardless of suppression).
     */
    public static boolean isAlarmActive() {
        // Ignores suppression, so this stays true while the alarm is muted.
        return dittoAlarmActive || legendaryAlarmActive || shinyAlarmActive || manualSearchAlarmActive;
    }

    /**
     * Returns true if the alarm sound is currently playing.
     */
    public static boolean isAlarmPlaying() {
        // Reflects the last play or stop request, not whether the sound engine is still emitting
        // audio.
        return isPlaying;
    }

    /**
     * Clears all suppression flags and suppressed entity IDs.
     */
    public static void clearSuppression() {
        // Active flags are kept, so the next update replays for any active category. Emptied id
        // sets make the next set call treat all current entities as new.
        dittoAlarmSuppressed = false;
        legendaryAlarmSuppressed = false;
        shinyAlarmSuppressed = false;
        manualSearchAlarmSuppressed = false;
        suppressedDittoIds.clear();
        suppressedLegendaryIds.clear();
        suppressedShinyIds.clear();
        suppressedManualSearchIds.clear();
    }
}
