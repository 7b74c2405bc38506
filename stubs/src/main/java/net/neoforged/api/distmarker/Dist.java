// Stand-in for the host (NeoForge 21.1): the sides a game can run on.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
