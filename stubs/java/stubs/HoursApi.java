package stubs;

/**
 * Part of the server stand-in: Hours, their review, signatures and the coach's approval.
 */
public class HoursApi {

    public static void register(StubServer s) {
    }
}
