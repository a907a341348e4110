package de.dallatix.whatsmylag.client;

import net.fabricmc.api.ClientModInitializer;

/**
 * Client-side entrypoint; performs no setup.
 */
public class WhatsmylagClient implements ClientModInitializer {
	/**
	 * Empty on purpose: nothing is registered on the client side, and profiling runs through the
	 * server world mixin.
	 */
	@Override
	public void onInitializeClient() {
	}
}
