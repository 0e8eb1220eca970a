/*
 * Checks which chase sounds the mod plays as players move, through the test client. start boots
 * the client once for the class and keeps the live config object, so edits to targets, friends and
 * detectionRange take effect at the next tick without saving. Each test names targets, moves
 * players with Host commands, then inspects what the sound manager holds. emptyWorld resets
 * players, sounds and config before every test so no state leaks between tests.
 */
package com.alvotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvotix.config.ConfigManager;
import com.alvotix.config.ModConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1113;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChaseMusicTest {
    @TempDir
    static Path gameDir;
    static ModConfig config;

    @BeforeAll
    static void start() throws Exception {
        Host.start(gameDir);
        config = ConfigManager.getConfig();
    }

    @BeforeEach
    void emptyWorld() {
        // Removes every player except field_1724 and moves that one to the origin, so the
        // distances below are measured from 0 0 0; the tick lets the client react before the
        // remaining sounds are stopped by hand.
        Host.client.field_1687.method_18456().removeIf(p -> p != Host.client.field_1724);
        Host.client.field_1724.setPosition(0, 0, 0);
        Host.run("tick");
        playing().forEach(Host.client.method_1483()::method_4870);
        // Clearing matters because start keeps the live instance: entries put by one test would
        // otherwise still chase in the next.
        config.targets.clear();
        config.friends.clear();
        // 30 is the range from which the asserted volumes are worked out.
        config.detectionRange = 30;
    }

    static List<class_1113> playing() {
        return Host.client.method_1483().getPlaying();
    }

    @Test
    void targetInRangePlaysLouderAsItComesCloser() {
        config.targets.put("Steve", "chasesounds:chase2");
        Host.run("player Steve 12 0 0");
        class_1113 sound = playing().get(0);
        assertEquals(1, playing().size());
        assertEquals("chasesounds:chase2", sound.getSound().id().toString());
        // At distance 12 of range 30, the asserted 0.6 fits 1 - 12/30. Moving to 0 6 0 below puts
        // Steve 6 away, and 0.8 fits 1 - 6/30, so volume falls linearly with distance.
        assertEquals(0.6f, sound.getVolume(), 1e-4);
        assertTrue(sound.isRepeating());

        Host.run("player Steve 0 6 0");
        // assertSame shows that the playing instance has its volume changed in place instead of
        // being replaced.
        assertSame(sound, playing().get(0));
        assertEquals(0.8f, sound.getVolume(), 1e-4);
    }

    @Test
    void targetStillInRangeAfterTheSoundSystemStoppedEverythingPlaysAgain() {
        // A short name such as chase1 is accepted as well as the full chasesounds id.
        config.targets.put("Steve", "chase1");
        Host.run("player Steve 5 0 0");
        // As on leaving or changing a world: every sound stops, none is marked done.
        playing().forEach(Host.client.method_1483()::method_4870);
        // One tick with Steve still in range and no sound playing is enough for a new one to
        // start.
        Host.run("tick");
        assertEquals(1, playing().size());
    }

    @Test
    void friendsTheLocalPlayerAndOthersNeverPlay() {
        config.targets.put("Alex", "chase1");
        config.friends.put("Alex", "chase1");
        config.targets.put("Player", "chase1");
        // Alex is a target but also a friend, Bob is in no list, and Player is a target at
        // distance 1; none of them may start a sound.
        Host.run("player Alex 3 0 0", "player Bob 3 0 0", "player Player 1 0 0");
        assertEquals(List.of(), playing());

        config.targets.put("Steve", "chase1");
        Host.run("player Steve 5 0 0");
        assertEquals(1, playing().size());
        // Befriending a target who is already being chased stops the sound on the next tick.
        config.friends.put("Steve", "chase1");
        Host.run("tick");
        assertEquals(List.of(), playing());
    }

    @Test
    void deadOrLeavingTargetsStopAtOnce() {
        config.targets.put("Steve", "chase1");
        config.targets.put("Alex", "chase1");
        Host.run("player Steve 5 0 0", "player Alex 5 0 0");
        assertEquals(2, playing().size());
        // kill and leave each end that player's sound within the same run, with no fade.
        Host.run("kill Steve");
        assertEquals(1, playing().size());
        Host.run("leave Alex");
        assertEquals(List.of(), playing());
    }

    @Test
    void targetOutOfRangeFadesOutThenStops() {
        config.targets.put("Steve", "chase1");
        // Steve at 30 sits on the range edge and counts as out of range. The asserted numbers fit
        // a fade of 0.05 per tick from 0.6: 0.55 after the first tick, about 0.05 after ten more,
        // and removal on the tick after that.
        Host.run("player Steve 12 0 0", "player Steve 30 0 0");
        assertEquals(0.55f, playing().get(0).getVolume(), 1e-4);
        Host.run("tick 10");
        assertEquals(0.0f, playing().get(0).getVolume(), 0.06);
        Host.run("tick");
        assertEquals(List.of(), playing());
    }
}
