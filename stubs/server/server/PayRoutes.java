package server;

/** Endpoints of the game server stand-in; see GameServer. */
final class PayRoutes {
    private PayRoutes() {
    }

    static void install(GameServer server) {
    }
}
