// Stand-in for the host (Minecraft 1.21.1): a built vertex buffer, ready to draw.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class MeshData {
    final VertexFormat.Mode mode;
    final List<float[]> vertices;

    MeshData(VertexFormat.Mode mode, List<float[]> vertices) {
        this.mode = mode;
        this.vertices = vertices;
    }
}
