// Stand-in for the host (Pixelmon): the client's copy of the player's storage, here only the Pokedex.
package com.pixelmonmod.pixelmon.client.storage;

public class ClientStorageManager {
    private static final Pokedex POKEDEX = new Pokedex();

    public static Pokedex pokedex() {
        return POKEDEX;
    }
}
