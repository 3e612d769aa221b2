package app.model;

public class CourseCategory {
    public int programYearId;
    public int id;
    public String name;

    /**
     * The ids and name are stored as given; programYearId and id have no bounds check.
     */
    public CourseCategory(int programYearId, int id, String name) {
        this.programYearId = programYearId;
        this.id = id;
        this.name = name;
    }

}
