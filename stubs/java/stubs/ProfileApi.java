package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in: Profiles, passwords and motivational images.
 * Profiles and passwords are fields of the user in "users"; a student's profile also keeps
 * school_status, goal_after_graduation, worksite, job_title and age there. A photo sent as the
 * multipart part "image" is kept with store() and served under /files/. Motivational images are
 * the list "motivational_images"; which student has which is the list
 * "assigned_motivational_images" of {app_user_id, motivational_image_id}.
 */
public class ProfileApi {

    static final String[] SCHOOL_LEVELS = {"Primary", "Highschool", "Associate", "Bachelor's Degree", "Master's Degree", "Doctorate"};

    public static void register(StubServer s) {
        s.secured("/api/profile", call -> forRole(call, 1, () -> StubServer.ok(studentProfile(s, call.user))));
        s.secured("/api/profile/update", call -> forRole(call, 1, () -> updateStudent(s, call)));
        s.secured("/api/coach/profile", call -> forRole(call, 2, () -> StubServer.ok(contactProfile(s, call.user))));
        s.secured("/api/coach/profile/update", call -> forRole(call, 2, () -> updateContact(s, call)));
        s.secured("/api/parent/profile", call -> forRole(call, 3, () -> StubServer.ok(contactProfile(s, call.user))));
        s.secured("/api/parent/profile/update", call -> forRole(call, 3, () -> updateContact(s, call)));
        s.secured("/api/change_password", call -> forRole(call, 1, () -> changePassword(call)));
        s.secured("/api/coach/change_password", call -> forRole(call, 2, () -> changePassword(call)));
        s.secured("/api/parent/change_password", call -> forRole(call, 3, () -> changePassword(call)));
        s.secured("/api/motivation", call -> forStudent(s, call, student -> StubServer.ok(assigned(s, student))));
        s.secured("/api/get_motivational_images", call -> forStudent(s, call, student -> StubServer.ok(images(s))));
        s.secured("/api/assign_motivational_images", call -> forStudent(s, call, student -> assign(s, call, student)));
        s.secured("/api/delete_motivational_images", call -> forStudent(s, call, student -> remove(s, call, student)));
    }

    interface Reply {
        JSONObject get() throws JSONException;
    }

    interface StudentReply {
        JSONObject get(JSONObject student) throws JSONException;
    }

    static JSONObject forRole(StubServer.Call call, int role, Reply reply) throws JSONException {
        return call.user.getInt("role") == role ? reply.get() : StubServer.fail("This account can't do that.");
    }

    /** For the coach's motivation calls: the student named by app_user_id must be one of the coach's. */
    static JSONObject forStudent(StubServer s, StubServer.Call call, StudentReply reply) throws JSONException {
        if (call.user.getInt("role") != 2) {
            return StubServer.fail("This is for coaches only.");
        }
        JSONObject student = s.find("users", "id", call.getInt("app_user_id"));
        if (student == null || student.getInt("role") != 1 || student.optInt("coach_id") != call.user.getInt("id")) {
            return StubServer.fail("No such student.");
        }
        return reply.get(student);
    }

    static JSONObject studentProfile(StubServer s, JSONObject user) throws JSONException {
        return new JSONObject()
                .put("first_name", user.getString("first_name"))
                .put("last_name", user.getString("last_name"))
                .put("contact_no", user.optString("contact_no"))
                .put("hourly_wages", user.optDouble("hourly_wages", 0))
                .put("school_status", user.optInt("school_status"))
                .put("goal_after_graduation", user.optString("goal_after_graduation"))
                .put("worksite", user.optString("worksite"))
                .put("job_title", user.optString("job_title"))
                .put("age", user.optInt("age"))
                .put("image", s.fileUrl(user.optString("image")));
    }

    static JSONObject contactProfile(StubServer s, JSONObject user) throws JSONException {
        return new JSONObject()
                .put("first_name", user.getString("first_name"))
                .put("last_name", user.getString("last_name"))
                .put("address", user.optString("address"))
                .put("contact_no", user.optString("contact_no"))
                .put("image", s.fileUrl(user.optString("image")));
    }

    /** The fields both kinds of profile require; null when they are all there. */
    static String missingName(StubServer.Call call) {
        if (call.get("first_name").trim().isEmpty()) {
            return "Enter Name";
        }
        if (call.get("last_name").trim().isEmpty()) {
            return "Enter Last Name";
        }
        if (call.get("contact_no").trim().isEmpty()) {
            return "Enter Contact No";
        }
        return null;
    }

