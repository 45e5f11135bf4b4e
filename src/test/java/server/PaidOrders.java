package server;

/** Test access to the pay endpoints of the server stand-in: platform coins, and the order page paying. */
public final class PaidOrders {
    private PaidOrders() {
    }

    /** Gives the account of this SDK session (yxdtoken) platform coins. */
    public static void addCoins(String yxdtoken, int amount) {
        PayRoutes.coins.merge(AccountRoutes.userIdOf(yxdtoken), amount, Integer::sum);
    }

    public static void approveNextPagePayment() {
        PayRoutes.pageApproves = true;
    }
}
