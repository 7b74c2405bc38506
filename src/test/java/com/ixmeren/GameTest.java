package com.ixmeren;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

/** A test class that plays one game on an empty config/ folder, cleared after each test. */
public abstract class GameTest {
    /**
     * Static, so every test in a class shares one game. clear resets flags, spawns and the search,
     * but not the config files or the bot and HUD settings.
     */
    protected static Game game;

    @BeforeAll
    static void startGame() throws Exception {
        game = Game.fresh();
    }

    @AfterEach
    void clearGame() throws Exception {
        game.clear();
    }
}
