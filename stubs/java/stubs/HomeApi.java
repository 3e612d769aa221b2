package stubs;

/**
 * Part of the server stand-in: The student's home: dashboards, clock in and out, events, checklist, goal, messages, bank partners, core standards and affirmations.
 */
public class HomeApi {

    public static void register(StubServer s) {
    }
}