    static void saveNameAndPhoto(StubServer s, StubServer.Call call) throws JSONException {
        call.user.put("first_name", call.get("first_name").trim())
                .put("last_name", call.get("last_name").trim())
                .put("contact_no", call.get("contact_no").trim());
        byte[] photo = call.files.get("image");
        if (photo != null && photo.length > 0) {
            call.user.put("image", s.store("profile", photo));
        }
    }

    static JSONObject updateStudent(StubServer s, StubServer.Call call) throws JSONException {
        String missing = missingName(call);
        if (missing != null) {
            return StubServer.fail(missing);
        }
        double wages;
        int age;
        try {
            wages = Double.parseDouble(call.get("hourly_wages").trim());
        } catch (NumberFormatException e) {
            return StubServer.fail("The hourly wage must be a number.");
        }
        try {
            age = Integer.parseInt(call.get("age").trim());
        } catch (NumberFormatException e) {
            return StubServer.fail("The age must be a whole number.");
        }
        int school = call.getInt("school_status");
        if (wages < 0 || age < 0 || school < 0 || school >= SCHOOL_LEVELS.length) {
            return StubServer.fail("Please check the hourly wage, the age and the school status.");
        }
        saveNameAndPhoto(s, call);
        call.user.put("hourly_wages", wages)
                .put("age", age)
                .put("school_status", school)
                .put("job_title", call.get("job_title").trim())
                .put("worksite", call.get("worksite").trim())
                .put("goal_after_graduation", call.get("goal_after_graduation").trim());
        return StubServer.ok(studentProfile(s, call.user)).put("message", "Your profile was updated.");
    }

    static JSONObject updateContact(StubServer s, StubServer.Call call) throws JSONException {
        String missing = missingName(call);
        if (missing != null) {
            return StubServer.fail(missing);
        }
        saveNameAndPhoto(s, call);
        call.user.put("address", call.get("address").trim());
        return StubServer.ok(contactProfile(s, call.user)).put("message", "Your profile was updated.");
    }

    static JSONObject changePassword(StubServer.Call call) throws JSONException {
        if (!call.user.getString("password").equals(call.get("old_password"))) {
            return StubServer.fail("The current password is wrong.");
        }
        if (call.get("new_password").isEmpty()) {
            return StubServer.fail("Enter a new password.");
        }
        call.user.put("password", call.get("new_password"));
        return StubServer.ok(null).put("message", "Your password was changed.");
    }

    /** The ids of the images assigned to the student, as {id}. */
    static JSONArray assigned(StubServer s, JSONObject student) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray links = s.list("assigned_motivational_images");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.getJSONObject(i);
            if (link.getInt("app_user_id") == student.getInt("id")) {
                result.put(new JSONObject().put("id", link.getInt("motivational_image_id")));
            }
        }
        return result;
    }

    static JSONArray images(StubServer s) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray images = s.list("motivational_images");
        for (int i = 0; i < images.length(); i++) {
            JSONObject image = images.getJSONObject(i);
            result.put(new JSONObject()
                    .put("id", image.getInt("id"))
                    .put("name", image.getString("name"))
                    .put("description", image.getString("description"))
                    .put("image", s.fileUrl(image.getString("image"))));
        }
        return result;
    }

    static int indexOf(StubServer s, JSONObject student, int imageId) throws JSONException {
        JSONArray links = s.list("assigned_motivational_images");
        for (int i = 0; i < links.length(); i++) {
            JSONObject link = links.getJSONObject(i);
            if (link.getInt("app_user_id") == student.getInt("id") && link.getInt("motivational_image_id") == imageId) {
                return i;
            }
        }
        return -1;
    }

    static JSONObject assign(StubServer s, StubServer.Call call, JSONObject student) throws JSONException {
        int imageId = call.getInt("motivational_image_id");
        if (s.find("motivational_images", "id", imageId) == null) {
            return StubServer.fail("No such image.");
        }
        if (indexOf(s, student, imageId) < 0) {
            s.list("assigned_motivational_images").put(new JSONObject()
                    .put("app_user_id", student.getInt("id")).put("motivational_image_id", imageId));
        }
        return StubServer.ok(null).put("message", "The image was assigned.");
    }

    static JSONObject remove(StubServer s, StubServer.Call call, JSONObject student) throws JSONException {
        int index = indexOf(s, student, call.getInt("motivational_image_id"));
        if (index < 0) {
            return StubServer.fail("This image is not assigned to the student.");
        }
        s.list("assigned_motivational_images").remove(index);
        return StubServer.ok(null).put("message", "The image was removed.");
    }
}
