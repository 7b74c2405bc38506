// Stand-in for the host (Minecraft 1.21.1): no audio; it prints what it plays and stops. A sound event must be
// named in assets/<namespace>/sounds.json on the class path, as the game requires.
package net.minecraft.client.sounds;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    public void play(SoundInstance sound) {
        ResourceLocation id = sound.getLocation();
        Main.show((isKnown(id) ? "[sound] play " : "[sound] unknown sound event ") + id);
    }

    public void stop(SoundInstance sound) {
        Main.show("[sound] stop " + sound.getLocation());
    }

    private boolean isKnown(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/sounds.json";
        // Reads one class-path file on each call; the game loads all resource packs once.
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            return in != null && JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().has(id.getPath());
        } catch (Exception e) {
            return false;
        }
    }
}
