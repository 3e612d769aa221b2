/*
 * Registers handlers for the student's home screens on a StubServer, all of which read and edit
 * the server's shared JSON lists for the calling user. The dashboards derive their figures from
 * savings, the goal, approved hours, reported wages and clock records. The dashboard, checklist
 * and goal reads also carry EnrollmentApi's unread message count. Clock in adds a record with
 * end_time 0, and clock out closes that open record, so only one can be open at a time. The
 * checklist, goal and event-registration handlers check their input before they change any data.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Part of the server stand-in: The student's home: dashboards, clock in and out, events, checklist, goal, messages, bank partners, core standards and affirmations.
 * The messages and the bank partners are served by EnrollmentApi.
 */
public class HomeApi {

    public static void register(StubServer s) {
        s.secured("/api/dashboard", call -> EnrollmentApi.withUnread(s, call.user, savingsDashboard(s, call.user)));
        s.secured("/api/training_dashboard", call -> EnrollmentApi.withUnread(s, call.user, trainingDashboard(s, call.user)));
        s.secured("/api/clockin", call -> clockIn(s, call));
        s.secured("/api/clockout", call -> clockOut(s, call));
        s.secured("/api/oyc_dashboard", call -> EnrollmentApi.withUnread(s, call.user, oycDashboard(s, call.user)));
        s.secured("/api/upcoming_events", call -> StubServer.ok(events(s, call.user)));
        s.secured("/api/upcoming_events_registrations/add", call -> register(s, call));
        s.secured("/api/checklistitems", call -> EnrollmentApi.withUnread(s, call.user, StubServer.ok(checklist(s, call.user))));
        s.secured("/api/checklistitems/update", call -> updateChecklist(s, call));
        s.secured("/api/checklistitems/add", call -> addChecklistItem(s, call));
        s.secured("/api/checklistitems/name_update", call -> renameChecklistItem(s, call));
        s.secured("/api/checklistitems/delete", call -> deleteChecklistItem(s, call));
        s.secured("/api/goal", call -> EnrollmentApi.withUnread(s, call.user, goal(s, call.user)));
        s.secured("/api/goal/update", call -> updateGoal(s, call));
        s.secured("/api/core_standards", call -> StubServer.ok(ofProgram(s, "core_standards", call.user, "cs_text")));
        s.secured("/api/affirmations", call -> StubServer.ok(ofProgram(s, "affirmations", call.user, "text")));
    }

    static JSONObject first(StubServer s, String listName, JSONObject user) throws JSONException {
        List<JSONObject> items = s.mine(listName, user);
        return items.isEmpty() ? null : items.get(0);
    }

    /** Whole numbers without decimals, others with two. */
    static String amount(double value) {
        return value == (long) value ? String.valueOf((long) value) : new DecimalFormat("0.00").format(value);
    }

    static double sum(List<JSONObject> items, String field) throws JSONException {
        double total = 0;
        for (JSONObject item : items) {
            total += item.getDouble(field);
        }
        return total;
    }

    /** The length in hours of the user's entries of their program year that the coach approved. */
    static double approvedHours(StubServer s, JSONObject user) throws JSONException {
        double total = 0;
        for (JSONObject entry : StubServer.each(HoursApi.entries(s, user.getInt("id"), user.optInt("program_year_id")))) {
            total += entry.getInt("approved") == 1 ? HoursApi.length(entry) : 0;
        }
        return total;
    }

    static double wagesReported(StubServer s, JSONObject user) throws JSONException {
        return sum(s.mine("wages_earned", user), "value");
    }

    static double percent(double part, double whole) {
        return whole <= 0 ? 0 : Math.min(100, Math.round(part * 10000 / whole) / 100.0);
    }

    /** Hours as the app shows them, e.g. 12.5 gives "12 hrs 30 mins". */
    static String hours(double hours) {
        long minutes = Math.round(hours * 60);
        return minutes / 60 + " hrs " + minutes % 60 + " mins";
    }

    static String appVersion(StubServer s) {
        return s.db.optString("android_app_version", "6.3");
    }

