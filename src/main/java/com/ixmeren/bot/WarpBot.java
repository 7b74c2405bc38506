/*
 * Runs an automatic loop on a background thread that sends the first configured command, counts
 * down the wait, sends the second command, counts down again, and repeats until stopped. The
 * running flag, the worker thread reference and the countdown are static volatile fields shared
 * between the thread that calls start or stop and the worker. Stopping clears the flag and
 * interrupts the worker, so a pending sleep ends at once. Commands and chat notices are not run
 * from the worker; they are queued onto the client's own thread through Minecraft.execute.
 */
package com.ixmeren.bot;

import com.ixmeren.config.BotSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class WarpBot {
    /**
     * The only signal the worker polls between steps; volatile, so a change made on the caller's
     * thread is seen by the worker.
     */
    private static volatile boolean running = false;
    private static volatile Thread botThread = null;
    /**
     * Seconds left in the current wait, or 0 outside a wait, as read by getRemainingTime.
     */
    private static volatile int remainingTime = 0;

    public static boolean isRunning() {
        return running;
    }

    public static int getRemainingTime() {
        return remainingTime;
    }

    public static void toggle() {
        if (running) {
            stop();
        } else {
            start();
        }
    }

    public static void start() {
        // A second start while running does not spawn a second worker.
        if (running) return;
        
        // Set before the thread exists so that the first while check in executeLoop passes.
        running = true;
        remainingTime = 0;
        sendChatMessage("§a[PokeRadar] Warp Bot STARTED");
        
        botThread = new Thread(() -> {
            try {
                executeLoop();
            } catch (InterruptedException e) {
                // Bot stopped normally
            } catch (Exception e) {
                sendChatMessage("§c[PokeRadar] Bot error: " + e.getMessage());
            } finally {
                // This runs whenever the loop ends, whether by stop, interrupt or error, so
                // isRunning and the countdown read false and 0 afterwards, unless a stop has
                // already let a new bot start, whose state is left alone.
                if (botThread == Thread.currentThread()) {
                    running = false;
                    remainingTime = 0;
                }
            }
        }, "PokeRadar-WarpBot");
        // As a daemon, the worker does not keep the JVM running on exit.
        botThread.setDaemon(true);
        botThread.start();
    }

    public static void stop() {
        if (!running) return;
        
        running = false;
        remainingTime = 0;
        if (botThread != null) {
            botThread.interrupt();
            // Clearing the reference lets the old worker's finally block see that it is no longer
            // current, so it cannot reset the state of a bot started right after.
            botThread = null;
        }
        sendChatMessage("§c[PokeRadar] Warp Bot STOPPED");
    }

    public static void stopWithReason(String reason) {
        if (!running) return;
        
        // Same steps as stop; only the chat line differs, since it carries the caller's text.
        running = false;
        remainingTime = 0;
        if (botThread != null) {
            botThread.interrupt();
            botThread = null;
        }
        sendChatMessage("§e[PokeRadar] " + reason);
    }

    private static void executeLoop() throws InterruptedException {
        while (running) {
            // Execute first command
            String cmd1 = BotSettings.getFirstCommand();
            if (cmd1 != null && !cmd1.isEmpty()) {
                executeCommand(cmd1);
            }
            
            if (!running) break;
            
            // Wait
            int waitSeconds = BotSettings.getWaitTime();
            // The wait is read once per cycle and used for both waits, so a change takes effect on
            // the next cycle; with 3, the countdown shows 3, 2 and 1 about a second apart, then 0.
            for (int i = waitSeconds; i > 0 && running; i--) {
                remainingTime = i;
                Thread.sleep(1000);
            }
            remainingTime = 0;
            
            if (!running) break;
            
            // Execute second command
            String cmd2 = BotSettings.getSecondCommand();
            if (cmd2 != null && !cmd2.isEmpty()) {
                executeCommand(cmd2);
            }
            
            if (!running) break;
            
            // Wait again
            for (int i = waitSeconds; i > 0 && running; i--) {
                remainingTime = i;
                Thread.sleep(1000);
            }
            remainingTime = 0;
        }
    }

    private static void executeCommand(String command) {
        Minecraft client = Minecraft.getInstance();
        // Without a player in a world, the command is dropped silently and the loop carries on to
        // its next wait.
        if (client == null || client.player == null) return;
        
        // The slash is added and then stripped, so both "warp savanna" and "/warp savanna" reach
        // sendCommand as "warp savanna".
        String fullCommand = command.startsWith("/") ? command : "/" + command;
        
        client.execute(() -> {
            try {
                // Checked again because the player may be gone by the time the client thread runs
                // this.
                if (client.player != null && client.player.connection != null) {
                    // Remove leading slash for sendCommand
                    String cmdWithoutSlash = fullCommand.substring(1);
                    client.player.connection.sendCommand(cmdWithoutSlash);
                }
            } catch (Exception e) {
                // Silent fail, log to console only
                System.err.println("[PokeRadar] Command error: " + e.getMessage());
            }
        });
    }

    private static void sendChatMessage(String message) {
        Minecraft client = Minecraft.getInstance();
        if (client != null && client.player != null) {
            client.execute(() -> {
                if (client.player != null) {
                    client.player.displayClientMessage(
                            Component.literal(message), 
                            false
                    );
                }
            });
        }
    }
}
