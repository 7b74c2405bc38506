// Stand-in for the host (Pixelmon): a Pokemon out in the world.
package com.pixelmonmod.pixelmon.entities.pixelmon;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import net.minecraft.world.entity.Entity;

public class PixelmonEntity extends Entity {
    private final Pokemon pokemon;

    public PixelmonEntity(Pokemon pokemon, double x, double y, double z) {
        super(x, y, z, 1.0f);
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }
}