    static JSONObject savingsDashboard(StubServer s, JSONObject user) throws JSONException {
        JSONObject board = first(s, "savings_dashboards", user);
        if (board == null) {
            return StubServer.fail("No dashboard was found for this account.");
        }
        JSONObject goal = first(s, "savings_goals", user);
        double goalSavings = goal == null ? 0 : goal.getDouble("monthly_savings") * goal.getInt("number_of_months");
        double totalSavings = sum(s.mine("savings", user), "savings");
        double totalHours = approvedHours(s, user);
        return StubServer.ok(new JSONObject()
                .put("android_app_version", appVersion(s))
                .put("total_savings", totalSavings)
                .put("saving_percentage", percent(totalSavings, goalSavings))
                .put("goal_savings", goalSavings)
                .put("total_hours_formatted", hours(totalHours))
                .put("hours_percentage", percent(totalHours, board.getDouble("goal_hours")))
                .put("goal_hours", board.getDouble("goal_hours"))
                .put("budget_met", board.getBoolean("budget_met"))
                .put("wages_earned", wagesReported(s, user)));
    }

    static JSONObject openClockRecord(StubServer s, JSONObject user) throws JSONException {
        for (JSONObject record : s.mine("clock_records", user)) {
            if (record.optLong("end_time") == 0) {
                return record;
            }
        }
        return null;
    }

    static JSONObject trainingDashboard(StubServer s, JSONObject user) throws JSONException {
        JSONObject board = first(s, "training_dashboards", user);
        if (board == null) {
            return StubServer.fail("No training dashboard was found for this account.");
        }
        int completed = board.getInt("trainings_completed");
        int total = board.getInt("total_no_of_trainings");
        JSONObject open = openClockRecord(s, user);
        double clocked = 0;
        for (JSONObject record : s.mine("clock_records", user)) {
            clocked += record != open ? (record.getLong("end_time") - record.getLong("start_time")) / 3600.0 : 0;
        }
        JSONObject clock = new JSONObject().put("clockinout_flag", open == null ? 0 : 1);
        if (open != null) {
            clock.put("id", open.getInt("id"));
        }
        JSONObject reply = StubServer.ok(null)
                .put("training_panel", new JSONObject()
                        .put("percentage", amount(percent(completed, total)) + "%")
                        .put("trainings_completed", completed)
                        .put("total_no_of_trainings", total))
                .put("total_hours_worked", clocked)
                .put("total_wages_earned", wagesReported(s, user))
                .put("clock_inout_panel", clock)
                .put("on_track", board.getBoolean("on_track"))
                .put("on_track_text", board.getString("on_track_text"))
                .put("todays_schedule_panel", board.getJSONArray("todays_schedule"));
        if (board.has("next_training")) {
            reply.put("next_training_panel", new JSONObject().put("course_title", board.getString("next_training")));
        }
        return reply;
    }

    static JSONObject clockIn(StubServer s, StubServer.Call call) throws JSONException {
        long start = call.getInt("start_time");
        if (start <= 0) {
            return StubServer.fail("The clock-in time is missing.");
        }
        if (openClockRecord(s, call.user) != null) {
            return StubServer.fail("You are already clocked in.");
        }
        JSONObject record = new JSONObject().put("id", s.nextId("clock_records")).put("user_id", call.user.getInt("id"))
                .put("start_time", start).put("end_time", 0);
        s.list("clock_records").put(record);
        return StubServer.ok(new JSONArray().put(new JSONObject().put("id", record.getInt("id"))))
                .put("message", "You are clocked in.");
    }

    static JSONObject clockOut(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject open = openClockRecord(s, call.user);
        if (open == null || open.getInt("id") != call.getInt("id")) {
            return StubServer.fail("You are not clocked in.");
        }
        long end = call.getInt("end_time");
        if (end < open.getLong("start_time")) {
            return StubServer.fail("The clock-out time is before the clock-in time.");
        }
        open.put("end_time", end);
        return StubServer.ok(null).put("message", "You are clocked out.");
    }

