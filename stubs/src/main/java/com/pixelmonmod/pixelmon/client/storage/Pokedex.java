// Stand-in for the host (Pixelmon): the player's Pokedex, answering from the species marked caught.
package com.pixelmonmod.pixelmon.client.storage;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Pokedex {
    private final Set<Species> caught = new LinkedHashSet<>();

    public void markCaught(Species species) {
        caught.add(species);
    }

    public List<Species> getCaughtList() {
        return new ArrayList<>(caught);
    }

    public boolean hasCaught(Species species) {
        return caught.contains(species);
    }
}
