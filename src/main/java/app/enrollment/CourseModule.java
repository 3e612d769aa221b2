/*
 * Plain holder for a course module's title, numeric id, description and document folders, each set
 * once by the constructor and public.
 */
package app.enrollment;

import app.model.DocumentFolder;

import java.util.List;

public class CourseModule {

    public String title;
    public int id;
    public String description;
    public List<DocumentFolder> documents;

    public CourseModule(String title, int id, String description, List<DocumentFolder> documents) {
        this.title = title;
        this.id = id;
        this.description = description;
        this.documents = documents;
    }
}
