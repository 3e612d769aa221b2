package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the server stand-in: The parent's dashboard, group messages and announcements.
 */
public class ParentApi {

    static final int PARENT = 3;

    public static void register(StubServer s) {
        s.secured("/api/parent/dashboard", call -> {
            if (call.user.getInt("role") != PARENT) {
                return StubServer.fail("Only parents have this dashboard.");
            }
            int meetings = 0;
            int attended = 0;
            for (JSONObject meeting : StubServer.each(s.list("parent_meetings"))) {
                if (meeting.getInt("parent_id") == call.user.getInt("id")) {
                    meetings++;
                    attended += meeting.getBoolean("attended") ? 1 : 0;
                }
            }
            JSONArray children = new JSONArray();
            JSONArray ids = call.user.optJSONArray("children");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                JSONObject child = s.find("users", "id", ids.getInt(i));
                int[] attendance = CoachApi.days(s, child.getInt("id"));
                int present = attendance[0];
                int days = attendance[1];
                children.put(new JSONObject()
                        .put("name", child.getString("first_name") + " " + child.getString("last_name"))
                        .put("no_of_days_present", present)
                        .put("tot_no_of_days", days)
                        .put("attendance_percentage", days == 0 ? 0.0 : present * 100.0 / days));
            }
            return StubServer.ok(new JSONObject()
                    .put("training_percentage", meetings == 0 ? 0.0 : attended * 100.0 / meetings)
                    .put("training_completed", attended)
                    .put("goal_trainings", meetings)
                    .put("app_user", children));
        });
        s.secured("/api/parent/groups", call -> {
            JSONArray result = new JSONArray();
            for (JSONObject group : StubServer.each(s.list("groups"))) {
                if (group.getInt("coach_id") == call.getInt("coach_id") && isMember(group, call.user)) {
                    result.put(ToolsApi.groupRow(s, group, call.user));
                }
            }
            return StubServer.ok(result);
        });
        s.secured("/api/parent/group_messages", call -> {
            JSONObject group = s.find("groups", "id", call.getInt("group_id"));
            if (group == null || !isMember(group, call.user)) {
                return StubServer.fail("You are not a member of this group.");
            }
            return StubServer.ok(ToolsApi.groupThread(s, group, call.user));
        });
        s.secured("/api/parent/group_message/send", call -> {
            JSONObject group = s.find("groups", "id", call.getInt("group_id"));
            if (group == null || !isMember(group, call.user)) {
                return StubServer.fail("You are not a member of this group.");
            }
            return ToolsApi.sendToGroup(s, group, call);
        });
        s.secured("/api/parent/get_mass_announcements", call -> {
            JSONArray result = new JSONArray();
            for (JSONObject announcement : StubServer.each(s.list("announcements"))) {
                if (announcement.getInt("role") == PARENT
                        && announcement.getInt("program_year_id") == call.user.getInt("program_year_id")) {
                    result.put(new JSONObject().put("announcement_text", announcement.getString("announcement_text")));
                }
            }
            return StubServer.ok(result);
        });
    }

    static boolean isMember(JSONObject group, JSONObject user) throws JSONException {
        return ToolsApi.contains(group.getJSONArray("members"), user.getInt("id"));
    }
}
