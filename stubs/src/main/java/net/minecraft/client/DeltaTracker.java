// Stand-in for the host (Minecraft 1.21.1): the part of a tick that has passed at a frame.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        // Always 0 here; Minecraft gives the partial tick.
        return 0.0f;
    }
}
