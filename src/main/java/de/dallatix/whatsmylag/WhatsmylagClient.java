/*
 * On client startup, hooks the client command registration event so each client dispatcher it
 * supplies gets the /whatsmylag command.
 */
package de.dallatix.whatsmylag;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

public class WhatsmylagClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			WhatsMyLagCommand.register(dispatcher);
		});
	}
}
