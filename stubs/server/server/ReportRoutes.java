package server;

/** Endpoints of the game server stand-in; see GameServer. */
final class ReportRoutes {
    private ReportRoutes() {
    }

    static void install(GameServer server) {
    }
}
