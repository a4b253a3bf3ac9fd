/*
 * Client-side initializer, present only in the client environment, whose startup hook
 * onInitializeClient performs no work.
 */
package me.renmeza.player_alarm.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class Player_alarmClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
    }
}
