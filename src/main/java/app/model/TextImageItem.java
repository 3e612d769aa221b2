package app.model;

/**
 * Mutable string pair; neither text nor imageUrl is checked for null.
 */
public class TextImageItem {
    public String text;
    public String imageUrl;

    public TextImageItem(String text, String imageUrl) {
        this.text = text;
        this.imageUrl = imageUrl;
    }
}
