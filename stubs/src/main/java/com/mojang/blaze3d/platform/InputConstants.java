// Stand-in for the host (Minecraft 1.21.1): input types of a key mapping.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
