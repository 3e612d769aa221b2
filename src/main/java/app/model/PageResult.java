package app.model;

import java.util.List;

public class PageResult {
    public String name;
    public boolean active;
    public List<WeightEntry> items;

    /**
     * page, pageSize, total, score and title are dropped; items is held by reference, not copied.
     */
    public PageResult(int page, int pageSize, int total, double score, String title, String name, boolean active, List<WeightEntry> items) {
        this.name = name;
        this.active = active;
        this.items = items;
    }
}
