/*
 * Read-only holder of phone, email, address and an HTML bio; with no setters or constructor, its
 * fields stay null unless filled reflectively.
 */
package lordator.vincenzomilanovideographer.models;

/**
 * Contacts and bio of the videographer.
 *
 */
public class Info {

    private String phone;
    private String email;
    private String address;
    /**
     * HTML text.
     */
    private String bio;

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getBio() {
        return bio;
    }
}
