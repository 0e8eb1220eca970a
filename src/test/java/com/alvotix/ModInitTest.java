/*
 * Checks what loading the mod leaves in the test client. The ten chasesounds sounds are registered
 * in class_7923.field_41172, ModSounds.getSound resolves names to them, and the O key opens
 * ModernConfigScreen when no screen is open.
 */
package com.alvotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.alvotix.audio.ModSounds;
import com.alvotix.screen.ModernConfigScreen;

import java.nio.file.Path;

import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModInitTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        Host.start(gameDir);
    }

    @Test
    void modInitRegistersTheTenSoundsAndGetSoundFindsThem() {
        // Length 11 so that index i holds chase i; slot 0 stays unused.
        class_3414[] registered = new class_3414[11];
        for (int i = 1; i <= 10; i++) {
            registered[i] = class_7923.field_41172.get(class_2960.method_60655("chasesounds", "chase" + i));
            assertEquals("chasesounds:chase" + i, registered[i].id().toString());
        }
        // Short and full ids resolve to the identical registered object.
        assertSame(registered[3], ModSounds.getSound("chase3"));
        assertSame(registered[3], ModSounds.getSound("chasesounds:chase3"));
        assertSame(registered[10], ModSounds.getSound("chase10"));
        // null, empty and unknown names all fall back to chase1.
        for (String name : new String[] {null, "", "chase11"}) {
            assertSame(registered[1], ModSounds.getSound(name));
        }
    }

    @Test
    void pressingOWithNoScreenOpensTheConfigScreen() {
        // Only this class's start has run, so no screen is open yet.
        assertNull(Host.client.getScreen());
        Host.run("key 79");
        assertInstanceOf(ModernConfigScreen.class, Host.client.getScreen());
    }
}