    static JSONObject oycDashboard(StubServer s, JSONObject user) throws JSONException {
        JSONObject board = first(s, "oyc_dashboards", user);
        if (board == null) {
            return StubServer.fail("No dashboard was found for this account.");
        }
        JSONArray motivation = new JSONArray();
        JSONArray assigned = s.list("assigned_motivational_images");
        for (int i = 0; i < assigned.length(); i++) {
            JSONObject assignment = assigned.getJSONObject(i);
            JSONObject image = s.find("motivational_images", "id", assignment.optInt("motivational_image_id"));
            if (assignment.optInt("app_user_id") == user.getInt("id") && image != null) {
                motivation.put(new JSONObject().put("id", image.getInt("id")).put("name", image.getString("name"))
                        .put("description", image.getString("description")).put("image", s.fileUrl(image.getString("image"))));
            }
        }
        int[] attendance = CoachApi.days(s, user.getInt("id"));
        int present = attendance[0];
        int days = attendance[1];
        double volunteerHours = approvedHours(s, user);
        return StubServer.ok(new JSONObject()
                .put("attendance_percentage", percent(present, days))
                .put("no_of_days_present", present)
                .put("tot_no_of_days", days)
                .put("volunteer_hours_formatted", hours(volunteerHours))
                .put("volunter_hours_percentage", percent(volunteerHours, board.getDouble("goal_hours")))
                .put("goal_hours", board.getDouble("goal_hours"))
                .put("motivation", motivation));
    }

    static boolean registered(StubServer s, JSONObject user, int eventId) throws JSONException {
        for (JSONObject registration : s.mine("event_registrations", user)) {
            if (registration.getInt("upcoming_event_id") == eventId) {
                return true;
            }
        }
        return false;
    }

