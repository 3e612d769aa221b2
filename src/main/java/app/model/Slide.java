/*
 * Holds a slide's title, description, and image and video paths.
 */
package app.model;

public class Slide {
    public String title;
    public String description;
    public String imagePath;
    public String videoPath;

    /**
     * The id argument is accepted but not stored.
     */
    public Slide(int id, String title, String description, String imagePath, String videoPath) {
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
        this.videoPath = videoPath;
    }

}
