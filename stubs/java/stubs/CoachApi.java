package stubs;

/**
 * Part of the server stand-in: The coach's inbox, chats, attendance, student dashboards, documents, support and announcements.
 */
public class CoachApi {

    public static void register(StubServer s) {
    }
}
