/*
 * Plain book record: the constructor copies its six arguments into public, mutable fields of the
 * same names.
 */
package app.model;

public class BookRecord {
    public String title;
    public String author;
    public String publisher;
    public String isbn;
    public String language;
    public int pages;

    public BookRecord(String title, String author, String publisher, String isbn, String language, int pages) {
        this.title = title;
        this.author = author;
        this.publisher = publisher;
        this.isbn = isbn;
        this.language = language;
        this.pages = pages;
    }
}
