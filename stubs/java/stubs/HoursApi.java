package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Part of the server stand-in: Hours, their review, signatures and the coach's approval.
 * Entries are kept in "hours" with their times as the app reads them ("MMM dd, yyyy HH:mm a", in
 * the JVM's zone, like the app's own epoch seconds); uploaded signatures in "signatures".
 */
public class HoursApi {

    public static void register(StubServer s) {
        s.secured("/api/hours", call -> list(s, call));
        s.secured("/api/hours/add", call -> add(s, call));
        s.secured("/api/hours/update", call -> update(s, call));
        s.secured("/api/submit_hours_for_review", call -> submit(s, call));
        s.secured("/api/upload_signature", call -> uploadSignature(s, call));
        s.secured("/api/coach/app_user/hours/approved", call -> approve(s, call));
    }

    /** The user's entries in the program year, in the shape of /api/hours "data". */
    public static JSONArray entries(StubServer s, int userId, int programYearId) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray hours = s.list("hours");
        for (int i = 0; i < hours.length(); i++) {
            JSONObject entry = hours.getJSONObject(i);
            if (entry.getInt("app_user_id") == userId && entry.getInt("program_year_id") == programYearId) {
                result.put(new JSONObject()
                        .put("id", entry.getInt("id"))
                        .put("start_time_date", entry.getString("start_time_date"))
                        .put("end_time_date", entry.getString("end_time_date"))
                        .put("approved", entry.getInt("approved")));
            }
        }
        return result;
    }

    static JSONObject list(StubServer s, StubServer.Call call) throws JSONException {
        int user = call.user.getInt("id");
        int year = call.getInt("program_year_id");
        return StubServer.ok(entries(s, user, year)).put("isSignatureSubmitted", signature(s, user, year) != null);
    }

    static JSONObject add(StubServer s, StubServer.Call call) throws JSONException {
        String error = checkTimes(call);
        if (error != null) {
            return StubServer.fail(error);
        }
        JSONObject entry = new JSONObject()
                .put("id", s.nextId("hours"))
                .put("app_user_id", call.user.getInt("id"))
                .put("program_year_id", call.getInt("program_year_id"))
                .put("approved", 0);
        setTimes(entry, call);
        s.list("hours").put(entry);
        return list(s, call);
    }

    static JSONObject update(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject entry = s.find("hours", "id", call.getInt("id"));
        if (entry == null || entry.getInt("app_user_id") != call.user.getInt("id")) {
            return StubServer.fail("This hours entry was not found.");
        }
        if ("delete".equals(call.get("action"))) {
            JSONArray hours = s.list("hours");
            for (int i = 0; i < hours.length(); i++) {
                if (hours.getJSONObject(i) == entry) {
                    hours.remove(i);
                    break;
                }
            }
            return list(s, call);
        }
        if (!"update".equals(call.get("action"))) {
            return StubServer.fail("Unknown action.");
        }
        String error = checkTimes(call);
        if (error != null) {
            return StubServer.fail(error);
        }
        setTimes(entry, call);
        entry.put("approved", 0);
        return list(s, call);
    }

    static JSONObject submit(StubServer s, StubServer.Call call) throws JSONException {
        int user = call.user.getInt("id");
        int year = call.getInt("program_year_id");
        if (signature(s, user, year) == null) {
            return StubServer.fail("Please upload your signature before submitting your hours.");
        }
        JSONArray hours = s.list("hours");
        int count = 0;
        for (int i = 0; i < hours.length(); i++) {
            JSONObject entry = hours.getJSONObject(i);
            if (entry.getInt("app_user_id") == user && entry.getInt("program_year_id") == year && entry.getInt("approved") == 0) {
                entry.put("submitted_for_review", true);
                count++;
            }
        }
        return new JSONObject().put("success", true).put("message", count + " hours entries were submitted for review.");
    }

    static JSONObject uploadSignature(StubServer s, StubServer.Call call) throws JSONException {
        byte[] image = call.files.get("signature");
        if (image == null || image.length == 0) {
            return StubServer.fail("Please draw your signature.");
        }
        int user = call.user.getInt("id");
        int year = call.getInt("program_year_id");
        JSONObject signature = signature(s, user, year);
        if (signature == null) {
            signature = new JSONObject().put("app_user_id", user).put("program_year_id", year);
            s.list("signatures").put(signature);
        }
        signature.put("file", s.store("signature", image));
        return new JSONObject().put("success", true).put("message", "Your signature was saved.");
    }

    static JSONObject approve(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject student = s.find("users", "id", call.getInt("app_user_id"));
        if (call.user.getInt("role") != 2 || student == null || student.optInt("coach_id") != call.user.getInt("id")) {
            return StubServer.fail("This student is not one of yours.");
        }
        JSONObject entry = s.find("hours", "id", call.getInt("id"));
        int approved = call.getInt("approved");
        if (entry == null || entry.getInt("app_user_id") != student.getInt("id")) {
            return StubServer.fail("This hours entry was not found.");
        }
        if (approved != 1 && approved != -1) {
            return StubServer.fail("Unknown approval.");
        }
        entry.put("approved", approved);
        return new JSONObject().put("success", true)
                .put("appUserHour", entries(s, student.getInt("id"), entry.getInt("program_year_id")));
    }

    static JSONObject signature(StubServer s, int user, int year) throws JSONException {
        JSONArray signatures = s.list("signatures");
        for (int i = 0; i < signatures.length(); i++) {
            JSONObject signature = signatures.getJSONObject(i);
            if (signature.getInt("app_user_id") == user && signature.getInt("program_year_id") == year) {
                return signature;
            }
        }
        return null;
    }

    /** Null when start_time and end_time are epoch seconds with the end after the start. */
    static String checkTimes(StubServer.Call call) {
        try {
            long start = Long.parseLong(call.get("start_time"));
            long end = Long.parseLong(call.get("end_time"));
            return end > start ? null : "The end time should be later than the start time.";
        } catch (NumberFormatException e) {
            return "Please give a start and an end time.";
        }
    }

    static void setTimes(JSONObject entry, StubServer.Call call) throws JSONException {
        entry.put("start_time_date", format(Long.parseLong(call.get("start_time"))));
        entry.put("end_time_date", format(Long.parseLong(call.get("end_time"))));
    }

    /** An entry's length in hours, read from its stored times (whose hour of the day is HH). */
    static double length(JSONObject entry) throws JSONException {
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.US);
        try {
            return (format.parse(entry.getString("end_time_date")).getTime() - format.parse(entry.getString("start_time_date")).getTime()) / 3600000.0;
        } catch (ParseException e) {
            return 0;
        }
    }

    static String format(long seconds) {
        return new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.US).format(new Date(seconds * 1000));
    }
}
