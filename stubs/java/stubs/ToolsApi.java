package stubs;

/**
 * Part of the server stand-in: The student's drawer tools: bank, budget, savings, wages, schools, tutorials, surveys, documents, support chat, groups and announcements.
 */
public class ToolsApi {

    public static void register(StubServer s) {
    }
}
