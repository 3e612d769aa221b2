package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in for the three roles and the program settings that the app loads at its start.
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
