// Stand-in for the host (Minecraft 1.21.1): the connection to the server; a sent command is printed.
package net.minecraft.client.multiplayer;

import net.minecraft.client.main.Main;

public class ClientPacketListener {
    /**
     * Prints here instead of sending the command to the server.
     */
    public void sendCommand(String command) {
        Main.show("[command] /" + command);
    }
}
