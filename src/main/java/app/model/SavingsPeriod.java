/*
 * Holds one savings period as two date strings plus income, hours, budget and savings amounts, all
 * in public mutable fields that any holder can change.
 */
package app.model;

public class SavingsPeriod {
    public String startDate;
    public String endDate;
    public double income;
    public double hours;
    public double budget;
    public double savings;

    /**
     * The dates and amounts are stored as given, without checks.
     */
    public SavingsPeriod(String startDate, String endDate, double income, double hours, double budget, double savings) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.income = income;
        this.hours = hours;
        this.budget = budget;
        this.savings = savings;
    }
}
