// Stand-in for the host (Pixelmon): one Pokemon, of a species, shiny or not.
package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

public class Pokemon {
    private final Species species;
    private final boolean shiny;

    public Pokemon(Species species, boolean shiny) {
        this.species = species;
        this.shiny = shiny;
    }

    public Species getSpecies() { return species; }

    public boolean isShiny() { return shiny; }
}
