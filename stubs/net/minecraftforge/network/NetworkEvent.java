// Stand-in for Forge's NetworkEvent: the context a message is handled in. The stand-in is
// single-threaded, so work for the main thread runs at once.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public abstract class NetworkEvent {
    private NetworkEvent() {
    }

    public static class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /**
         * This returns nothing, unlike Forge, which returns a CompletableFuture.
         */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        /** The player who sent it, or null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean handled) {
            // Every message is handled where it arrives.
        }
    }
}
