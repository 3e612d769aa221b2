package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend (see StubServer): log in for the three roles, the
 * program settings that the app loads at its start, sign up by program key, OYC applications and
 * their status, password resets and joining another program.
 */
public class AccountApi {

    public static void register(StubServer s) {
        s.open("/api/login", call -> login(s, call, 1));
        s.open("/api/coach/login", call -> login(s, call, 2));
        s.open("/api/parent/login", call -> login(s, call, 3));
        s.secured("/api/settings/program", call -> StubServer.ok(new JSONObject()
                .put("program", program(s, call.user)).put("coach", coach(s, call.user))));
        s.secured("/api/settings/coach/program", call -> StubServer.ok(program(s, call.user)
                .put("coach", coach(s, call.user))));
        s.open("/api/validate_program_key", call -> validateProgramKey(s, call));
        s.open("/api/register", call -> register(s, call));
        s.open("/api/check_application_status", call -> checkApplicationStatus(s, call));
        s.open("/api/forgot_password", call -> forgotPassword(s, call, false));
        s.open("/api/coach/forgot_password", call -> forgotPassword(s, call, true));
        s.secured("/api/register_for_new_program", call -> registerForNewProgram(s, call));
    }

    /** OYC-type programs take applications that are looked up by number. */
    static boolean isOyc(JSONObject program) {
        int logo = program.optInt("program_id");
        return logo == 37 || logo == 39 || logo == 52 || logo == 60;
    }

    static JSONObject validateProgramKey(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject program = s.find("programs", "program_key", call.get("program_key").trim());
        if (program == null) {
            return StubServer.fail("This program key is not valid.");
        }
        return StubServer.ok(new JSONObject()
                .put("program_key", program.getString("program_key"))
                .put("program_year_id", program.getInt("program_year_id"))
                .put("program_id", program.getInt("program_id"))
                .put("program_name", program.getString("program_name"))
                .put("learn_tab_link", program.optBoolean("learn_tab_link"))
                .put("learn_tab_url", program.optString("learn_tab_url"))
                .put("hours_tracking_on", program.optBoolean("hours_tracking_on")));
    }

    /** Creates a student of the program; OYC programs also get an application with a number. */
    static JSONObject register(StubServer s, StubServer.Call call) throws JSONException {
        String email = call.get("email").trim();
        JSONObject program = s.find("programs", "program_year_id", call.getInt("program_year_id"));
        if (program == null) {
            return StubServer.fail("Please select a program first.");
        }
        for (String field : new String[]{"first_name", "last_name", "email", "contact_no", "password"}) {
            if (call.get(field).trim().isEmpty()) {
                return StubServer.fail("Please fill in every field.");
            }
        }
        if (s.find("users", "email", email) != null) {
            return StubServer.fail("An account with this email already exists.");
        }
        double wages;
        try {
            wages = call.get("hourly_wages").isEmpty() ? 0 : Double.parseDouble(call.get("hourly_wages"));
        } catch (NumberFormatException e) {
            return StubServer.fail("Please enter the hourly wage as a number.");
        }
        int coachId = 0;
        JSONArray users = s.list("users");
        for (int i = 0; i < users.length() && coachId == 0; i++) {
            JSONObject other = users.getJSONObject(i);
            if (other.getInt("role") == 2 && other.optInt("program_year_id") == program.getInt("program_year_id")) {
                coachId = other.getInt("id");
            }
        }
        JSONObject user = new JSONObject()
                .put("id", s.nextId("users"))
                .put("role", 1)
                .put("email", email)
                .put("password", call.get("password"))
                .put("first_name", call.get("first_name"))
                .put("last_name", call.get("last_name"))
                .put("contact_no", call.get("contact_no"))
                .put("image", "profile.png")
                .put("program_year_id", program.getInt("program_year_id"))
                .put("coach_id", coachId)
                .put("hourly_wages", wages)
                .put("date_of_birth", call.get("date_of_birth"))
                .put("first_login", true);
        s.list("users").put(user);
        if (isOyc(program)) {
            s.list("oyc_applications").put(new JSONObject()
                    .put("application_number", "OYC-" + (1000 + user.getInt("id")))
                    .put("email", email)
                    .put("status", "Your application has been received and is waiting for review."));
        }
        return new JSONObject().put("success", true).put("message", "You are registered.");
    }

    static JSONObject checkApplicationStatus(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject application = s.find("oyc_applications", "application_number", call.get("application_number").trim());
        if (application == null) {
            return StubServer.fail("No application was found with this number.");
        }
        return new JSONObject().put("success", true).put("message", application.getString("status"));
    }

