package app.model;

public class SavingEntry {
    public String date;
    public double amount;

    /**
     * The quantity argument is dropped; only date and amount are stored.
     */
    public SavingEntry(String date, double amount, int quantity) {
        this.date = date;
        this.amount = amount;
    }
}
