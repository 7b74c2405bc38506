package com.ixmeren.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixmeren.Game;
import com.ixmeren.GameTest;
import com.ixmeren.IxmeRen;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SearchScreenTest extends GameTest {

    @BeforeAll
    static void prepare() throws Exception {
        // Suggestions are drawn from the caught species.
        for (String name : List.of("Pikachu", "Pichu", "Pidgey", "Ditto", "Pidgeot")) {
            game.play("caught " + name);
        }
    }

    /** Opens the search screen and deletes what it holds from the last search. */
    private static void openEmpty() throws Exception {
        game.play("key 261");
        // This is enough presses of 259 to empty whatever the screen restores from the last
        // search.
        game.play(Collections.nCopies(40, "key 259").toArray(new String[0]));
    }

    /** The texts drawn: the field's text (at x 67, y 116), once, and then the suggestion rows. */
    private static List<String> drawn() throws Exception {
        return Game.shown(game.play("frame"), "[text]");
    }

    @Test
    void typingSuggestsCompletesAndEscAppliesTheSearch() throws Exception {
        openEmpty();
        game.play("type pi");
        // Suggestions are the caught names that start with the last word, in any case, listed
        // alphabetically on rows 14 pixels apart from y 135.
        assertEquals(List.of("[text] \"pi\" at 67 116", "[text] \"Pichu\" at 67 135", "[text] \"Pidgeot\" at 67 149",
                "[text] \"Pidgey\" at 67 163", "[text] \"Pikachu\" at 67 177"), drawn());

        game.play("key 264", "key 264", "key 257", "type DIT", "key 258");
        // Two downs highlight Pidgeot, and 257 takes it. "DIT" matches Ditto in any case, and 258
        // completes with the first row. Each completion appends ", ".
        assertEquals("[text] \"Pidgeot, Ditto, \" at 67 116", drawn().get(0));

        assertEquals(List.of("[screen] none"), Game.shown(game.play("key 256"), "[screen]"));
        // Names are lower-cased, and the trailing empty part is dropped.
        assertEquals(Set.of("pidgeot", "ditto"), IxmeRen.getTracker().getSearchedPokemon());

        game.play("key 261");
        // Reopening restores the last text.
        assertEquals("[text] \"Pidgeot, Ditto, \" at 67 116", drawn().get(0));
        game.play("key 256");
    }

    @Test
    void suggestionRules() throws Exception {
        for (int i = 1; i <= 12; i++) {
            game.play(String.format("caught Zz%02d", i));
        }
        openEmpty();
        game.play("type pikachu, zZ");
        List<String> rows = drawn();
        // Only the word after the last comma is matched. At most ten of the twelve matches are
        // listed, row i at y 121 + 14 * i; for example, row 1 is at 135.
        assertEquals(IntStream.rangeClosed(1, 10).mapToObj(i -> String.format("[text] \"Zz%02d\" at 67 %d", i, 121 + 14 * i))
                .collect(Collectors.toList()), rows.subList(1, 11));

        // A click on a row completes the word.
        game.play("click 100 150");
        assertEquals("[text] \"pikachu, Zz02, \" at 67 116", drawn().get(0));

        // Up from the first row leaves no highlight, so Enter applies the search and closes.
        game.play("type pic", "key 264", "key 265");
        assertEquals(List.of("[screen] none"), Game.shown(game.play("key 257"), "[screen]"));
        // "pic" is kept although no species has that name.
        assertEquals(Set.of("pikachu", "zz02", "pic"), IxmeRen.getTracker().getSearchedPokemon());

        // Commas alone suggest nothing.
        openEmpty();
        game.play("type ,,");
        assertEquals(List.of("[text] \",,\" at 67 116"), drawn());

        // Empty text clears the search.
        openEmpty();
        game.play("key 256");
        assertFalse(IxmeRen.getTracker().isSearching());
    }
}