    /** The events of the user's program, dated from their start time (UTC). */
    static JSONArray events(StubServer s, JSONObject user) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray events = s.list("upcoming_events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            if (event.getInt("program_year_id") != user.getInt("program_year_id")) {
                continue;
            }
            Date start = new Date(event.getLong("event_start_timestamp") * 1000);
            result.put(new JSONObject()
                    .put("id", event.getInt("id"))
                    .put("program_year_id", event.getInt("program_year_id"))
                    .put("name", event.getString("name"))
                    .put("description", event.getString("description"))
                    .put("location", event.getString("location"))
                    .put("link", event.getString("link"))
                    .put("event_start_timestamp", event.getLong("event_start_timestamp"))
                    .put("event_day", format("EEEE", start))
                    .put("event_date", format("MMM d, yyyy", start))
                    .put("event_time", format("h:mm a", start))
                    .put("is_registered", registered(s, user, event.getInt("id"))));
        }
        return result;
    }

    static String format(String pattern, Date date) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    static JSONObject register(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject event = s.find("upcoming_events", "id", call.getInt("upcoming_event_id"));
        if (event == null || event.getInt("program_year_id") != call.user.getInt("program_year_id")) {
            return StubServer.fail("This event was not found.");
        }
        if (registered(s, call.user, event.getInt("id"))) {
            return StubServer.fail("You are already registered for " + event.getString("name") + ".");
        }
        if (event.getLong("event_start_timestamp") * 1000 < System.currentTimeMillis()) {
            return StubServer.fail(event.getString("name") + " has already started.");
        }
        s.list("event_registrations").put(new JSONObject().put("user_id", call.user.getInt("id"))
                .put("upcoming_event_id", event.getInt("id")));
        return StubServer.ok(null).put("message", "You are registered for " + event.getString("name") + ".");
    }

    static JSONArray checklist(StubServer s, JSONObject user) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject item : s.mine("checklist_items", user)) {
            result.put(new JSONObject().put("checklist_item_id", item.getInt("id")).put("name", item.getString("name"))
                    .put("completed", item.getBoolean("completed")).put("link", item.getString("link")));
        }
        return result;
    }

    static JSONObject checklistItem(StubServer s, JSONObject user, int id) throws JSONException {
        JSONObject item = s.find("checklist_items", "id", id);
        return item == null || item.getInt("user_id") != user.getInt("id") ? null : item;
    }

    /** Saves the ticks given as "id:1,id:0"; once every item is done, the reply carries the award image. */
    static JSONObject updateChecklist(StubServer s, StubServer.Call call) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        List<Boolean> ticks = new ArrayList<>();
        for (String pair : call.get("items").split(",")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] parts = pair.split(":");
            JSONObject item = parts.length == 2 ? checklistItem(s, call.user, toInt(parts[0])) : null;
            if (item == null || !(parts[1].equals("0") || parts[1].equals("1"))) {
                return StubServer.fail("The checklist could not be read.");
            }
            items.add(item);
            ticks.add(parts[1].equals("1"));
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).put("completed", ticks.get(i));
        }
        JSONArray data = checklist(s, call.user);
        boolean done = data.length() > 0;
        for (int i = 0; i < data.length(); i++) {
            done &= data.getJSONObject(i).getBoolean("completed");
        }
        JSONObject reply = StubServer.ok(data);
        if (done) {
            return reply.put("image", s.fileUrl(s.db.getString("checklist_award_image")))
                    .put("message", "Well done: your checklist is complete!");
        }
        return reply.put("message", "Your checklist was saved.");
    }

    static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONObject addChecklistItem(StubServer s, StubServer.Call call) throws JSONException {
        String name = call.get("name").trim();
        if (name.isEmpty()) {
            return StubServer.fail("Please enter a name for the item.");
        }
        s.list("checklist_items").put(new JSONObject().put("id", s.nextId("checklist_items")).put("user_id", call.user.getInt("id"))
                .put("name", name).put("completed", false).put("link", ""));
        return StubServer.ok(checklist(s, call.user)).put("message", "The item was added.");
    }

    static JSONObject renameChecklistItem(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject item = checklistItem(s, call.user, call.getInt("id"));
        String name = call.get("name").trim();
        if (item == null) {
            return StubServer.fail("This item was not found.");
        }
        if (name.isEmpty()) {
            return StubServer.fail("Please enter a name for the item.");
        }
        item.put("name", name);
        return StubServer.ok(checklist(s, call.user)).put("message", "The item was renamed.");
    }

    static JSONObject deleteChecklistItem(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject item = checklistItem(s, call.user, call.getInt("id"));
        if (item == null || !call.get("action").equals("delete")) {
            return StubServer.fail("This item was not found.");
        }
        JSONArray all = s.list("checklist_items");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i) == item) {
                all.remove(i);
                break;
            }
        }
        return StubServer.ok(checklist(s, call.user)).put("message", "The item was deleted.");
    }

    static JSONObject goalData(JSONObject goal) throws JSONException {
        return new JSONObject()
                .put("monthly_savings", goal.getDouble("monthly_savings"))
                .put("number_of_months", goal.getInt("number_of_months"))
                .put("purpose", goal.getString("purpose"))
                .put("total_goal", goal.getDouble("monthly_savings") * goal.getInt("number_of_months"))
                .put("savings_partner_email", goal.getString("savings_partner_email"));
    }

    static JSONObject goal(StubServer s, JSONObject user) throws JSONException {
        JSONObject goal = first(s, "savings_goals", user);
        return goal == null ? StubServer.fail("You have not set a goal yet.") : StubServer.ok(goalData(goal));
    }

    /** Saves the goal; the amount is at most 10000 a week, for 1 to 8 weeks, with a reason. */
    static JSONObject updateGoal(StubServer s, StubServer.Call call) throws JSONException {
        double amount;
        try {
            amount = Double.parseDouble(call.get("monthly_savings"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        int weeks = call.getInt("number_of_months");
        String purpose = call.get("purpose").trim();
        String partner = call.get("savings_partner_email").trim();
        if (amount <= 0 || amount > 10000) {
            return StubServer.fail("The amount must be more than 0 and at most 10000.");
        }
        if (weeks < 1 || weeks > 8) {
            return StubServer.fail("The goal runs for 1 to 8 weeks.");
        }
        if (purpose.isEmpty()) {
            return StubServer.fail("Please enter what you are saving for.");
        }
        if (!partner.isEmpty() && !partner.contains("@")) {
            return StubServer.fail("Please enter a valid email for your savings partner.");
        }
        JSONObject goal = first(s, "savings_goals", call.user);
        if (goal == null) {
            goal = new JSONObject().put("user_id", call.user.getInt("id"));
            s.list("savings_goals").put(goal);
        }
        goal.put("monthly_savings", amount).put("number_of_months", weeks).put("purpose", purpose)
                .put("savings_partner_email", partner);
        return StubServer.ok(goalData(goal)).put("message", "Your goal was saved.");
    }

    /** The entries of a program list with their text field and image URL. */
    static JSONArray ofProgram(StubServer s, String listName, JSONObject user, String textField) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray all = s.list(listName);
        for (int i = 0; i < all.length(); i++) {
            JSONObject entry = all.getJSONObject(i);
            if (entry.getInt("program_year_id") == user.getInt("program_year_id")) {
                result.put(new JSONObject().put(textField, entry.getString(textField)).put("image", s.fileUrl(entry.getString("image"))));
            }
        }
        return result;
    }
}
