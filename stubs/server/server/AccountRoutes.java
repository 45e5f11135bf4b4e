package server;

/** Endpoints of the game server stand-in; see GameServer. */
final class AccountRoutes {
    private AccountRoutes() {
    }

    static void install(GameServer server) {
    }
}
