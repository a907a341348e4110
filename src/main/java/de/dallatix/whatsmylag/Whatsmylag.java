/*
 * On each command registration event, adds the server lag command to the given dispatcher,
 * whatever the environment.
 */
package de.dallatix.whatsmylag;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class Whatsmylag implements ModInitializer {

	@Override
	public void onInitialize() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			WhatsThisServerLagCommand.register(dispatcher);
		});
	}
}
