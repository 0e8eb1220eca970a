// Stand-in for Fabric API's client tick events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

public final class ClientTickEvents {
    /** Fired with the client at the end of every client tick. */
    public static final ClientEvent END_CLIENT_TICK = new ClientEvent();

    private ClientTickEvents() {
    }
}
