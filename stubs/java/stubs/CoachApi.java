package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Part of the server stand-in: The coach's inbox, chats, attendance, student dashboards, documents, support and announcements.
 *
 * A coach's students are the students of the coach's program whose coach_id names the coach; the
 * coach's parents are the parents with such a student among their children. The chats with students
 * are the "messages" that the students' own chat reads, the group chats the parents' "group_messages"
 * and attendance the "sessions" that the parent dashboard counts (with the partial value kept
 * beside "present"); a student's dashboards and checklist are those the student's own home reads
 * (HomeApi), so the coach sees the numbers the student sees. In the chats that the app shows with
 * MessageListAdapter (students, groups, support) type 1 marks the coach's own messages; in the chat
 * with a parent, shown with MessageAdapter, type 2 does.
 */
public class CoachApi {

    static final String APP_VERSION = "6.3";
    static final String[] ATTENDANCE = {"Absent", "Partial", "Present"};

    public static void register(StubServer s) {
        coach(s, "/api/coach/unread_message_student_list", call -> {
            JSONArray data = new JSONArray();
            JSONArray threads = studentThreads(s, call.user);
            for (int i = 0; i < threads.length(); i++) {
                if (threads.getJSONObject(i).getInt("unread_message_count") > 0) {
                    data.put(threads.getJSONObject(i));
                }
            }
            return versioned(data);
        });
        coach(s, "/api/coach/message/threads", call -> versioned(studentThreads(s, call.user)));
        coach(s, "/api/coach/parent_message/threads", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject parent : parents(s, call.user)) {
                data.put(threadSummary(s, PARENTS, call.user, parent).put("parent", appUser(s, parent)));
            }
            return versioned(data);
        });
        coach(s, "/api/coach/groups", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject group : StubServer.each(s.list("groups"))) {
                if (group.optInt("coach_id") == call.user.getInt("id")) {
                    data.put(ToolsApi.groupRow(s, group, call.user));
                }
            }
            return StubServer.ok(data);
        });

        coach(s, "/api/coach/messages", call -> {
            JSONObject student = student(s, call.user, call.get("app_user_id"));
            return student == null ? StubServer.fail("This student is not one of yours.") : StubServer.ok(readThread(s, STUDENTS, call.user, student));
        });
        coach(s, "/api/coach/message/send", call -> {
            if (call.get("message").trim().isEmpty()) {
                return StubServer.fail("Please enter a message.");
            }
            if ("1".equals(call.get("broadcast"))) {
                for (JSONObject student : students(s, call.user)) {
                    addMessage(s, STUDENTS, call.user, student, call.get("message"));
                }
                return StubServer.ok(null);
            }
            JSONObject student = student(s, call.user, call.get("app_user_id"));
            if (student == null) {
                return StubServer.fail("This student is not one of yours.");
            }
            addMessage(s, STUDENTS, call.user, student, call.get("message"));
            return StubServer.ok(readThread(s, STUDENTS, call.user, student));
        });
        coach(s, "/api/coach/parent_messages", call -> {
            JSONObject parent = parent(s, call.user, call.get("parent_id"));
            return parent == null ? StubServer.fail("This parent is not one of yours.") : StubServer.ok(readThread(s, PARENTS, call.user, parent));
        });
        coach(s, "/api/coach/parent_message/send", call -> {
            if (call.get("message").trim().isEmpty()) {
                return StubServer.fail("Please enter a message.");
            }
            boolean byParentId = call.params.containsKey("parent_id");
            JSONObject parent = parent(s, call.user, byParentId ? call.get("parent_id") : call.get("app_user_id"));
            if (parent == null) {
                return StubServer.fail("This parent is not one of yours.");
            }
            addMessage(s, PARENTS, call.user, parent, call.get("message"));
            return StubServer.ok(byParentId ? null : readThread(s, PARENTS, call.user, parent));
        });
        coach(s, "/api/coach/group_messages", call -> {
            JSONObject group = group(s, call.user, call.getInt("group_id"));
            return group == null ? StubServer.fail("No such group.") : StubServer.ok(ToolsApi.groupThread(s, group, call.user));
        });
        coach(s, "/api/coach/group_message/send", call -> {
            JSONObject group = group(s, call.user, call.getInt("group_id"));
            if (group == null) {
                return StubServer.fail("No such group.");
            }
            return ToolsApi.sendToGroup(s, group, call);
        });

        coach(s, "/api/get_student_list_for_attendance", call -> {
            String date = day(call.get("date"));
            if (date == null) {
                return StubServer.fail("Please pick a valid date.");
            }
            JSONArray data = new JSONArray();
            boolean marked = false;
            for (JSONObject student : students(s, call.user)) {
                JSONObject record = attendance(s, student.getInt("id"), date);
                marked |= record != null;
                int value = record == null ? 0 : value(record);
                data.put(new JSONObject().put("app_user", appUser(s, student))
                        .put("attendance_status", record == null ? "Not marked" : ATTENDANCE[value])
                        .put("attendance_value", value));
            }
            JSONObject reply = StubServer.ok(data);
            return marked ? reply : reply.put("message", "No attendance has been marked for " + date + " yet.");
        });
        coach(s, "/api/mark_attendance", call -> {
            JSONObject student = student(s, call.user, call.get("app_user_id"));
            String date = day(call.get("date"));
            int value = call.getInt("attendance_value");
            if (student == null) {
                return StubServer.fail("This student is not one of yours.");
            }
            if (date == null || !call.get("attendance_value").matches("[012]")) {
                return StubServer.fail("Please pick a valid date and value.");
            }
            JSONObject record = attendance(s, student.getInt("id"), date);
            if (record == null) {
                record = new JSONObject().put("id", s.nextId("sessions")).put("user_id", student.getInt("id")).put("date", date);
                s.list("sessions").put(record);
            }
            record.put("present", value == 2).put("attendance_value", value);
            return StubServer.ok(null).put("attendance_value", value);
        });

        coach(s, "/api/coach/app_user/dashboard", call -> {
            JSONObject student = student(s, call.user, call.get("app_user_id"));
            if (student == null) {
                return StubServer.fail("This student is not one of yours.");
            }
            JSONObject reply = HomeApi.savingsDashboard(s, student);
            if (reply.getBoolean("success")) {
                JSONObject program = AccountApi.program(s, student);
                reply.getJSONObject("data")
                        .put("appUserGoal", HomeApi.first(s, "savings_goals", student) != null)
                        .put("appUserProgram", new JSONObject()
                                .put("budget_on", program.optBoolean("budget_on"))
                                .put("hours_tracking_on", program.optBoolean("hours_tracking_on"))
                                .put("calculate_savings_on", program.optBoolean("calculate_savings_on")));
            }
            return reply;
        });
        coach(s, "/api/coach/training_dashboard", call -> {
            JSONObject student = student(s, call.user, call.get("app_user_id"));
            return student == null ? StubServer.fail("This student is not one of yours.") : HomeApi.trainingDashboard(s, student);
        });
        coach(s, "/api/coach/oyc_dashboard", call -> {
            JSONObject student = student(s, call.user, call.get("app_user_id"));
            return student == null ? StubServer.fail("This student is not one of yours.") : HomeApi.oycDashboard(s, student);
        });
        coach(s, "/api/checklistitems_for_coach", call -> {
            JSONObject student = student(s, call.user, call.get("app_user_id"));
            return student == null ? StubServer.fail("This student is not one of yours.") : StubServer.ok(HomeApi.checklist(s, student));
        });

        coach(s, "/api/settings/coach/documents", call -> {
            JSONArray data = new JSONArray();
            JSONArray documents = s.list("coach_documents");
            for (int i = 0; i < documents.length(); i++) {
                JSONObject document = documents.getJSONObject(i);
                if (document.getInt("program_year_id") == call.user.optInt("program_year_id")) {
                    data.put(new JSONObject().put("id", document.getInt("id")).put("user_id", call.user.getInt("id"))
                            .put("program_year_id", document.getInt("program_year_id")).put("name", document.getString("name"))
                            .put("url", s.fileUrl(document.getString("file"))).put("link", document.optString("link")));
                }
            }
            return StubServer.ok(data);
        });
        coach(s, "/api/coach/support_messages", call -> StubServer.ok(supportThread(s, call.user)));
        coach(s, "/api/coach/support_message/send", call -> {
            if (call.get("message").trim().isEmpty()) {
                return StubServer.fail("Please enter a message.");
            }
            s.list("coach_support_messages").put(new JSONObject().put("id", s.nextId("coach_support_messages"))
                    .put("user_id", call.user.getInt("id")).put("from_support", false)
                    .put("message", call.get("message")).put("date", now()));
            return StubServer.ok(supportThread(s, call.user));
        });
        coach(s, "/api/coach/get_mass_announcements", call -> {
            JSONArray data = new JSONArray();
            JSONArray announcements = s.list("announcements");
            for (int i = 0; i < announcements.length(); i++) {
                JSONObject announcement = announcements.getJSONObject(i);
                if (announcement.getInt("role") == 2 && announcement.getInt("program_year_id") == call.user.optInt("program_year_id")) {
                    data.put(new JSONObject().put("announcement_text", announcement.getString("announcement_text")));
                }
            }
            return StubServer.ok(data);
        });
    }

    /** An endpoint for coaches only. */
    static void coach(StubServer s, String path, StubServer.Endpoint endpoint) {
        s.secured(path, call -> call.user.getInt("role") != 2 ? StubServer.fail("This is for coaches only.") : endpoint.handle(call));
    }

    static JSONObject versioned(JSONArray data) throws JSONException {
        return StubServer.ok(data).put("android_app_version", APP_VERSION);
    }

    static java.util.List<JSONObject> students(StubServer s, JSONObject coach) throws JSONException {
        java.util.List<JSONObject> result = new java.util.ArrayList<>();
        JSONArray users = s.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getInt("role") == 1 && user.optInt("coach_id") == coach.getInt("id")
                    && user.optInt("program_year_id") == coach.optInt("program_year_id")) {
                result.add(user);
            }
        }
        return result;
    }

    static java.util.List<JSONObject> parents(StubServer s, JSONObject coach) throws JSONException {
        java.util.List<JSONObject> result = new java.util.ArrayList<>();
        JSONArray users = s.list("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            JSONArray children = user.optJSONArray("children");
            for (int j = 0; user.getInt("role") == 3 && children != null && j < children.length(); j++) {
                if (student(s, coach, String.valueOf(children.getInt(j))) != null) {
                    result.add(user);
                    break;
                }
            }
        }
        return result;
    }

    static JSONObject student(StubServer s, JSONObject coach, String id) throws JSONException {
        for (JSONObject student : students(s, coach)) {
            if (String.valueOf(student.getInt("id")).equals(id.trim())) {
                return student;
            }
        }
        return null;
    }

    static JSONObject parent(StubServer s, JSONObject coach, String id) throws JSONException {
        for (JSONObject parent : parents(s, coach)) {
            if (String.valueOf(parent.getInt("id")).equals(id.trim())) {
                return parent;
            }
        }
        return null;
    }

    static JSONObject group(StubServer s, JSONObject coach, int id) throws JSONException {
        JSONObject group = s.find("groups", "id", id);
        return group != null && group.optInt("coach_id") == coach.getInt("id") ? group : null;
    }

    static JSONObject appUser(StubServer s, JSONObject user) throws JSONException {
        return new JSONObject().put("app_user_id", String.valueOf(user.getInt("id")))
                .put("first_name", user.getString("first_name")).put("last_name", user.getString("last_name"))
                .put("image", s.fileUrl(user.optString("image")));
    }

    static JSONArray studentThreads(StubServer s, JSONObject coach) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject student : students(s, coach)) {
            data.put(threadSummary(s, STUDENTS, coach, student).put("app_user", appUser(s, student)));
        }
        return data;
    }

    /** Where the coach's chats with students and with parents are kept, and under which field names. */
    static final Chat STUDENTS = new Chat("messages", "app_user_id", "app_user", 1);
    static final Chat PARENTS = new Chat("coach_parent_messages", "parent_id", "parent", 2);

    static class Chat {
        final String list, userField, userSender;
        final int coachType;

        Chat(String list, String userField, String userSender, int coachType) {
            this.list = list;
            this.userField = userField;
            this.userSender = userSender;
            this.coachType = coachType;
        }

        boolean between(JSONObject message, JSONObject coach, JSONObject user) throws JSONException {
            return message.getInt("coach_id") == coach.getInt("id") && message.getInt(userField) == user.getInt("id");
        }
    }

    /** The last message of a coach's chat with a user and how many of the user's are unread. */
    static JSONObject threadSummary(StubServer s, Chat chat, JSONObject coach, JSONObject user) throws JSONException {
        String last = "";
        int unread = 0;
        JSONArray messages = s.list(chat.list);
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (chat.between(message, coach, user)) {
                last = message.getString("message");
                unread += chat.userSender.equals(message.getString("sender")) && !message.optBoolean("read") ? 1 : 0;
            }
        }
        return new JSONObject().put("message", last).put("unread_message_count", unread);
    }

    static void addMessage(StubServer s, Chat chat, JSONObject coach, JSONObject user, String text) throws JSONException {
        s.list(chat.list).put(new JSONObject().put("id", s.nextId(chat.list))
                .put(chat.userField, user.getInt("id")).put("coach_id", coach.getInt("id"))
                .put("sender", "coach").put("message", text).put("time", now()).put("read", false));
    }

    /** The coach's chat with a user, oldest first; the user's messages count as read from now on. */
    static JSONArray readThread(StubServer s, Chat chat, JSONObject coach, JSONObject user) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray messages = s.list(chat.list);
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (chat.between(message, coach, user)) {
                boolean byCoach = "coach".equals(message.getString("sender"));
                if (!byCoach) {
                    message.put("read", true);
                }
                data.put(item(message.getString("time"), message.getString("message"), byCoach ? chat.coachType : 3 - chat.coachType));
            }
        }
        return data;
    }

    static JSONArray supportThread(StubServer s, JSONObject user) throws JSONException {
        JSONArray data = new JSONArray();
        JSONArray messages = s.list("coach_support_messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (message.getInt("user_id") == user.getInt("id")) {
                data.put(item(message.getString("date"), message.getString("message"), message.getBoolean("from_support") ? 2 : 1));
            }
        }
        return data;
    }

    static JSONObject item(String time, String message, int type) throws JSONException {
        return new JSONObject().put("time", time).put("message", message).put("type", type);
    }

    /** A session's attendance: 0 absent, 1 partial, 2 present; sessions kept without a value count by "present". */
    static int value(JSONObject session) throws JSONException {
        return session.has("attendance_value") ? session.getInt("attendance_value") : session.getBoolean("present") ? 2 : 0;
    }

    /** The days the user was present and the days with attendance marked. */
    static int[] days(StubServer s, int userId) throws JSONException {
        int[] days = new int[2];
        for (JSONObject session : StubServer.each(s.list("sessions"))) {
            if (session.getInt("user_id") == userId) {
                days[0] += value(session) == 2 ? 1 : 0;
                days[1]++;
            }
        }
        return days;
    }

    static JSONObject attendance(StubServer s, int userId, String date) throws JSONException {
        JSONArray records = s.list("sessions");
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (record.getInt("user_id") == userId && record.getString("date").equals(date)) {
                return record;
            }
        }
        return null;
    }

    /** The date as yyyy-MM-dd, or null when it is not a date. */
    static String day(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
        format.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(format.parse(text.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    static String now() {
        return new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(new Date());
    }
}
