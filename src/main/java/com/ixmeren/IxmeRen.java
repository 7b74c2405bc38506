/*
 * Wires a client-side radar mod into NeoForge. The constructor loads bot and HUD settings and
 * registers the setup and key-mapping listeners; client setup creates the tracker, line renderer
 * and caught tracker, which are kept in static fields. On each client tick, ClientEvents refreshes
 * the caught tracker and recomputes the tracker's state. It then feeds four alarm categories into
 * AlarmManager, lets AlarmManager play or stop the sound, may stop WarpBot, and handles four key
 * bindings and HUD dragging. Render and mouse events are passed on to the line renderer and
 * BotHudRenderer.
 */
package com.ixmeren;

import com.mojang.blaze3d.platform.InputConstants;
import com.ixmeren.audio.AlarmManager;
import com.ixmeren.bot.WarpBot;
import com.ixmeren.config.BotSettings;
import com.ixmeren.config.HudSettings;
import com.ixmeren.config.Settings;
import com.ixmeren.gui.SearchScreen;
import com.ixmeren.gui.SettingsScreen;
import com.ixmeren.render.BotHudRenderer;
import com.ixmeren.render.PokemonLineRenderer;
import com.ixmeren.tracker.CaughtPokemonTracker;
import com.ixmeren.tracker.PokemonTracker;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pixelmon Poke Radar - Main Mod Class
 */
@Mod(IxmeRen.MOD_ID)
public class IxmeRen {
    /**
     * Also serves as the namespace of the alarm sound in AlarmManager and as the modid of the
     * client event subscriber below.
     */
    public static final String MOD_ID = "pixelmon_pokeradar";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // Key mappings (client-side only)
    private static KeyMapping openSearchKey;
    private static KeyMapping openSettingsKey;
    private static KeyMapping stopAlarmKey;
    private static KeyMapping toggleBotKey;

    // Trackers (client-side only)
    private static PokemonTracker pokemonTracker;
    private static PokemonLineRenderer lineRenderer;
    private static CaughtPokemonTracker caughtPokemonTracker;

    /**
     * Both settings loads finish before either listener registered here can run.
     */
    public IxmeRen(IEventBus modEventBus) {
        LOGGER.info("Initializing Pixelmon PokeRadar v1.2.0");

        // Load settings
        BotSettings.load();
        HudSettings.load();

        modEventBus.addListener(this::clientSetup);
        modEventBus.addListener(this::registerKeyMappings);
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("Client setup for Pixelmon PokeRadar");

        // The tracker is built first because the line renderer takes it, so rendering and the tick
        // logic share one instance.
        pokemonTracker = new PokemonTracker();
        lineRenderer = new PokemonLineRenderer(pokemonTracker);
        caughtPokemonTracker = new CaughtPokemonTracker();

        LOGGER.info("Pixelmon PokeRadar initialized successfully");
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Each mapping is only a default key under one category. The fields stay null until this
        // event runs, which is why the tick handler checks every key for null.
        openSearchKey = new KeyMapping(
            "key.pixelmon_pokeradar.open_search",
            InputConstants.Type.KEYSYM,
            261, // Delete
            "category.pixelmon_pokeradar.general"
        );
        event.register(openSearchKey);

        openSettingsKey = new KeyMapping(
            "key.pixelmon_pokeradar.open_settings",
            InputConstants.Type.KEYSYM,
            269, // End
            "category.pixelmon_pokeradar.general"
        );
        event.register(openSettingsKey);

        stopAlarmKey = new KeyMapping(
            "key.pixelmon_pokeradar.stop_alarm",
            InputConstants.Type.KEYSYM,
            260, // Insert
            "category.pixelmon_pokeradar.general"
        );
        event.register(stopAlarmKey);

        toggleBotKey = new KeyMapping(
            "key.pixelmon_pokeradar.toggle_bot",
            InputConstants.Type.KEYSYM,
            268, // Home
            "category.pixelmon_pokeradar.general"
        );
        event.register(toggleBotKey);
    }

