/*
 * Checks the caught species file. Names are written lower-cased on a tick, a later sync waits five
 * seconds, a new tracker reads them back whatever the case, and a cut-off file loads as an empty
 * set.
 */
package com.ixmeren.tracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.ixmeren.Game;

import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Does not extend GameTest; the test starts its own game on an empty config folder.
 */
class CaughtPokemonTrackerTest {

    @Test
    void caughtSpeciesAreSyncedLowerCasedAtMostEveryFiveSecondsAndReadBack() throws Exception {
        Game game = Game.fresh();
        game.play("caught Pikachu", "caught BULBASAUR", "tick");
        assertEquals(Set.of("pikachu", "bulbasaur"), Set.of(new Gson().fromJson(Game.read("caught-pokemon.json"), String[].class)));

        // The last sync was just now, so the next one waits.
        game.play("caught Abra", "tick 5");
        // Five ticks are not enough for "abra" to reach the file.
        assertFalse(Game.read("caught-pokemon.json").contains("abra"));
        game.play("wait 5");
        // After five seconds of waiting, the next sync writes it.
        assertTrue(Game.read("caught-pokemon.json").contains("abra"));

        CaughtPokemonTracker reloaded = new CaughtPokemonTracker();
        assertTrue(reloaded.isCaught("Pikachu"));
        // The lookup is case-insensitive, so "ABRA" matches the stored "abra".
        assertTrue(reloaded.isCaught("ABRA"));
        assertEquals(3, reloaded.getTotalCaught());

        // A cut-off file loads as an empty set.
        Game.write("caught-pokemon.json", "[\"pikachu\", ");
        assertEquals(0, new CaughtPokemonTracker().getTotalCaught());
    }
}
