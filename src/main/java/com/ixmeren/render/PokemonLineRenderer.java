/*
 * Draws straight lines from a point just in front of where the player is aiming to every entity
 * the tracker reports, in up to five categories, all batched into one depth-test-free line draw
 * per frame. Each call to render counts toward a periodic tracker refresh, then exits early unless
 * a player exists and at least one category is both enabled and non-empty. The start point comes
 * from the crosshair hit or a fallback pick, backed off toward the camera. Render state changed
 * for the draw (depth test, blend, line width, pose) is restored before returning.
 */
package com.ixmeren.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.ixmeren.tracker.PokemonTracker;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

public class PokemonLineRenderer {

    /**
     * Source of the enable flags and entity maps for each category; the renderer only reads from
     * it, apart from triggering refreshes.
     */
    private final PokemonTracker tracker;
    /**
     * Counts render calls across frames and wraps back to 0 at 20, so between calls it stays
     * within 0..19.
     */
    private int renderCallCounter = 0;

    /**
     * Start distance is max(MIN_START_DIST, rayLen - HIT_BACKOFF): aiming at a block 5 away starts
     * lines at 4.8, while a hit 0.5 away is pushed out to 0.9 so lines never begin right at the
     * camera.
     */
    private static final double MIN_START_DIST = 0.9;
    private static final double HIT_BACKOFF = 0.2;

    public PokemonLineRenderer(PokemonTracker tracker) {
        this.tracker = tracker;
    }

