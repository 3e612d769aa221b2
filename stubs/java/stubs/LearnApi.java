package stubs;

/**
 * Part of the server stand-in: Learning: course categories, courses, slides and quizzes.
 */
public class LearnApi {

    public static void register(StubServer s) {
    }
}
