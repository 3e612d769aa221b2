/*
 * Adds the student tool endpoints to the server, each reading or changing its shared in-memory
 * lists, mostly filtered by the caller's id or program_year_id. Reading a group thread records,
 * per reader, the highest message id shown. The group list later counts unread messages from
 * others above that id.
 */
package stubs;

import static stubs.StubServer.each;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Part of the server stand-in: The student's drawer tools: bank, budget, savings, wages, schools, tutorials, surveys, documents, support chat, groups and announcements.
 */
public class ToolsApi {

    static final int STUDENT = 1;

    public static void register(StubServer s) {
        s.secured("/api/settings/banks", call -> StubServer.ok(s.list("banks")));
        s.secured("/api/user_bank", call -> {
            JSONObject saved = s.find("user_banks", "user_id", call.user.getInt("id"));
            return StubServer.ok(saved == null ? new JSONObject() : new JSONObject()
                    .put("bank_id", saved.getInt("bank_id"))
                    .put("other", saved.getString("other"))
                    .put("existing_account", saved.getBoolean("existing_account")));
        });
        s.secured("/api/user_bank/update", call -> {
            int bankId = call.getInt("bank_id");
            if (bankId == 0 && call.get("other").trim().isEmpty()) {
                return StubServer.fail("Please enter the name of your bank.");
            }
            if (bankId != 0 && s.find("banks", "id", bankId) == null) {
                return StubServer.fail("Please select a bank from the list.");
            }
            JSONObject saved = s.find("user_banks", "user_id", call.user.getInt("id"));
            if (saved == null) {
                saved = new JSONObject().put("user_id", call.user.getInt("id"));
                s.list("user_banks").put(saved);
            }
            saved.put("bank_id", bankId)
                    .put("other", bankId == 0 ? call.get("other").trim() : "")
                    .put("existing_account", "1".equals(call.get("existing_bank_account")));
            return StubServer.ok(null);
        });

        s.secured("/api/settings/userbudget", call -> StubServer.ok(budget(s, call.user)));
        s.secured("/api/settings/userbudget/update", call -> {
            JSONArray rows;
            try {
                rows = new JSONObject(call.get("json")).getJSONArray("data");
                for (int i = 0; i < rows.length(); i++) {
                    rows.getJSONObject(i).getInt("item_id");
                    rows.getJSONObject(i).getDouble("value");
                }
            } catch (JSONException e) {
                return StubServer.fail("The budget could not be read.");
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject entry = budgetEntry(s, call.user, row.getInt("item_id"));
                if (entry != null) {
                    entry.put("value", row.getDouble("value"));
                }
            }
            return StubServer.ok(budget(s, call.user));
        });

        s.secured("/api/savings", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject saving : s.mine("savings", call.user)) {
                data.put(new JSONObject()
                        .put("start_date", saving.getString("start_date"))
                        .put("end_date", saving.getString("end_date"))
                        .put("income", saving.getDouble("income"))
                        .put("hours", saving.getDouble("hours"))
                        .put("budget", saving.getDouble("budget"))
                        .put("savings", saving.getDouble("savings")));
            }
            return StubServer.ok(data);
        });
        s.secured("/api/savings_for_inactive", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject saving : s.mine("savings", call.user)) {
                data.put(new JSONObject()
                        .put("id", saving.getInt("id"))
                        .put("start_date", saving.getString("start_date"))
                        .put("savings", saving.getDouble("savings")));
            }
            return StubServer.ok(data);
        });

        s.secured("/api/wages_earned/add", call -> {
            double value;
            try {
                value = Double.parseDouble(call.get("value").trim());
            } catch (NumberFormatException e) {
                return StubServer.fail("Please enter the wages as a number.");
            }
            s.list("wages_earned").put(new JSONObject()
                    .put("id", s.nextId("wages_earned"))
                    .put("user_id", call.user.getInt("id"))
                    .put("program_year_id", call.getInt("program_year_id"))
                    .put("value", value)
                    .put("date", now()));
            return new JSONObject().put("success", true).put("message", "Your wages were saved.");
        });

        s.open("/api/settings/schools", call -> StubServer.ok(s.list("schools")));
        s.secured("/api/user_school", call -> {
            JSONObject saved = s.find("user_schools", "user_id", call.user.getInt("id"));
            return StubServer.ok(saved == null ? new JSONObject() : new JSONObject()
                    .put("school_id", saved.getInt("school_id"))
                    .put("other", saved.getString("other")));
        });
        s.secured("/api/user_school/update", call -> {
            int schoolId = call.getInt("school_id");
            if (schoolId == 0 && call.get("other").trim().isEmpty()) {
                return StubServer.fail("Please enter the name of your school.");
            }
            if (schoolId != 0 && s.find("schools", "id", schoolId) == null) {
                return StubServer.fail("Please select a school from the list.");
            }
            JSONObject saved = s.find("user_schools", "user_id", call.user.getInt("id"));
            if (saved == null) {
                saved = new JSONObject().put("user_id", call.user.getInt("id"));
                s.list("user_schools").put(saved);
            }
            saved.put("school_id", schoolId).put("other", schoolId == 0 ? call.get("other").trim() : "");
            return StubServer.ok(null);
        });

        s.secured("/api/settings/tutorials", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject tutorial : ofProgram(s, "tutorials", call.user)) {
                data.put(new JSONObject()
                        .put("tutorial_id", tutorial.getInt("tutorial_id"))
                        .put("tutorial_title", tutorial.getString("tutorial_title"))
                        .put("tutorial_desc", tutorial.getString("tutorial_desc"))
                        .put("tutorial_category_id", tutorial.getInt("tutorial_category_id"))
                        .put("quiz_id", tutorial.getInt("quiz_id"))
                        .put("program_year_id", tutorial.getInt("program_year_id"))
                        .put("date_time", tutorial.getString("date_time"))
                        .put("schedule_time", tutorial.getInt("schedule_time"))
                        .put("completed", contains(tutorial.getJSONArray("completed_by"), call.user.getInt("id"))));
            }
            return StubServer.ok(data);
        });
        s.secured("/api/settings/tutorial/slides", call -> {
            JSONObject tutorial = s.find("tutorials", "tutorial_id", call.getInt("tutorial_id"));
            if (tutorial == null || tutorial.getInt("program_year_id") != call.user.optInt("program_year_id")) {
                return StubServer.fail("No tutorial was found.");
            }
            JSONArray slides = new JSONArray();
            JSONArray seeded = tutorial.getJSONArray("slides");
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject slide = seeded.getJSONObject(i);
                slides.put(new JSONObject()
                        .put("slide_id", slide.getInt("slide_id"))
                        .put("slide_title", slide.getString("slide_title"))
                        .put("slide_desc", slide.getString("slide_desc"))
                        .put("image_path", s.fileUrl(slide.optString("image_path")))
                        .put("video_path", slide.optString("video_path")));
            }
            return StubServer.ok(new JSONObject().put("quiz_id", tutorial.getInt("quiz_id")).put("slides", slides));
        });

        s.secured("/api/settings/survey", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject survey : ofProgram(s, "surveys", call.user)) {
                data.put(new JSONObject()
                        .put("survey_id", survey.getInt("survey_id"))
                        .put("survey_title", survey.getString("survey_title"))
                        .put("is_complete", surveyComplete(s, survey, call.user)));
            }
            return StubServer.ok(data);
        });
        s.secured("/api/settings/survey/questions", call -> {
            JSONObject survey = survey(s, call);
            if (survey == null) {
                return StubServer.fail("This survey was not found.");
            }
            JSONArray data = new JSONArray();
            JSONArray questions = survey.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                data.put(new JSONObject()
                        .put("que_id", question.getInt("que_id"))
                        .put("que_text", question.getString("que_text"))
                        .put("options", question.getString("options")));
            }
            return StubServer.ok(data);
        });
        s.secured("/api/survey/answer_send", call -> {
            JSONObject survey = survey(s, call);
            JSONObject question = null;
            JSONArray questions = survey == null ? new JSONArray() : survey.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                if (questions.getJSONObject(i).getInt("que_id") == call.getInt("que_id")) {
                    question = questions.getJSONObject(i);
                }
            }
            if (question == null) {
                return StubServer.fail("This question was not found.");
            }
            int answerId = call.getInt("answer_id");
            String[] options = question.getString("options").split("#");
            if (answerId < 1 || answerId > options.length || !options[answerId - 1].equals(call.get("answer"))) {
                return StubServer.fail("Please pick one of the answers.");
            }
            JSONObject answer = null;
            for (JSONObject given : s.mine("survey_answers", call.user)) {
                if (given.getInt("que_id") == question.getInt("que_id")) {
                    answer = given;
                }
            }
            if (answer == null) {
                answer = new JSONObject().put("user_id", call.user.getInt("id")).put("survey_id", survey.getInt("survey_id"))
                        .put("que_id", question.getInt("que_id"));
                s.list("survey_answers").put(answer);
            }
            answer.put("answer_id", answerId).put("answer", call.get("answer"));
            return StubServer.ok(null);
        });

        s.secured("/api/settings/pdfs", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject pdf : ofProgram(s, "pdfs", call.user)) {
                data.put(new JSONObject()
                        .put("id", pdf.getInt("id"))
                        .put("user_id", call.user.getInt("id"))
                        .put("program_year_id", pdf.getInt("program_year_id"))
                        .put("name", pdf.getString("name"))
                        .put("url", s.fileUrl(pdf.getString("file")))
                        .put("link", pdf.getString("link")));
            }
            return StubServer.ok(data);
        });

        s.secured("/api/support_messages", call -> StubServer.ok(supportThread(s, call.user)));
        s.secured("/api/support_message/send", call -> {
            if (call.get("message").trim().isEmpty()) {
                return StubServer.fail("Please enter a message.");
            }
            s.list("support_messages").put(new JSONObject()
                    .put("id", s.nextId("support_messages"))
                    .put("user_id", call.user.getInt("id"))
                    .put("from_support", false)
                    .put("message", call.get("message"))
                    .put("date", now()));
            return StubServer.ok(supportThread(s, call.user));
        });

        s.secured("/api/groups", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject group : each(s.list("groups"))) {
                if (contains(group.getJSONArray("members"), call.user.getInt("id"))) {
                    data.put(groupRow(s, group, call.user));
                }
            }
            return StubServer.ok(data);
        });
        s.secured("/api/group_messages", call -> {
            JSONObject group = s.find("groups", "id", call.getInt("group_id"));
            if (group == null || !contains(group.getJSONArray("members"), call.user.getInt("id"))) {
                return StubServer.fail("You are not a member of this group.");
            }
            return StubServer.ok(groupThread(s, group, call.user));
        });
        s.secured("/api/group_message/send", call -> {
            JSONObject group = s.find("groups", "id", call.getInt("group_id"));
            if (group == null || !contains(group.getJSONArray("members"), call.user.getInt("id"))) {
                return StubServer.fail("You are not a member of this group.");
            }
            return sendToGroup(s, group, call);
        });

        s.secured("/api/get_mass_announcements", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject announcement : ofProgram(s, "announcements", call.user)) {
                if (announcement.getInt("role") == STUDENT) {
                    data.put(new JSONObject().put("announcement_text", announcement.getString("announcement_text")));
                }
            }
            return StubServer.ok(data);
        });
    }

    /** The user's budget rows, sorted by category so that each category is one run. */
    static JSONArray budget(StubServer s, JSONObject user) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject category : each(s.list("budget_categories"))) {
            for (JSONObject entry : s.mine("user_budgets", user)) {
                JSONObject item = s.find("budget_items", "item_id", entry.getInt("item_id"));
                if (item != null && item.getInt("category_id") == category.getInt("category_id")) {
                    data.put(new JSONObject()
                            .put("id", entry.getInt("id"))
                            .put("value", entry.getDouble("value"))
                            .put("budget_category_item", new JSONObject()
                                    .put("item_id", item.getInt("item_id"))
                                    .put("item_name", item.getString("item_name"))
                                    .put("budgetCategory", new JSONObject()
                                            .put("category_id", category.getInt("category_id"))
                                            .put("category_name", category.getString("category_name")))));
                }
            }
        }
        return data;
    }

    static JSONObject budgetEntry(StubServer s, JSONObject user, int itemId) throws JSONException {
        for (JSONObject entry : s.mine("user_budgets", user)) {
            if (entry.getInt("item_id") == itemId) {
                return entry;
            }
        }
        return null;
    }

    static JSONObject survey(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject survey = s.find("surveys", "survey_id", call.getInt("survey_id"));
        return survey == null || survey.getInt("program_year_id") != call.user.optInt("program_year_id") ? null : survey;
    }

    /** A survey is complete once the user has answered each of its questions. */
    static boolean surveyComplete(StubServer s, JSONObject survey, JSONObject user) throws JSONException {
        JSONArray questions = survey.getJSONArray("questions");
        for (int i = 0; i < questions.length(); i++) {
            boolean answered = false;
            for (JSONObject answer : s.mine("survey_answers", user)) {
                answered |= answer.getInt("que_id") == questions.getJSONObject(i).getInt("que_id");
            }
            if (!answered) {
                return false;
            }
        }
        return true;
    }

    /** The support thread: type 1 for the user's own messages, 2 for the support team's. */
    static JSONArray supportThread(StubServer s, JSONObject user) throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject message : s.mine("support_messages", user)) {
            data.put(item(message.getString("date"), message.getString("message"), message.getBoolean("from_support") ? 2 : 1));
        }
        return data;
    }

    /**
     * The group's messages as the reader sees them: type 1 for the reader's own, 2 for the others'.
     * The group keeps, in read_up_to, the last message that each reader has had in its thread.
     */
    static JSONArray groupThread(StubServer s, JSONObject group, JSONObject reader) throws JSONException {
        JSONArray data = new JSONArray();
        int last = 0;
        for (JSONObject message : each(s.list("group_messages"))) {
            if (message.getInt("group_id") == group.getInt("id")) {
                data.put(item(message.getString("date"), message.getString("message"),
                        message.getInt("sender") == reader.getInt("id") ? 1 : 2));
                last = Math.max(last, message.getInt("id"));
            }
        }
        if (!group.has("read_up_to")) {
            group.put("read_up_to", new JSONObject());
        }
        group.getJSONObject("read_up_to").put(String.valueOf(reader.getInt("id")), last);
        return data;
    }

    /** A group as the reader's group list shows it, with its members' names and pictures. */
    static JSONObject groupRow(StubServer s, JSONObject group, JSONObject reader) throws JSONException {
        JSONObject readUpTo = group.optJSONObject("read_up_to");
        int read = readUpTo == null ? 0 : readUpTo.optInt(String.valueOf(reader.getInt("id")));
        int unread = 0;
        for (JSONObject message : each(s.list("group_messages"))) {
            if (message.getInt("group_id") == group.getInt("id") && message.getInt("id") > read
                    && message.getInt("sender") != reader.getInt("id")) {
                unread++;
            }
        }
        JSONArray members = new JSONArray();
        for (int i = 0; i < group.getJSONArray("members").length(); i++) {
            JSONObject member = s.find("users", "id", group.getJSONArray("members").getInt(i));
            if (member != null) {
                members.put(new JSONObject().put("profile", new JSONObject()
                        .put("first_name", member.getString("first_name"))
                        .put("last_name", member.getString("last_name"))
                        .put("image", s.fileUrl(member.optString("image")))));
            }
        }
        return new JSONObject()
                .put("id", group.getInt("id"))
                .put("name", group.getString("name"))
                .put("unread_message_count", unread)
                .put("group_members", members);
    }

    /** Stores the caller's message in the group and replies with the thread as the caller sees it. */
    static JSONObject sendToGroup(StubServer s, JSONObject group, StubServer.Call call) throws JSONException {
        if (call.get("message").trim().isEmpty()) {
            return StubServer.fail("Please enter a message.");
        }
        s.list("group_messages").put(new JSONObject()
                .put("id", s.nextId("group_messages"))
                .put("group_id", group.getInt("id"))
                .put("sender", call.user.getInt("id"))
                .put("message", call.get("message"))
                .put("date", now()));
        return StubServer.ok(groupThread(s, group, call.user));
    }

    static JSONObject item(String time, String message, int type) throws JSONException {
        return new JSONObject().put("time", time).put("message", message).put("type", type);
    }

    /** The entries of a list that belong to the user's program (field program_year_id). */
    static java.util.List<JSONObject> ofProgram(StubServer s, String list, JSONObject user) throws JSONException {
        java.util.List<JSONObject> items = new java.util.ArrayList<>();
        for (JSONObject item : each(s.list(list))) {
            if (item.getInt("program_year_id") == user.optInt("program_year_id")) {
                items.add(item);
            }
        }
        return items;
    }

    static boolean contains(JSONArray ids, int id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getInt(i) == id) {
                return true;
            }
        }
        return false;
    }

    static String now() {
        return new SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.US).format(new Date());
    }
}