    public void render(RenderLevelStageEvent event) {
        Minecraft client = Minecraft.getInstance();

        // Refresh the tracked entities every 20 render calls
        renderCallCounter++;
        // The counter advances before the player check, so refreshes keep happening even while no
        // player is present.
        if (renderCallCounter >= 20) {
            tracker.updateTrackedPokemon();
            renderCallCounter = 0;
        }

        if (client.player == null) return;

        boolean hasManualSearch = tracker.isSearching();
        boolean hasDittoTracking = tracker.hasDittoTracked();
        boolean hasLegendaryTracking = tracker.hasLegendaryTracked();
        boolean hasUncaughtTracking = tracker.hasUncaughtTracked();
        boolean hasShinyTracking = tracker.hasShinyTracked();

        // Bails out before fetching any maps when no category is enabled at all.
        if (!hasManualSearch && !hasDittoTracking && !hasLegendaryTracking && !hasUncaughtTracking && !hasShinyTracking) {
            return;
        }

        Map<UUID, Entity> trackedPokemon = tracker.getTrackedPokemon();
        Map<UUID, Entity> dittoTracked = tracker.getDittoTracked();
        Map<UUID, Entity> legendaryTracked = tracker.getLegendaryTracked();
        Map<UUID, Entity> uncaughtTracked = tracker.getUncaughtTracked();
        Map<UUID, Entity> shinyTracked = tracker.getShinyTracked();

        // A category draws only if it is enabled and currently holds at least one entity; enabled
        // but empty categories are skipped.
        boolean hasManualPokemon = hasManualSearch && !trackedPokemon.isEmpty();
        boolean hasDittoPokemon = hasDittoTracking && !dittoTracked.isEmpty();
        boolean hasLegendaryPokemon = hasLegendaryTracking && !legendaryTracked.isEmpty();
        boolean hasUncaughtPokemon = hasUncaughtTracking && !uncaughtTracked.isEmpty();
        boolean hasShinyPokemon = hasShinyTracking && !shinyTracked.isEmpty();

        // Returning here, before pushPose, means no pose cleanup is needed on this path.
        if (!hasManualPokemon && !hasDittoPokemon && !hasLegendaryPokemon && !hasUncaughtPokemon && !hasShinyPokemon) return;

        PoseStack matrices = event.getPoseStack();
        matrices.pushPose();

        Camera camera = client.gameRenderer.getMainCamera();
        Vec3 cameraPos = camera.getPosition();
        // Vertices are written in world coordinates, so shifting by the negative camera position
        // makes them camera-relative.
        matrices.translate(-cameraPos.x, -cameraPos.y, -cameraPos.z);

        Vec3 viewDir = new Vec3(camera.getLookVector()).normalize();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        HitResult hitResult = client.hitResult;
        // client.hitResult can be null, so a 64-block pick from the player is used instead.
        if (hitResult == null) {
            hitResult = client.player.pick(64.0, partialTick, false);
        }

        Vec3 aimPoint;
        if (hitResult.getType() != HitResult.Type.MISS) {
            aimPoint = hitResult.getLocation();
        } else {
            // On a miss the aim point is 4 blocks along the look vector, giving rayLen 4 and a
            // start distance of 3.8.
            aimPoint = cameraPos.add(viewDir.scale(4.0));
        }

        Vec3 ray = aimPoint.subtract(cameraPos);
        double rayLen = ray.length();
        // A near-zero ray would divide by zero when normalized; the pose pushed above must be
        // popped on this early return.
        if (rayLen < 1e-6) {
            matrices.popPose();
            return;
        }

        // Start the lines slightly in front of the aimed point, but never too close to the camera
        Vec3 rayDir = ray.scale(1.0 / rayLen);
        double startDist = Math.max(MIN_START_DIST, rayLen - HIT_BACKOFF);
        Vec3 lineStart = cameraPos.add(rayDir.scale(startDist));

        // With depth testing off, lines stay visible through terrain and entities; depth test and
        // blend are reset at the end.
        RenderSystem.disableDepthTest();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
        RenderSystem.lineWidth(2.0f);

        Tesselator tesselator = Tesselator.getInstance();
        // DEBUG_LINES treats each consecutive vertex pair as one segment, so every entity adds
        // exactly two vertices: lineStart, then its target.
        BufferBuilder buffer = tesselator.begin(VertexFormat.Mode.DEBUG_LINES, DefaultVertexFormat.POSITION_COLOR);
        Matrix4f positionMatrix = matrices.last().pose();

        if (hasManualPokemon) {
            boolean isSingleSearch = tracker.isSingleSearch();
            // In single-search mode the closest entity is drawn yellow and the rest white;
            // otherwise all manual-search lines are white.
            Entity closestPokemon = isSingleSearch ? tracker.getClosestPokemon() : null;

            for (Entity pokemon : trackedPokemon.values()) {
                // Lines aim at the vertical middle of the entity's bounding box rather than its
                // feet.
                Vec3 pokemonPos = pokemon.position().add(0, pokemon.getBbHeight() / 2.0f, 0);
                float r, g, b;
                if (closestPokemon != null && pokemon.getUUID().equals(closestPokemon.getUUID())) {
                    r = 1.0f; g = 1.0f; b = 0.0f;
                } else {
                    r = 1.0f; g = 1.0f; b = 1.0f;
                }
                float a = 0.9f;

                buffer.addVertex(positionMatrix, (float)lineStart.x, (float)lineStart.y, (float)lineStart.z)
                        .setColor(r, g, b, a);
                buffer.addVertex(positionMatrix, (float)pokemonPos.x, (float)pokemonPos.y, (float)pokemonPos.z)
                        .setColor(r, g, b, a);
            }
        }

        // Each remaining category uses its own fixed RGB with alpha 0.9; an entity present in
        // several maps gets one line per map.
        if (hasDittoPokemon) {
            for (Entity ditto : dittoTracked.values()) {
                Vec3 dittoPos = ditto.position().add(0, ditto.getBbHeight() / 2.0f, 0);
                float r = 1.0f, g = 0.412f, b = 0.706f;
                float a = 0.9f;
                buffer.addVertex(positionMatrix, (float)lineStart.x, (float)lineStart.y, (float)lineStart.z)
                        .setColor(r, g, b, a);
                buffer.addVertex(positionMatrix, (float)dittoPos.x, (float)dittoPos.y, (float)dittoPos.z)
                        .setColor(r, g, b, a);
            }
        }

        if (hasLegendaryPokemon) {
            for (Entity legendary : legendaryTracked.values()) {
                Vec3 legendaryPos = legendary.position().add(0, legendary.getBbHeight() / 2.0f, 0);
                float r = 1.0f, g = 0.0f, b = 0.0f;
                float a = 0.9f;
                buffer.addVertex(positionMatrix, (float)lineStart.x, (float)lineStart.y, (float)lineStart.z)
                        .setColor(r, g, b, a);
                buffer.addVertex(positionMatrix, (float)legendaryPos.x, (float)legendaryPos.y, (float)legendaryPos.z)
                        .setColor(r, g, b, a);
            }
        }

        if (hasUncaughtPokemon) {
            for (Entity uncaught : uncaughtTracked.values()) {
                Vec3 uncaughtPos = uncaught.position().add(0, uncaught.getBbHeight() / 2.0f, 0);
                float r = 0.0f, g = 1.0f, b = 0.0f;
                float a = 0.9f;
                buffer.addVertex(positionMatrix, (float)lineStart.x, (float)lineStart.y, (float)lineStart.z)
                        .setColor(r, g, b, a);
                buffer.addVertex(positionMatrix, (float)uncaughtPos.x, (float)uncaughtPos.y, (float)uncaughtPos.z)
                        .setColor(r, g, b, a);
            }
        }

        if (hasShinyPokemon) {
            for (Entity shiny : shinyTracked.values()) {
                Vec3 shinyPos = shiny.position().add(0, shiny.getBbHeight() / 2.0f, 0);
                float r = 0.0f, g = 0.588f, b = 1.0f;
                float a = 0.9f;
                buffer.addVertex(positionMatrix, (float)lineStart.x, (float)lineStart.y, (float)lineStart.z)
                        .setColor(r, g, b, a);
                buffer.addVertex(positionMatrix, (float)shinyPos.x, (float)shinyPos.y, (float)shinyPos.z)
                        .setColor(r, g, b, a);
            }
        }

        // The checks above guarantee at least one category contributed vertices, so the built
        // buffer is never empty here.
        BufferUploader.drawWithShader(buffer.buildOrThrow());

        // Restores line width, depth test and blend before popping the pose, so later rendering in
        // the frame sees the usual state.
        RenderSystem.lineWidth(1.0f);
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        matrices.popPose();
    }
}
