package app.model;

public class BankOffer {
    public String benefits;
    public String profileImageUrl;
    public String name;
    public String link;
    public String contactInfo;
    public String logoImageUrl;

    /**
     * Only the six string fields are kept; programYearId and id are accepted but dropped, so
     * nothing can read them back.
     */
    public BankOffer(String benefits, String profileImageUrl, String name, String link, String contactInfo, String logoImageUrl, int programYearId, int id) {
        this.benefits = benefits;
        this.profileImageUrl = profileImageUrl;
        this.name = name;
        this.link = link;
        this.contactInfo = contactInfo;
        this.logoImageUrl = logoImageUrl;
    }
}
