package app.model;

public class EnrollmentDocument {
    public String name;
    public String description;
    public String fileUrl;
    public int id;
    public boolean uploaded;

    /**
     * The third argument, the uploaded file's address, is stored in fileUrl.
     */
    public EnrollmentDocument(String name, String description, String fileUrl, int id, boolean uploaded) {
        this.name = name;
        this.description = description;
        this.fileUrl = fileUrl;
        this.id = id;
        this.uploaded = uploaded;
    }
}
