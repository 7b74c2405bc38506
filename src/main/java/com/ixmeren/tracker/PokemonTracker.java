/*
 * Finds Pixelmon entities near the player and sorts them into five maps: manual search matches,
 * Ditto, legendaries, species not yet caught, and shinies. updateTrackedPokemon rebuilds every map
 * from a fresh entity scan, and each entity's species name is read by reflection through
 * getPixelmonName. The getters return copies, and the id getters return entity ids. Nothing
 * rescans on its own: setSearchedPokemon triggers a scan, and otherwise callers must call
 * updateTrackedPokemon. Settings flags decide which categories are filled, and the has* checks
 * test those flags again.
 */
package com.ixmeren.tracker;

import com.ixmeren.config.Settings;
import com.ixmeren.util.LegendaryPokemon;
import com.ixmeren.util.PokedexUtil;

import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PokemonTracker {
    /**
     * Used twice: as the half-width of the cube passed to getEntities, and as a straight-line
     * cutoff. A cube corner 700 blocks out on every axis is about 1212 blocks away, so the second
     * check narrows the cube to a sphere.
     */
    private static final double DETECTION_RADIUS = 700.0;
    /**
     * Holds trimmed, lowercased names so that the lookups in updateTrackedPokemon, which lowercase
     * the entity's species name, match regardless of case.
     */
    private final Set<String> searchedPokemon = new HashSet<>();
    /**
     * Every map below is keyed by entity UUID and is cleared and refilled on each scan. One entity
     * can sit in several maps at once, for example a shiny legendary.
     */
    private final Map<UUID, Entity> trackedPokemon = new HashMap<>();
    private final Map<UUID, Entity> dittoTracked = new HashMap<>();
    private final Map<UUID, Entity> legendaryTracked = new HashMap<>();
    private final Map<UUID, Entity> uncaughtTracked = new HashMap<>();
    private final Map<UUID, Entity> shinyTracked = new HashMap<>();
    
    /**
     * Replaces the whole search set and then rescans, so getTrackedPokemon reflects the new names
     * straight away. For example, " Pikachu" becomes "pikachu".
     */
    public void setSearchedPokemon(List<String> pokemonNames) {
        searchedPokemon.clear();
        searchedPokemon.addAll(pokemonNames.stream()
                .map(String::toLowerCase)
                .map(String::trim)
                .collect(Collectors.toSet()));
        updateTrackedPokemon();
    }
    
    /**
     * Empties only the search set and its map. The Ditto, legendary, uncaught and shiny maps keep
     * their contents until the next updateTrackedPokemon.
     */
    public void clearSearch() {
        searchedPokemon.clear();
        trackedPokemon.clear();
    }
    
    /**
     * Returns a copy, so callers cannot change the search set without going through
     * setSearchedPokemon.
     */
    public Set<String> getSearchedPokemon() {
        return new HashSet<>(searchedPokemon);
    }
    
    public boolean isSearching() {
        return !searchedPokemon.isEmpty();
    }
    
    public boolean isSingleSearch() {
        return searchedPokemon.size() == 1;
    }
    
    /**
     * With no player or no level loaded, every map is emptied, so the has* checks report nothing.
     */
    public void updateTrackedPokemon() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || client.level == null) {
            trackedPokemon.clear();
            dittoTracked.clear();
            legendaryTracked.clear();
            uncaughtTracked.clear();
            shinyTracked.clear();
            return;
        }
        
        Vec3 playerPos = client.player.position();
        AABB searchBox = new AABB(
            playerPos.x - DETECTION_RADIUS, playerPos.y - DETECTION_RADIUS, playerPos.z - DETECTION_RADIUS,
            playerPos.x + DETECTION_RADIUS, playerPos.y + DETECTION_RADIUS, playerPos.z + DETECTION_RADIUS
        );
        
        trackedPokemon.clear();
        dittoTracked.clear();
        legendaryTracked.clear();
        uncaughtTracked.clear();
        shinyTracked.clear();
        // Passing the player as the excluded entity keeps the player out of the scan.
        List<Entity> entities = client.level.getEntities(client.player, searchBox);
        
        for (Entity entity : entities) {
            String pokemonName = getPixelmonName(entity);
            if (pokemonName == null) continue;
            
            // Distance runs from the entity's position to the player position captured at the
            // start of this scan.
            double distance = entity.position().distanceTo(playerPos);
            if (distance <= DETECTION_RADIUS) {
                String nameLower = pokemonName.toLowerCase();
                
                if (!searchedPokemon.isEmpty() && searchedPokemon.contains(nameLower)) {
                    trackedPokemon.put(entity.getUUID(), entity);
                }
                
                if (Settings.isFindDittoEnabled() && nameLower.equals("ditto")) {
                    dittoTracked.put(entity.getUUID(), entity);
                }
                
                if (Settings.isFindLegendaryEnabled() && LegendaryPokemon.isLegendary(nameLower)) {
                    legendaryTracked.put(entity.getUUID(), entity);
                }
                
                // Asks PokedexUtil once per matching entity. Names already in the manual search
                // are left out so that a searched species is not listed again as uncaught.
                if (Settings.isFindUncaughtEnabled()) {
                    boolean isCaught = PokedexUtil.isPokemonCaught(client.player, nameLower);
                    boolean isManuallySearched = !searchedPokemon.isEmpty() && searchedPokemon.contains(nameLower);
                    
                    if (!isCaught && !isManuallySearched) {
                        uncaughtTracked.put(entity.getUUID(), entity);
                    }
                }

                if (Settings.isFindShinyEnabled()) {
                    // Runs only for entities that got a name. isPixelmonShiny repeats the
                    // reflective lookup of the Pokemon object on its own.
                    boolean isShiny = isPixelmonShiny(entity);
                    if (isShiny) {
                        shinyTracked.put(entity.getUUID(), entity);
                    }
                }
            }
        }
    }
    
    /**
     * Follows the chain entity, then Pokemon (getPokemon or getPixelmon), then species (getSpecies
     * or getForm), then name (getName, getLocalizedName, or toString). It tries each alternative
     * only when the previous method does not exist. A null at any step or any thrown exception
     * gives null, and updateTrackedPokemon skips that entity.
     */
    private String getPixelmonName(Entity entity) {
        try {
            String className = entity.getClass().getName();
            // Only entities whose class name contains "pixelmon" or "Pixelmon" go on to the
            // reflective calls; all other entities return null at once.
            if (!className.contains("pixelmon") && !className.contains("Pixelmon")) return null;
            
            Object pokemon = null;
            try {
                Method getPokemonMethod = entity.getClass().getMethod("getPokemon");
                pokemon = getPokemonMethod.invoke(entity);
            } catch (NoSuchMethodException e) {
                try {
                    Method getPokemonMethod = entity.getClass().getMethod("getPixelmon");
                    pokemon = getPokemonMethod.invoke(entity);
                } catch (NoSuchMethodException e2) {
                    return null;
                }
            }
            
            if (pokemon == null) return null;
            
            Object species = null;
            try {
                Method getSpeciesMethod = pokemon.getClass().getMethod("getSpecies");
                species = getSpeciesMethod.invoke(pokemon);
            } catch (NoSuchMethodException e) {
                try {
                    Method getSpeciesMethod = pokemon.getClass().getMethod("getForm");
                    species = getSpeciesMethod.invoke(pokemon);
                } catch (NoSuchMethodException e2) {
                    return null;
                }
            }
            
            if (species == null) return null;
            
            try {
                Method getNameMethod = species.getClass().getMethod("getName");
                Object name = getNameMethod.invoke(species);
                // The name object is converted with toString, so a non-String return value still
                // yields text.
                return name != null ? name.toString() : null;
            } catch (NoSuchMethodException e) {
                try {
                    Method getLocalizedNameMethod = species.getClass().getMethod("getLocalizedName");
                    Object name = getLocalizedNameMethod.invoke(species);
                    return name != null ? name.toString() : null;
                } catch (NoSuchMethodException e2) {
                    // As a last resort the species object's own toString is used; an empty result
                    // counts as no name.
                    String speciesStr = species.toString();
                    return (speciesStr != null && !speciesStr.isEmpty()) ? speciesStr : null;
                }
            }
            
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Resolves the Pokemon object the same way as getPixelmonName, then asks isShiny, falling back
     * to getShiny. Missing methods, a null Pokemon and exceptions all count as not shiny.
     */
    private boolean isPixelmonShiny(Entity entity) {
        try {
            Object pokemon = null;
            try {
                Method getPokemonMethod = entity.getClass().getMethod("getPokemon");
                pokemon = getPokemonMethod.invoke(entity);
            } catch (NoSuchMethodException e) {
                try {
                    Method getPokemonMethod = entity.getClass().getMethod("getPixelmon");
                    pokemon = getPokemonMethod.invoke(entity);
                } catch (NoSuchMethodException e2) {
                    return false;
                }
            }
            
            if (pokemon == null) return false;
            
            try {
                Method isShinyMethod = pokemon.getClass().getMethod("isShiny");
                Object result = isShinyMethod.invoke(pokemon);
                // Only a Boolean true counts; null or any other return type gives false.
                return result instanceof Boolean && (Boolean) result;
            } catch (NoSuchMethodException e) {
                try {
                    Method getShinyMethod = pokemon.getClass().getMethod("getShiny");
                    Object result = getShinyMethod.invoke(pokemon);
                    return result instanceof Boolean && (Boolean) result;
                } catch (NoSuchMethodException e2) {
                    return false;
                }
            }
            
        } catch (Exception e) {
            return false;
        }
    }
    
    public Map<UUID, Entity> getTrackedPokemon() {
        return new HashMap<>(trackedPokemon);
    }
    
    public Map<UUID, Entity> getDittoTracked() {
        return new HashMap<>(dittoTracked);
    }
    
    /**
     * Testing the setting again means that turning the feature off hides the map at once, even
     * before the next scan clears it.
     */
    public boolean hasDittoTracked() {
        return Settings.isFindDittoEnabled() && !dittoTracked.isEmpty();
    }
    
    public Map<UUID, Entity> getLegendaryTracked() {
        return new HashMap<>(legendaryTracked);
    }
    
    public boolean hasLegendaryTracked() {
        return Settings.isFindLegendaryEnabled() && !legendaryTracked.isEmpty();
    }
    
    public Map<UUID, Entity> getUncaughtTracked() {
        return new HashMap<>(uncaughtTracked);
    }
    
    public boolean hasUncaughtTracked() {
        return Settings.isFindUncaughtEnabled() && !uncaughtTracked.isEmpty();
    }
    
    public Map<UUID, Entity> getShinyTracked() {
        return new HashMap<>(shinyTracked);
    }
    
    public boolean hasShinyTracked() {
        return Settings.isFindShinyEnabled() && !shinyTracked.isEmpty();
    }
    
    public boolean hasManualSearchTracked() {
        return !trackedPokemon.isEmpty();
    }
    
    /**
     * Collects entity ids rather than UUIDs, building a new set from the last scan on every call.
     */
    public Set<Integer> getDittoEntityIds() {
        Set<Integer> ids = new HashSet<>();
        for (Entity entity : dittoTracked.values()) {
            ids.add(entity.getId());
        }
        return ids;
    }
    
    public Set<Integer> getLegendaryEntityIds() {
        Set<Integer> ids = new HashSet<>();
        for (Entity entity : legendaryTracked.values()) {
            ids.add(entity.getId());
        }
        return ids;
    }
    
    public Set<Integer> getShinyEntityIds() {
        Set<Integer> ids = new HashSet<>();
        for (Entity entity : shinyTracked.values()) {
            ids.add(entity.getId());
        }
        return ids;
    }
    
    public Set<Integer> getManualSearchEntityIds() {
        Set<Integer> ids = new HashSet<>();
        for (Entity entity : trackedPokemon.values()) {
            ids.add(entity.getId());
        }
        return ids;
    }
    
    /**
     * Picks the manual-search match with the smallest straight-line distance, using live positions
     * of the entities from the last scan. Returns null when there is no player or no match.
     */
    public Entity getClosestPokemon() {
        Minecraft client = Minecraft.getInstance();
        if (client.player == null || trackedPokemon.isEmpty()) return null;
        
        Vec3 playerPos = client.player.position();
        return trackedPokemon.values().stream()
                .min(Comparator.comparingDouble(p -> p.position().distanceTo(playerPos)))
                .orElse(null);
    }
}
