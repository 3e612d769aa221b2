package app.model;

public class DocumentFolder {
    public int id;
    public String documentsJson;
    public int programYearId;
    public String name;
    public String description;

    /**
     * Stores all five arguments as given; id and programYearId are not range checked.
     */
    public DocumentFolder(int id, String documentsJson, int programYearId, String name, String description) {
        this.id = id;
        this.documentsJson = documentsJson;
        this.programYearId = programYearId;
        this.name = name;
        this.description = description;
    }
}
