package app.model;

public class PriceRecord {
    public String symbol;
    public double price;

    /**
     * The quantity argument is dropped; only symbol and price are stored.
     */
    public PriceRecord(String symbol, double price, int quantity) {
        this.symbol = symbol;
        this.price = price;
    }
}
