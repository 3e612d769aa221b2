package app.calendar.util;

/**
 * Marker for the callback the login icon prompt hands to its buttons; the listeners cast it to
 * LoginActivityCallback to reach the activity.
 */
public interface LoginCallback {
}
