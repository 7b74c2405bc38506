// Stand-in for the host (Pixelmon): the species registry. It knows the species the world has spawned or the
// player has caught, and finds a name whatever its case.
package com.pixelmonmod.pixelmon.api.registries;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class PixelmonSpecies {
    private static final Map<String, Species> ALL = new LinkedHashMap<>();

    public static Collection<Species> getAll() {
        return new ArrayList<>(ALL.values());
    }

    public static Optional<Species> get(String name) {
        return Optional.ofNullable(ALL.get(name.toLowerCase()));
    }

    /** The species of that name, added to the registry under the name as first given if it is new. */
    public static Species register(String name) {
        return ALL.computeIfAbsent(name.toLowerCase(), key -> new Species(name));
    }
}
