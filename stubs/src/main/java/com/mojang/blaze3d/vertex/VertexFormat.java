// Stand-in for the host (Minecraft 1.21.1): a vertex format and the draw modes.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { DEBUG_LINES }
}