    /**
     * Updates the alarm state from the tracked entities.
     */
    private static void updateAlarmState() {
        // Until client setup has run there is no tracker, so AlarmManager keeps whatever state it
        // had.
        if (pokemonTracker == null) {
            return;
        }

        // Runs before the queries below so all four categories read the state it produces this
        // tick.
        pokemonTracker.updateTrackedPokemon();

        // A category alarms only when its alarm toggle and its find toggle are both on and the
        // tracker holds a match. Passing false makes AlarmManager clear that category's
        // suppression and stored IDs, so a later match alarms again.
        boolean shouldDittoAlarm = Settings.isDittoAlarmEnabled()
                && Settings.isFindDittoEnabled()
                && pokemonTracker.hasDittoTracked();
        // The ID set lets AlarmManager lift a user's suppression only when an unseen ID appears.
        // For example, if the alarm was suppressed with {5} and the next tick passes {5, 7}, then
        // 7 is new and the alarm resumes.
        AlarmManager.setDittoAlarmActive(shouldDittoAlarm, pokemonTracker.getDittoEntityIds());

        boolean shouldLegendaryAlarm = Settings.isLegendaryAlarmEnabled()
                && Settings.isFindLegendaryEnabled()
                && pokemonTracker.hasLegendaryTracked();
        AlarmManager.setLegendaryAlarmActive(shouldLegendaryAlarm, pokemonTracker.getLegendaryEntityIds());

        boolean shouldShinyAlarm = Settings.isShinyAlarmEnabled()
                && Settings.isFindShinyEnabled()
                && pokemonTracker.hasShinyTracked();
        AlarmManager.setShinyAlarmActive(shouldShinyAlarm, pokemonTracker.getShinyEntityIds());

        // Manual search depends on an active search instead of a find toggle.
        boolean shouldManualSearchAlarm = Settings.isManualSearchAlarmEnabled()
                && pokemonTracker.isSearching()
                && pokemonTracker.hasManualSearchTracked();
        AlarmManager.setManualSearchAlarmActive(shouldManualSearchAlarm, pokemonTracker.getManualSearchEntityIds());
    }

    /**
     * Checks if the bot should be auto-stopped based on entity detection.
     *
     * @return true if the bot was stopped
     */
    private static boolean checkBotAutoStop() {
        // Without a tracker or a running bot there is nothing to stop, so this reports false.
        if (pokemonTracker == null || !WarpBot.isRunning()) {
            return false;
        }

        // The checks run in a fixed order: searched, Ditto, legendary, shiny. The first match
        // picks the stop message and returns, so when both a Ditto and a shiny are present the
        // Ditto message is shown.
        if (pokemonTracker.isSearching() && pokemonTracker.hasManualSearchTracked()) {
            WarpBot.stopWithReason("Bot stopped - Searched Pokemon detected!");
            return true;
        }

        if (Settings.isFindDittoEnabled() && pokemonTracker.hasDittoTracked()) {
            WarpBot.stopWithReason("Bot stopped - Ditto detected!");
            return true;
        }

        if (Settings.isFindLegendaryEnabled() && pokemonTracker.hasLegendaryTracked()) {
            WarpBot.stopWithReason("Bot stopped - Legendary Pokemon detected!");
            return true;
        }

        if (Settings.isFindShinyEnabled() && pokemonTracker.hasShinyTracked()) {
            WarpBot.stopWithReason("Bot stopped - Shiny Pokemon detected!");
            return true;
        }

        return false;
    }

    // Client-side accessors
    public static PokemonTracker getTracker() {
        // Returns null before client setup has run.
        return pokemonTracker;
    }

    public static PokemonLineRenderer getRenderer() {
        return lineRenderer;
    }

