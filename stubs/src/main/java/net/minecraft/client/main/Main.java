// Stand-in for the host (Minecraft 1.21.1 with NeoForge 21.1): the game's launcher. It loads the mod named on its
// command line as the loader does, puts a player at 0 0 0 in an empty level and plays the player's input, one
// line at a time, from standard input (see the README for the lines it takes).
package net.minecraft.client.main;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;
import com.pixelmonmod.pixelmon.api.registries.PixelmonSpecies;
import com.pixelmonmod.pixelmon.client.storage.ClientStorageManager;
import com.pixelmonmod.pixelmon.entities.pixelmon.PixelmonEntity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

public class Main {
    private final Minecraft client = Minecraft.getInstance();
    private final IEventBus gameBus = BusBuilder.builder().build();
    /** Screen pixels, where the mouse is, per GUI-scaled unit. */
    private final double guiScale = (double) client.getWindow().getScreenWidth() / client.getWindow().getGuiScaledWidth();
    private final String modPackage;

    public Main(String modClassName) throws ReflectiveOperationException {
        IEventBus modBus = BusBuilder.builder().build();
        Class<?> modClass = Class.forName(modClassName);
        modPackage = modClass.getPackageName() + ".";
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        // Only classes nested in the mod class are found here, while NeoForge registers annotated
        // event subscriber classes from anywhere in the mod.
        for (Class<?> nested : modClass.getDeclaredClasses()) {
            EventBusSubscriber subscriber = nested.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                gameBus.register(nested);
            }
        }
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        client.level = new ClientLevel();
        client.player = new LocalPlayer(0, 0, 0);
    }

    public static void main(String[] args) throws Exception {
        Main game = new Main(args[0]);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        boolean playing = true;
        while (playing && (line = in.readLine()) != null) {
            try {
                playing = game.input(line);
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                // A fault in the mod crashes the game, as in the host; a line it cannot read does not.
                if (Arrays.stream(e.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(game.modPackage))) throw e;
                show("[game] cannot read: " + line);
            }
        }
    }

    /** Everything the game shows goes out here, one line at a time. */
    public static void show(String line) {
        System.out.println(line);
    }

    /** Plays one line of the player's input; false once the game should end. */
    public boolean input(String line) throws InterruptedException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "spawn" -> {
                PixelmonEntity entity = new PixelmonEntity(
                        new Pokemon(PixelmonSpecies.register(words[1]), words.length > 5 && words[5].equals("shiny")),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                client.level.addEntity(entity);
                show("[entity] " + entity.getId());
            }
            case "despawn" -> client.level.removeEntity(Integer.parseInt(words[1]));
            case "caught" -> ClientStorageManager.pokedex().markCaught(PixelmonSpecies.register(words[1]));
            case "key" -> {
                int key = Integer.parseInt(words[1]);
                if (client.screen != null) {
                    client.screen.keyPressed(key, 0, 0);
                } else {
                    client.keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
                }
                tick();
            }
            case "type" -> {
                for (char character : line.stripLeading().substring(5).toCharArray()) {
                    if (client.screen != null) client.screen.charTyped(character, 0);
                }
            }
            case "click" -> {
                double x = Double.parseDouble(words[1]);
                double y = Double.parseDouble(words[2]);
                client.mouseHandler.moveTo(x * guiScale, y * guiScale);
                if (client.screen != null) {
                    client.screen.mouseClicked(x, y, 0);
                } else {
                    gameBus.post(new InputEvent.MouseButton.Pre(0, 1));
                }
            }
            case "release" -> gameBus.post(new InputEvent.MouseButton.Pre(0, 0));
            case "move" -> client.mouseHandler.moveTo(Double.parseDouble(words[1]) * guiScale, Double.parseDouble(words[2]) * guiScale);
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
            }
            case "wait" -> {
                for (long i = Math.round(Double.parseDouble(words[1]) * 20); i > 0; i--) {
                    Thread.sleep(50);
                    tick();
                }
            }
            case "frame" -> frame();
            case "quit" -> {
                return false;
            }
            default -> show("[game] unknown input: " + line);
        }
        return true;
    }

    private void tick() {
        // A tick here only runs queued tasks and posts ClientTickEvent.Post, while the game also
        // posts ClientTickEvent.Pre first and updates the level, entities and player in between.
        client.runTasks();
        gameBus.post(new ClientTickEvent.Post());
    }

    private void frame() {
        DeltaTracker delta = new DeltaTracker();
        // Every stage is posted back to back, each with a fresh identity PoseStack and a zero
        // partial tick, while in the game each stage comes at its own point within level
        // rendering.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            gameBus.post(new RenderLevelStageEvent(stage, new PoseStack(), delta));
        }
        GuiGraphics graphics = new GuiGraphics();
        // Only RenderGuiEvent.Post is posted here, while NeoForge also posts RenderGuiEvent.Pre
        // before the GUI is drawn.
        gameBus.post(new RenderGuiEvent.Post(graphics));
        if (client.screen != null) {
            client.screen.render(graphics, (int) (client.mouseHandler.xpos() / guiScale),
                    (int) (client.mouseHandler.ypos() / guiScale), delta.getGameTimeDeltaPartialTick(false));
        }
    }
}
