/*
 * Holds a named budget category, its list of items and whether its row is shown expanded.
 */
package app.model;

import java.util.List;

public class BudgetCategory {
    public String name;
    public boolean expanded;
    public List<BudgetCategoryItem> items;

    /**
     * Page, pageSize, total, score and title are accepted but not stored.
     */
    public BudgetCategory(int page, int pageSize, int total, double score, String title, String name, boolean expanded, List<BudgetCategoryItem> items) {
        this.name = name;
        this.expanded = expanded;
        this.items = items;
    }
}
