package com.ixmeren;

import com.ixmeren.config.Settings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/**
 * The stand-in game with the mod loaded, driven by input lines as its launcher plays them. Each test
 * class runs in a JVM of its own, in target/run, so one game serves a class.
 */
public final class Game {
    /**
     * The path is relative, so it resolves inside the working directory, target/run.
     */
    public static final Path CONFIG = Path.of("config", "pixelmon-pokeradar");

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final List<Integer> spawned = new ArrayList<>();
    private final Main launcher;

    /** Starts the game on the config/ folder as it stands. */
    public Game() throws ReflectiveOperationException {
        // Output is redirected before the launcher starts, so its start-up prints are captured
        // too. Auto-flush puts each line in the buffer before play reads it. Every later print in
        // this JVM lands here, not on the console.
        System.setOut(new PrintStream(printed, true));
        launcher = new Main(IxmeRen.class.getName());
    }

    /** Starts the game on an empty config/ folder. */
    public static Game fresh() throws Exception {
        if (Files.exists(Path.of("config"))) {
            try (Stream<Path> paths = Files.walk(Path.of("config"))) {
                // Reverse order puts files ahead of the folders that hold them, because
                // Files.delete fails on a folder that is not empty.
                for (Path path : paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(path);
                }
            }
        }
        return new Game();
    }

    /** Plays the lines and returns what the game printed meanwhile. */
    public String play(String... lines) throws InterruptedException {
        // Resetting first means the result holds only what these lines printed.
        printed.reset();
        for (String line : lines) {
            launcher.input(line);
        }
        return printed.toString();
    }

    /** Spawns a Pixelmon ("Ditto 5 0 5 [shiny]") and returns its entity id. */
    public int spawn(String what) throws InterruptedException {
        // The spawn must print nothing but "[entity] <id>". Any other line makes the parse throw
        // NumberFormatException.
        int id = Integer.parseInt(play("spawn " + what).trim().replace("[entity] ", ""));
        spawned.add(id);
        return id;
    }

    /** The printed lines that start with the tag, such as "[line]". */
    public static List<String> shown(String output, String tag) {
        return output.lines().filter(line -> line.startsWith(tag)).collect(Collectors.toList());
    }

    public static String read(String file) throws IOException {
        return Files.readString(CONFIG.resolve(file));
    }

    public static void write(String file, String text) throws IOException {
        Files.createDirectories(CONFIG);
        Files.writeString(CONFIG.resolve(file), text);
    }

    /** Removes what a test spawned, turns every flag off and clears the search. */
    public void clear() throws InterruptedException {
        // Only entities made through spawn are removed; anything spawned with play directly stays.
        for (int id : spawned) {
            play("despawn " + id);
        }
        spawned.clear();
        Settings.setFindDitto(false);
        Settings.setFindLegendaryPokemon(false);
        Settings.setFindUncaughtPokemon(false);
        Settings.setFindShinyPokemon(false);
        Settings.setDittoAlarm(false);
        Settings.setLegendaryAlarm(false);
        Settings.setShinyAlarm(false);
        Settings.setManualSearchAlarm(false);
        IxmeRen.getTracker().clearSearch();
        // One tick lets the game act on the cleared flags and search before the next test runs.
        play("tick");
    }
}
