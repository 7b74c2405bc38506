package com.ixmeren.tracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;

/**
 * Tracks which Pokemon species the player has caught.
 * Data persists between game sessions and syncs from the player's Pixelmon Pokedex periodically.
 */
public class CaughtPokemonTracker {

    /**
     * Relative path, so the file lands under the process working directory, not a fixed location.
     */
    private static final String CONFIG_DIR = "config/pixelmon-pokeradar";
    private static final String DATA_FILE = "caught-pokemon.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Every add path in this class lower-cases names before storing them, and isCaught lower-cases
     * its query to match.
     */
    private final Set<String> caughtSpecies = new HashSet<>();
    private final File dataFile;
    /**
     * Starting at 0 means the first update() call always scans.
     */
    private long lastScanTime = 0;
    private static final long SCAN_INTERVAL = 5000; // Re-scan every 5 seconds

    public CaughtPokemonTracker() {
        this.dataFile = new File(CONFIG_DIR, DATA_FILE);
        File configDir = new File(CONFIG_DIR);
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        // Loading happens after the directory exists, so a first run starts with an empty set and
        // the first save has somewhere to write.
        loadFromFile();
    }

    /**
     * Check if a Pokemon species has been caught (is in the caught list).
     * @param speciesName The species name (case-insensitive)
     * @return true if the species is marked as caught
     */
    public boolean isCaught(String speciesName) {
        // Null or empty names are never reported as caught.
        if (speciesName == null || speciesName.isEmpty()) return false;
        String normalizedName = speciesName.toLowerCase();
        return caughtSpecies.contains(normalizedName);
    }

    /**
     * Manually add a species to the caught list.
     * @param speciesName The species name
     */
    public void addCaught(String speciesName) {
        if (speciesName == null || speciesName.isEmpty()) return;
        // add returns false for a duplicate, so repeat calls cause no disk write.
        boolean added = caughtSpecies.add(speciesName.toLowerCase());
        if (added) {
            saveToFile();
        }
    }

    /**
     * Update the caught list by scanning the player's actual Pixelmon Pokedex.
     * Should be called periodically; scans are throttled to SCAN_INTERVAL.
     */
    public void update() {
        long currentTime = System.currentTimeMillis();
        // With the last scan at 10000 ms, a call at 14999 is skipped (4999 < 5000), and one at
        // 15000 scans.
        if (currentTime - lastScanTime < SCAN_INTERVAL) {
            return;
        }
        // The timestamp is set before syncing, so a scan that fails or finds no player still waits
        // the full interval.
        lastScanTime = currentTime;
        syncFromPixelmonPokedex();
    }

