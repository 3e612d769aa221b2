/*
 * Holds a course's title, description, course and quiz ids and whether it is completed.
 */
package app.model;

public class Course {
    public String title;
    public String description;
    public int courseId;
    public int quizId;
    public boolean completed;

    /**
     * The rank argument is accepted but not stored.
     */
    public Course(String title, String description, int courseId, int quizId, int rank, boolean completed) {
        this.title = title;
        this.description = description;
        this.courseId = courseId;
        this.quizId = quizId;
        this.completed = completed;
    }
}
