// Stand-in for the host (Minecraft 1.21.1): the player, whose chat messages and commands are printed.
package net.minecraft.client.player;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer extends Entity {
    public final ClientPacketListener connection = new ClientPacketListener();

    public LocalPlayer(double x, double y, double z) {
        super(x, y, z, 1.8f);
    }

    public Vec3 getEyePosition() {
        return position().add(0, 1.62, 0);
    }

    public void displayClientMessage(Component message, boolean overlay) {
        Main.show("[chat] " + message.getString());
    }

    /** The level holds no blocks, so every pick misses, at the end of the reach along the look direction. */
    public HitResult pick(double distance, float partialTick, boolean hitFluids) {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        // partialTick and hitFluids are ignored here; the game traces along the player's view, not
        // the camera's.
        return new HitResult(HitResult.Type.MISS, getEyePosition().add(new Vec3(camera.getLookVector()).scale(distance)));
    }
}
