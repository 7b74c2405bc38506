package com.ixmeren.render;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixmeren.Game;
import com.ixmeren.GameTest;
import com.ixmeren.IxmeRen;
import com.ixmeren.config.Settings;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Spawns Pixelmon around the player and checks the line each tracked one gets in a frame, with its
 * end point and its colour by category. It also checks that a frame with nothing tracked draws no
 * lines.
 */
class PokemonLineRendererTest extends GameTest {
    /**
     * Every line starts at this same point.
     */
    private static final String FROM = "[line] 0.00 1.62 3.80 -> ";

    private static Set<String> lines() throws Exception {
        List<String> lines = Game.shown(game.play("frame"), "[line]");
        Set<String> distinct = new HashSet<>(lines);
        // Fails on any repeated line, so each entity is drawn once.
        assertEquals(lines.size(), distinct.size());
        return distinct;
    }

    @Test
    void frameDrawsOneLinePerTrackedEntityInItsCategoryColour() throws Exception {
        Settings.setFindDitto(true);
        Settings.setFindLegendaryPokemon(true);
        Settings.setFindUncaughtPokemon(true);
        Settings.setFindShinyPokemon(true);
        // Ditto, Mewtwo and Rattata are marked caught, so only the uncaught flag can pick out
        // Pidgey and Weedle.
        game.play("caught Ditto", "caught Mewtwo", "caught Rattata");
        game.spawn("Pidgey 2 0 3");
        game.spawn("Pidgey 20 0 20");
        game.spawn("Ditto 5 0 5");
        game.spawn("Mewtwo 10 0 0");
        game.spawn("Weedle -3 0 4");
        game.spawn("Rattata 0 0 -5 shiny");
        IxmeRen.getTracker().setSearchedPokemon(List.of("pidgey"));

        // Each line ends 0.5 above its entity. With one searched name, the Pidgey at 2, 0, 3 is
        // yellow and the one at 20, 0, 20 white; Ditto, Mewtwo, the uncaught Weedle and the shiny
        // Rattata each get their own colour.
        assertEquals(Set.of(
                FROM + "2.00 0.50 3.00 rgba 1.00 1.00 0.00 0.90",
                FROM + "20.00 0.50 20.00 rgba 1.00 1.00 1.00 0.90",
                FROM + "5.00 0.50 5.00 rgba 1.00 0.41 0.71 0.90",
                FROM + "10.00 0.50 0.00 rgba 1.00 0.00 0.00 0.90",
                FROM + "-3.00 0.50 4.00 rgba 0.00 1.00 0.00 0.90",
                FROM + "0.00 0.50 -5.00 rgba 0.00 0.59 1.00 0.90"), lines());
    }

    @Test
    void searchForSeveralNamesDrawsWhiteAndNothingTrackedDrawsNothing() throws Exception {
        game.spawn("Pidgey 2 0 3");
        game.spawn("Abra 4 0 4");
        IxmeRen.getTracker().setSearchedPokemon(List.of("pidgey", "abra"));
        // With two searched names, both matches are white.
        assertEquals(Set.of(FROM + "2.00 0.50 3.00 rgba 1.00 1.00 1.00 0.90",
                FROM + "4.00 0.50 4.00 rgba 1.00 1.00 1.00 0.90"), lines());

        IxmeRen.getTracker().setSearchedPokemon(List.of("mew"));
        // A search for a species that is not present draws nothing.
        assertEquals(Set.of(), lines());
        Settings.setFindDitto(true);
        IxmeRen.getTracker().clearSearch();
        // After the search is cleared, the Ditto flag alone draws nothing because no Ditto is
        // present.
        assertEquals(Set.of(), lines());
    }
}