    /** Records a reset request for a coach, or for a student or parent. */
    static JSONObject forgotPassword(StubServer s, StubServer.Call call, boolean coach) throws JSONException {
        JSONObject user = s.find("users", "email", call.get("email").trim());
        if (user == null || (user.getInt("role") == 2) != coach) {
            return StubServer.fail("No account was found for this email.");
        }
        s.list("password_resets").put(new JSONObject().put("user_id", user.getInt("id")).put("email", user.getString("email")));
        return new JSONObject().put("success", true)
                .put("message", "A link to reset your password was sent to " + user.getString("email") + ".");
    }

    /** Moves the student to the program of the key and replies with its settings and coach. */
    static JSONObject registerForNewProgram(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject program = s.find("programs", "program_key", call.get("program_key").trim());
        if (program == null) {
            return StubServer.fail("This program key is not valid.");
        }
        if (program.getInt("program_year_id") == call.user.optInt("program_year_id")) {
            return StubServer.fail("You are already registered for this program.");
        }
        call.user.put("program_year_id", program.getInt("program_year_id"));
        return StubServer.ok(program(s, call.user).put("coach", coach(s, call.user)));
    }

    static JSONObject login(StubServer s, StubServer.Call call, int role) throws JSONException {
        JSONObject user = s.find("users", "email", call.get("username").trim());
        if (user == null || user.getInt("role") != role) {
            return StubServer.fail("No account was found for this email.");
        }
        if (!user.getString("password").equals(call.get("password"))) {
            return StubServer.fail("The password is wrong.");
        }
        user.put("device_id", call.get("device_id"));
        JSONObject data = new JSONObject()
                .put("token", s.newToken(user))
                .put("first_login", user.optBoolean("first_login"))
                .put("goal", user.optBoolean("goal"))
                .put("last_login", user.optString("last_login"))
                .put("role_id", role)
                .put("email", user.getString("email"))
                .put("username", user.getString("email"))
                .put("profile", profile(s, user))
                .put("program", program(s, user));
        data.put("coach", role == 3 ? coaches(s, user) : coach(s, user));
        // The first login is reported once.
        user.put("first_login", false);
        return StubServer.ok(data);
    }

    static JSONObject profile(StubServer s, JSONObject user) throws JSONException {
        return new JSONObject()
                .put("first_name", user.getString("first_name"))
                .put("last_name", user.getString("last_name"))
                .put("contact_no", user.optString("contact_no"))
                .put("hourly_wages", user.optDouble("hourly_wages", 0))
                .put("image", s.fileUrl(user.optString("image")));
    }

    /** A copy of the user's program with its image as a URL. */
    static JSONObject program(StubServer s, JSONObject user) throws JSONException {
        JSONObject program = s.find("programs", "program_year_id", user.optInt("program_year_id"));
        if (program == null) {
            return new JSONObject();
        }
        JSONObject copy = new JSONObject(program.toString());
        copy.put("image", s.fileUrl(program.optString("image")));
        return copy;
    }

    static JSONObject coach(StubServer s, JSONObject user) throws JSONException {
        JSONObject coach = s.find("users", "id", user.optInt("coach_id"));
        if (coach == null) {
            return new JSONObject();
        }
        return new JSONObject()
                .put("first_name", coach.getString("first_name"))
                .put("last_name", coach.getString("last_name"))
                .put("contact_no", coach.optString("contact_no"))
                .put("address", coach.optString("address"))
                .put("financial_advisor_id", coach.getInt("id"))
                .put("link", coach.optString("link"))
                .put("intro", coach.optString("intro"))
                .put("image", s.fileUrl(coach.optString("image")));
    }

    /** The coaches of a parent's children. */
    static JSONArray coaches(StubServer s, JSONObject parent) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray children = parent.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = s.find("users", "id", children.getInt(i));
            JSONObject coach = child == null ? null : s.find("users", "id", child.optInt("coach_id"));
            if (coach != null) {
                result.put(new JSONObject()
                        .put("id", coach.getInt("id"))
                        .put("prefix", coach.optString("prefix"))
                        .put("first_name", coach.getString("first_name"))
                        .put("last_name", coach.getString("last_name"))
                        .put("contact_no", coach.optString("contact_no"))
                        .put("address", coach.optString("address"))
                        .put("image", s.fileUrl(coach.optString("image"))));
            }
        }
        return result;
    }
}
