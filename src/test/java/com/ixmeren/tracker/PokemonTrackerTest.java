/*
 * Checks that a client tick sorts nearby Pixelmon entities into the tracker's searched list and
 * its Ditto, shiny, legendary and uncaught categories, each switched on through Settings. Tests
 * spawn entities through the game harness, which returns their entity ids, then play ticks and
 * compare the ids held in each category.
 */
package com.ixmeren.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixmeren.Game;
import com.ixmeren.GameTest;
import com.ixmeren.IxmeRen;
import com.ixmeren.config.Settings;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.Test;

class PokemonTrackerTest extends GameTest {

    /**
     * Duplicates collapse, so an entity held under two keys counts once.
     */
    private static Set<Integer> ids(Map<?, Entity> tracked) {
        return tracked.values().stream().map(Entity::getId).collect(Collectors.toSet());
    }

    @Test
    void everyTickSortsPixelmonInRangeIntoCategoriesAndDropsDespawned() throws Exception {
        Settings.setFindDitto(true);
        Settings.setFindShinyPokemon(true);
        int ditto = game.spawn("Ditto 5 0 5");
        int shinyPidgey = game.spawn("Pidgey -10 2 10 shiny");
        // This species is searched, but the entity is about 849 blocks away in X and Y, so it
        // stays out while Rattata, 699 blocks off, is tracked.
        game.spawn("Pidgey 600 600 0");
        int rattata = game.spawn("Rattata 0 0 699");
        // The leading space and upper case still match, as the first assertion shows.
        IxmeRen.getTracker().setSearchedPokemon(List.of(" PIDGEY", "rattata"));

        game.play("tick");
        PokemonTracker tracker = IxmeRen.getTracker();
        assertEquals(Set.of(shinyPidgey, rattata), ids(tracker.getTrackedPokemon()));
        assertEquals(Set.of(ditto), ids(tracker.getDittoTracked()));
        // The shiny Pidgey sits in both the searched list and the shiny category.
        assertEquals(Set.of(shinyPidgey), ids(tracker.getShinyTracked()));
        assertTrue(tracker.getLegendaryTracked().isEmpty());

        game.play("despawn " + ditto, "tick");
        assertTrue(tracker.getDittoTracked().isEmpty());
    }

    @Test
    void findLegendaryTracksLegendaryAndMythicalOnly() throws Exception {
        Settings.setFindLegendaryPokemon(true);
        int mewtwo = game.spawn("Mewtwo 10 0 0");
        int mew = game.spawn("Mew 0 0 -10");
        game.spawn("Pidgey 0 0 10");

        game.play("tick");
        assertEquals(Set.of(mewtwo, mew), ids(IxmeRen.getTracker().getLegendaryTracked()));
    }

    @Test
    void uncaughtLeavesOutCaughtAndSearchedSpecies() throws Exception {
        Settings.setFindUncaughtPokemon(true);
        // Caterpie is marked caught before it spawns, so it is left out of uncaught.
        game.play("caught Caterpie");
        game.spawn("Caterpie 3 0 3");
        int weedle = game.spawn("Weedle 4 0 4");
        int abra = game.spawn("Abra 5 0 5");
        game.play("tick");
        assertEquals(Set.of(weedle, abra), ids(IxmeRen.getTracker().getUncaughtTracked()));

        IxmeRen.getTracker().setSearchedPokemon(List.of("Abra"));
        // No tick runs after the new search, yet Abra moves from uncaught to searched at once.
        assertEquals(Set.of(weedle), ids(IxmeRen.getTracker().getUncaughtTracked()));
        assertEquals(Set.of(abra), ids(IxmeRen.getTracker().getTrackedPokemon()));
    }

    @Test
    void withFlagsOffAndNoSearchNothingIsTracked() throws Exception {
        game.spawn("Ditto 5 0 5");
        game.spawn("Mewtwo 6 0 6 shiny");
        game.play("tick");
        PokemonTracker tracker = IxmeRen.getTracker();
        assertTrue(tracker.getDittoTracked().isEmpty() && tracker.getLegendaryTracked().isEmpty()
                && tracker.getUncaughtTracked().isEmpty() && tracker.getShinyTracked().isEmpty()
                && tracker.getTrackedPokemon().isEmpty());
    }
}
