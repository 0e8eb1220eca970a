package com.alvotix.audio;

import com.alvotix.config.ConfigManager;
import com.alvotix.config.ModConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_742;

@Environment(EnvType.CLIENT)
public class AudioHandler {
    /**
     * At most one sound per player UUID. An entry leaves when its instance reports method_4793,
     * when stopped, or when the player is not updated in a tick.
     */
    private static final Map<UUID, DynamicSoundInstance> activeSounds = new HashMap<>();

    public static void tick(class_310 client) {
        if (client.field_1724 == null || client.field_1687 == null)
            return;

        ModConfig config = ConfigManager.getConfig();
        if (config == null)
            return;

        // Cleanup dead sounds from map
        activeSounds.entrySet().removeIf(entry -> entry.getValue().method_4793());

        Set<UUID> updatedPlayers = new HashSet<>();

        // The local player is skipped. Friends are checked first, so a name in both maps never
        // plays.
        for (class_742 player : client.field_1687.method_18456()) {
            if (player.equals(client.field_1724))
                continue;

            UUID uuid = player.method_5667();
            String name = player.method_5477().getString();

            // Check Friends
            if (config.friends.containsKey(name)) {
                // Stop sound instantly if it was a target and became friend
                stopSound(uuid, true);
                continue;
            }

            // Check Targets
            if (config.targets.containsKey(name)) {
                // If player is dead, stop sound instantly instead of fading out
                if (!player.method_5805()) {
                    stopSound(uuid, true);
                    continue;
                }

                double distSq = player.method_5858(client.field_1724);
                // Volume falls linearly: range 30 and distance 12 give 1 - 12/30 = 0.6. At or past
                // the range the player is not marked updated, so the sweep below fades it.
                double maxDist = config.detectionRange;
                double maxDistSq = maxDist * maxDist;

                if (distSq < maxDistSq) {
                    float distance = (float) Math.sqrt(distSq);
                    float volume = (float) (1.0f - (distance / maxDist));

                    // A null or empty value plays CHASE_1 via ModSounds.getSound.
                    String soundId = config.targets.getOrDefault(name, config.selectedSound);

                    playSound(client, uuid, soundId, volume);
                    updatedPlayers.add(uuid);
                }
            }
        }

        // Stop sounds for players that were not updated this tick
        Iterator<Map.Entry<UUID, DynamicSoundInstance>> it = activeSounds.entrySet().iterator();
        // Friends and dead targets were already removed above. Entries go even while fading; the
        // instance fades alone, and a return into range starts a new one.
        while (it.hasNext()) {
            Map.Entry<UUID, DynamicSoundInstance> entry = it.next();
            UUID uuid = entry.getKey();
            if (!updatedPlayers.contains(uuid)) {
                // If the entity is gone from the world or dead, instant stop.
                // If present but out of range, fade out.

                DynamicSoundInstance instance = entry.getValue();

                class_742 p = (class_742) client.field_1687.method_18470(uuid);
                if (p == null || !p.method_5805()) {
                    instance.setVolume(0f);
                    instance.markDone();
                } else {
                    instance.fadeOut();
                }

                it.remove();
            }
        }
    }

    /**
     * A live instance that the sound manager still plays only gets its volume changed; otherwise a
     * new one is started and recorded. A null sound event plays and stores nothing.
     */
    private static void playSound(class_310 client, UUID playerId, String soundId, float volume) {
        DynamicSoundInstance instance = activeSounds.get(playerId);

        if (instance != null && !instance.method_4793() && client.method_1483().method_4877(instance)) {
            // Already playing. Update volume smoothly.
            instance.setVolume(volume);
        } else {
            // Start new sound
            class_3414 soundEvent = ModSounds.getSound(soundId);
            if (soundEvent != null) {
                instance = new DynamicSoundInstance(soundEvent, volume);
                client.method_1483().method_4873(instance);
                activeSounds.put(playerId, instance);
            }
        }
    }

    /**
     * No entry is a no-op. Either way the entry leaves the map at once, so later ticks never touch
     * this instance.
     */
    private static void stopSound(UUID playerId, boolean immediate) {
        DynamicSoundInstance instance = activeSounds.get(playerId);
        if (instance != null) {
            if (immediate) {
                instance.setVolume(0f);
                instance.markDone();
            } else {
                instance.fadeOut();
            }
            activeSounds.remove(playerId);
        }
    }
}
