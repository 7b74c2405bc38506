package com.ixmeren.bot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixmeren.Game;
import com.ixmeren.GameTest;
import com.ixmeren.IxmeRen;
import com.ixmeren.config.BotSettings;
import com.ixmeren.config.Settings;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the warp bot with key 268 and a one-second wait, and checks the chat and command lines it
 * prints. The tests cover the loop through both commands, the skipping of an empty command, a
 * quick restart that keeps the bot on, and the bot stopping itself for the first matching reason
 * in a fixed order.
 */
class WarpBotTest extends GameTest {

    @BeforeAll
    static void prepare() throws Exception {
        // With a one-second wait, 2.5 seconds hold the first command, the second at one second and
        // the first again at two, which gives three command lines.
        BotSettings.setWaitTime(1);
    }

    @AfterEach
    void stopBot() throws Exception {
        // The bot is shared by the class's single game, so it is stopped here and each test starts
        // with it off.
        if (WarpBot.isRunning()) game.play("key 268");
    }

    /**
     * Keeps only the chat and command lines from the output.
     */
    private static List<String> shown(String output) {
        return output.lines().filter(line -> line.startsWith("[chat]") || line.startsWith("[command]")).toList();
    }

    @Test
    void homeKeyStartsTheLoopOfBothCommandsAndStopsIt() throws Exception {
        BotSettings.setFirstCommand("/spawn");
        BotSettings.setSecondCommand("warp savanna");
        // "warp savanna" is sent as "/warp savanna", while "/spawn" is not given a second slash.
        assertEquals(List.of("[chat] §a[PokeRadar] Warp Bot STARTED", "[command] /spawn", "[command] /warp savanna",
                "[command] /spawn"), shown(game.play("key 268", "wait 2.5")));
        // After the stop, 1.2 seconds pass without another command.
        assertEquals(List.of("[chat] §c[PokeRadar] Warp Bot STOPPED"), shown(game.play("key 268", "wait 1.2")));
    }

    @Test
    void anEmptyCommandIsSkipped() throws Exception {
        BotSettings.setFirstCommand("");
        BotSettings.setSecondCommand("back");
        // The empty first command prints nothing, and "back" goes out with a leading slash; only
        // one command line shows in 2.5 seconds.
        assertEquals(List.of("[chat] §a[PokeRadar] Warp Bot STARTED", "[command] /back"),
                shown(game.play("key 268", "wait 2.5")));
    }

    @Test
    void aBotStartedRightAfterAStopKeepsRunning() throws Exception {
        game.play("key 268");
        for (int i = 0; i < 5; i++) {
            // Each pair of presses stops the bot and starts it again at once; 20 ms later it must
            // still be running.
            game.play("key 268", "key 268");
            Thread.sleep(20);
            assertTrue(WarpBot.isRunning());
        }
    }

    @Test
    void botStopsItselfForTheFirstTrackedReasonWhoseFindFlagIsOn() throws Exception {
        BotSettings.setFirstCommand("back");
        game.spawn("Ditto 5 0 5");
        game.spawn("Mewtwo 6 0 6 shiny");
        // A Ditto and a shiny Mewtwo are present, but every find flag is off, so three ticks leave
        // the bot running.
        game.play("key 268", "tick 3");
        assertTrue(WarpBot.isRunning());

        Settings.setFindShinyPokemon(true);
        Settings.setFindLegendaryPokemon(true);
        // With both the shiny and legendary flags on, the reason given is Legendary, so legendary
        // is checked before shiny.
        assertEquals(List.of("[chat] §e[PokeRadar] Bot stopped - Legendary Pokemon detected!"), shown(game.play("tick 2")));

        Settings.setFindDitto(true);
        // contains is used because the restart also prints its STARTED line; the Ditto reason now
        // wins over Legendary.
        assertTrue(shown(game.play("key 268", "tick 2")).contains("[chat] §e[PokeRadar] Bot stopped - Ditto detected!"));

        IxmeRen.getTracker().setSearchedPokemon(List.of("mewtwo"));
        // A search for Mewtwo wins over the Ditto flag, which gives the order search, Ditto,
        // legendary, shiny.
        assertTrue(shown(game.play("key 268", "tick 2")).contains("[chat] §e[PokeRadar] Bot stopped - Searched Pokemon detected!"));
    }
}
