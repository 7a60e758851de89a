// Stand-in for Minecraft's Packet: a message from the server to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
