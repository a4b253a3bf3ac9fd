/*
 * Data-generation entry point: the hook receives a FabricDataGenerator and creates a single pack
 * on it, adding no providers to that pack.
 */
package me.renmeza.player_alarm.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

@Environment(EnvType.CLIENT)
public class Player_alarmDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
		// The returned pack is discarded, so nothing is registered on it here.
		fabricDataGenerator.createPack();
	}
}
