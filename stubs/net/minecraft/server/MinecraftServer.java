// Stand-in for Minecraft's server class: only the method that ChaseSoundsMixin targets. Nothing runs it here.
package net.minecraft.server;

/**
 * Declares one protected no-op method; the class holds no fields or state.
 */
public class MinecraftServer {
    protected void method_3735() {
    }
}