    public static CaughtPokemonTracker getCaughtPokemonTracker() {
        return caughtPokemonTracker;
    }

    /**
     * Client-only event handlers.
     */
    @EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT)
    public static class ClientEvents {

        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft client = Minecraft.getInstance();

            // Update caught pokemon tracker
            if (caughtPokemonTracker != null) {
                caughtPokemonTracker.update();
            }

            // Update alarm state every tick
            updateAlarmState();

            // Update alarm system (handles playback timing)
            AlarmManager.update();

            // Check for bot auto-stop
            checkBotAutoStop();

            // Handle key presses
            if (openSearchKey != null && openSearchKey.consumeClick()) {
                // consumeClick has already taken the press, so a press made while another screen
                // is open is dropped, not queued.
                if (client.screen == null) {
                    client.setScreen(new SearchScreen());
                }
            }

            if (openSettingsKey != null && openSettingsKey.consumeClick()) {
                if (client.screen == null) {
                    client.setScreen(new SettingsScreen());
                }
            }

            // Stop alarm with the stop-alarm key
            if (stopAlarmKey != null && stopAlarmKey.consumeClick()) {
                // Only categories that are active right now become suppressed; a new entity ID in
                // a category lifts its suppression again.
                AlarmManager.forceStopAlarm();
            }

            // Toggle Bot with the toggle-bot key
            if (toggleBotKey != null && toggleBotKey.consumeClick()) {
                // Runs after checkBotAutoStop on the same tick, so a toggle press can start the
                // bot again after an auto-stop.
                WarpBot.toggle();
            }

            // Update HUD dragging
            if (BotHudRenderer.isDragging()) {
                // Converts the cursor's screen pixels to GUI-scaled coordinates. Example: window
                // width 1920, scaled width 480, xpos 960 gives 240.
                double mouseX = client.mouseHandler.xpos() * client.getWindow().getGuiScaledWidth() / client.getWindow().getScreenWidth();
                // The same conversion is applied to the vertical axis.
                double mouseY = client.mouseHandler.ypos() * client.getWindow().getGuiScaledHeight() / client.getWindow().getScreenHeight();
                BotHudRenderer.onMouseDrag(mouseX, mouseY);
            }
        }

        @SubscribeEvent
        public static void onRenderLevel(RenderLevelStageEvent event) {
            // The event fires once per render stage, so this filter draws the lines only once per
            // frame, after translucent blocks.
            if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
                if (lineRenderer != null) {
                    lineRenderer.render(event);
                }
            }
        }

        @SubscribeEvent
        public static void onRenderGui(RenderGuiEvent.Post event) {
            // Called after the game GUI has been drawn each frame, so the HUD is drawn on top of
            // it.
            BotHudRenderer.render(event);
        }

        @SubscribeEvent
        public static void onMouseClick(InputEvent.MouseButton.Pre event) {
            // Action 1 is a press and action 0 a release; any other action is ignored. A release
            // is forwarded even while a screen is open, so a drag that started on the HUD still
            // ends.
            if (event.getAction() == 1) { // GLFW_PRESS
                Minecraft client = Minecraft.getInstance();
                // Clicks go to the HUD only when no screen is open, so menus keep their own
                // clicks.
                if (client.screen == null) {
                    double mouseX = client.mouseHandler.xpos() * client.getWindow().getGuiScaledWidth() / client.getWindow().getScreenWidth();
                    double mouseY = client.mouseHandler.ypos() * client.getWindow().getGuiScaledHeight() / client.getWindow().getScreenHeight();

                    if (BotHudRenderer.onMouseClick(mouseX, mouseY, event.getButton())) {
                        // Cancelling keeps a click the HUD has handled from also reaching the
                        // game.
                        event.setCanceled(true);
                    }
                }
            } else if (event.getAction() == 0) { // GLFW_RELEASE
                BotHudRenderer.onMouseRelease(event.getButton());
            }
        }
    }
}
