package stubs;

/**
 * Part of the server stand-in: Profiles, passwords and motivational images.
 */
public class ProfileApi {

    public static void register(StubServer s) {
    }
}
