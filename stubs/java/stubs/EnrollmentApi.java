package stubs;

/**
 * Part of the server stand-in: The application, its status, documents and form, and enrollment messages.
 */
public class EnrollmentApi {

    public static void register(StubServer s) {
    }
}
