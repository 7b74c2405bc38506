/*
 * Holds a fixed set of legendary and mythical species names and answers whether a given name is
 * one of them. Matching is exact, so a caller must pass the name lower-cased and spelled with the
 * same spaces, colons and hyphens as the entries, such as "tapu koko" or "ho-oh".
 */
package com.ixmeren.util;

import java.util.Set;

/**
 * Names of the legendary and mythical Pokemon of every generation, lower-cased as PokemonTracker
 * passes species names.
 */
public class LegendaryPokemon {
    /**
     * Set.of builds an unmodifiable set and throws on a duplicate element when the class loads, so
     * listing a name twice fails at startup instead of being ignored.
     */
    private static final Set<String> LEGENDARY_NAMES = Set.of(
            // Generation 1
            "articuno", "zapdos", "moltres", "mewtwo", "mew",
            // Generation 2
            "raikou", "entei", "suicune", "lugia", "ho-oh", "celebi",
            // Generation 3
            "regirock", "regice", "registeel", "latias", "latios", "kyogre", "groudon", "rayquaza",
            "jirachi", "deoxys",
            // Generation 4
            "uxie", "mesprit", "azelf", "dialga", "palkia", "heatran", "regigigas", "giratina",
            "cresselia", "phione", "manaphy", "darkrai", "shaymin", "arceus",
            // Generation 5
            "victini", "cobalion", "terrakion", "virizion", "tornadus", "thundurus", "reshiram",
            "zekrom", "landorus", "kyurem", "keldeo", "meloetta", "genesect",
            // Generation 6
            "xerneas", "yveltal", "zygarde", "diancie", "hoopa", "volcanion",
            // Generation 7
            "type: null", "silvally", "tapu koko", "tapu lele", "tapu bulu", "tapu fini", "cosmog",
            "cosmoem", "solgaleo", "lunala", "necrozma", "magearna", "marshadow", "zeraora",
            "meltan", "melmetal",
            // Generation 8
            "zacian", "zamazenta", "eternatus", "kubfu", "urshifu", "zarude", "regieleki",
            "regidrago", "glastrier", "spectrier", "calyrex", "enamorus",
            // Generation 9
            "wo-chien", "chien-pao", "ting-lu", "chi-yu", "koraidon", "miraidon", "okidogi",
            "munkidori", "fezandipiti", "ogerpon", "terapagos", "pecharunt"
    );

    /**
     * The lookup is case-sensitive: "mewtwo" gives true but "Mewtwo" gives false. A set from
     * Set.of throws NullPointerException on contains(null), so a null name throws instead of
     * returning false.
     */
    public static boolean isLegendary(String name) {
        return LEGENDARY_NAMES.contains(name);
    }
}