    /**
     * Reads the player's Pixelmon Pokedex via ClientStorageManager.
     */
    private void syncFromPixelmonPokedex() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }

        try {
            // Try to access the player's Pokedex through Pixelmon's client API
            Class<?> clientStorageManagerClass = Class.forName("com.pixelmonmod.pixelmon.client.storage.ClientStorageManager");

            // Get the player's pokedex object
            Method pokedexMethod = clientStorageManagerClass.getMethod("pokedex");
            // A null target calls pokedex() as a static method.
            Object pokedex = pokedexMethod.invoke(null);

            if (pokedex == null) {
                // Fallback: scan the player's party instead
                scanPlayerParty();
                return;
            }

            // Try to get the list of caught species
            try {
                Method getCaughtMethod = pokedex.getClass().getMethod("getCaughtList");
                Object caughtList = getCaughtMethod.invoke(pokedex);

                // A non-Iterable result drops past this block to the party scan.
                if (caughtList instanceof Iterable) {
                    // The set only grows during the loop, so a larger size afterwards means new
                    // names were found.
                    int initialSize = caughtSpecies.size();
                    for (Object species : (Iterable<?>) caughtList) {
                        try {
                            Method getNameMethod = species.getClass().getMethod("getName");
                            // A null or non-String name throws and skips just this entry.
                            String name = ((String) getNameMethod.invoke(species)).toLowerCase();
                            caughtSpecies.add(name);
                        } catch (Exception e) {
                            // Skip this species if we can't get the name
                        }
                    }
                    // Save if we found new species
                    if (caughtSpecies.size() > initialSize) {
                        saveToFile();
                    }
                    // A successful Pokedex read returns here and skips the party scan.
                    return;
                }
            } catch (NoSuchMethodException e) {
                // Fall through to party scanning
            }

            // Fallback to party scanning if pokedex method didn't work
            scanPlayerParty();

        } catch (ClassNotFoundException e) {
            // Pixelmon client classes not available, fall back to party scan
            scanPlayerParty();
        } catch (Exception e) {
            // Unexpected error, fall back to party scan
            scanPlayerParty();
        }
    }

    /**
     * Fallback: Scan the player's Pixelmon party to add all owned Pokemon species.
     */
    private void scanPlayerParty() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null) {
            return;
        }

        try {
            Class<?> pixelmonClass = Class.forName("com.pixelmonmod.pixelmon.Pixelmon");
            Object storageManager = pixelmonClass.getField("storageManager").get(null);

            if (storageManager == null) {
                return;
            }

            Method getPartyMethod = storageManager.getClass().getMethod("getParty", UUID.class);
            Object party = getPartyMethod.invoke(storageManager, client.player.getUUID());

            if (party == null) {
                return;
            }

            int initialSize = caughtSpecies.size();
            Method getAllMethod = party.getClass().getMethod("getAll");
            // getAll is expected to return an array whose empty slots are null.
            Object[] pokemonArray = (Object[]) getAllMethod.invoke(party);

            for (Object pokemon : pokemonArray) {
                if (pokemon == null) continue;

                Method getSpeciesMethod = pokemon.getClass().getMethod("getSpecies");
                Object species = getSpeciesMethod.invoke(pokemon);

                // Any exception here ends the scan for the rest of the party.
                Method getNameMethod = species.getClass().getMethod("getName");
                String speciesName = ((String) getNameMethod.invoke(species)).toLowerCase();
                caughtSpecies.add(speciesName);
            }

            // Save if we found new species
            if (caughtSpecies.size() > initialSize) {
                saveToFile();
            }

        } catch (ClassNotFoundException e) {
            // Pixelmon not available
        } catch (Exception e) {
            // Silent fail
        }
    }

    /**
     * Load caught species list from the JSON data file.
     */
    private void loadFromFile() {
        // With no file, the set stays empty.
        if (!dataFile.exists()) {
            return;
        }

        try (FileReader reader = new FileReader(dataFile)) {
            Type setType = new TypeToken<HashSet<String>>(){}.getType();
            Set<String> loaded = GSON.fromJson(reader, setType);
            // Gson yields null for an empty file, which leaves the current set untouched.
            if (loaded != null) {
                caughtSpecies.clear();
                caughtSpecies.addAll(loaded);
            }
        } catch (IOException | JsonParseException e) {
            System.err.println("[IxmeRen] Error loading caught Pokemon data: " + e.getMessage());
        }
    }

    /**
     * Save caught species list to the JSON data file.
     */
    private void saveToFile() {
        // FileWriter truncates, so each save rewrites the whole set.
        try (FileWriter writer = new FileWriter(dataFile)) {
            GSON.toJson(caughtSpecies, writer);
        } catch (IOException e) {
            System.err.println("[IxmeRen] Error saving caught Pokemon data: " + e.getMessage());
        }
    }

    /**
     * Get the total number of species marked as caught.
     */
    public int getTotalCaught() {
        return caughtSpecies.size();
    }

    /**
     * Clear the entire caught list (use with caution).
     */
    public void clear() {
        caughtSpecies.clear();
        // The cleared state is saved straight away, so it survives a restart.
        saveToFile();
    }
}
