/*
 * Plays spawns, ticks, waits and presses of key 260, and checks the alarm play and stop lines the
 * game prints. One test covers the Ditto alarm repeating and stopping. The other shows that a
 * category alarm needs its find flag, that the manual alarm needs a search, and what the stop key
 * silences.
 */
package com.ixmeren.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixmeren.Game;
import com.ixmeren.GameTest;
import com.ixmeren.IxmeRen;
import com.ixmeren.config.Settings;

import java.util.List;

import org.junit.jupiter.api.Test;

class AlarmManagerTest extends GameTest {
    private static final String PLAY = "[sound] play pixelmon_pokeradar:alarm";
    private static final String STOP = "[sound] stop pixelmon_pokeradar:alarm";

    /**
     * Returns only the [sound] lines printed while these lines play.
     */
    private static List<String> sounds(String... lines) throws Exception {
        return Game.shown(game.play(lines), "[sound]");
    }

    @Test
    void trackedDittoSoundsAgainAfterFourSecondsUntilStoppedOrGone() throws Exception {
        Settings.setFindDitto(true);
        Settings.setDittoAlarm(true);
        int first = game.spawn("Ditto 5 0 5");
        // Two ticks give one play, so the alarm does not start again on every tick.
        assertEquals(List.of(PLAY), sounds("tick", "tick"));
        // After 4.3 seconds the alarm plays a second time.
        assertEquals(List.of(PLAY), sounds("wait 4.3"));

        // The stop key silences it, and three more ticks with the Ditto still tracked bring no new
        // play.
        assertEquals(List.of(STOP), sounds("key 260", "tick 3"));
        // A newly tracked Ditto starts the alarm again after the stop key.
        int second = game.spawn("Ditto 8 0 8");
        assertEquals(List.of(PLAY), sounds("tick"));

        // Despawning both Ditto gives a single stop line.
        assertEquals(List.of(STOP), sounds("despawn " + first, "despawn " + second, "tick"));
    }

    @Test
    void categoryAlarmsNeedTheirFindFlagManualOneASearchAndTheStopKeySilencesOnlyThoseActive() throws Exception {
        Settings.setDittoAlarm(true);
        Settings.setManualSearchAlarm(true);
        game.spawn("Ditto 5 0 5");
        game.spawn("Pidgey 6 0 6");
        // Both alarms are on, but with no find flag and no search nothing sounds.
        assertEquals(List.of(), sounds("tick"));

        IxmeRen.getTracker().setSearchedPokemon(List.of("pidgey"));
        assertEquals(List.of(PLAY, STOP), sounds("tick", "key 260"));

        Settings.setFindDitto(true);
        // The stop key earlier silenced only the manual alarm, so the Ditto alarm plays as soon as
        // its find flag is on.
        assertEquals(List.of(PLAY), sounds("tick"));
    }
}
