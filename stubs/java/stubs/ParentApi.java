package stubs;

/**
 * Part of the server stand-in: The parent's dashboard, group messages and announcements.
 */
public class ParentApi {

    public static void register(StubServer s) {
    }
}
