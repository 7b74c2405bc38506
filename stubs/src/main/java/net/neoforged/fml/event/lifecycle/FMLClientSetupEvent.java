// Stand-in for the host (NeoForge 21.1): posted on the mod bus when the client is set up.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {}
