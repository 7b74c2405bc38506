// Stand-in for the host (Pixelmon): the mod's main class, whose presence tells that Pixelmon is loaded.
package com.pixelmonmod.pixelmon;

public class Pixelmon {}
