package pay.google;

import java.util.HashMap;

/**
 * Maps a currency code to its display symbol. Codes not listed here make get() return null.
 */
public class CurrencySymbols extends HashMap<String, String> {

    public CurrencySymbols() {
        put("USD", "$");
        put("CNY", "￥");
        put("VND", "₫");
    }

    private static final CurrencySymbols symbols = new CurrencySymbols();

    /**
     * The symbol of a currency code, or null when it is not listed.
     */
    public static String getSymbol(String currencyCode) {
        return symbols.get(currencyCode);
    }

}
