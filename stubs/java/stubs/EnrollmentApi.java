/*
 * Registers handlers on a StubServer for the application status, program documents and uploads,
 * intro and conclusion pages, question categories and answers, the coach message thread and bank
 * partners. Each handler reads and edits JSON lists held by the server, filtered by the caller's
 * id or program_year_id. Saving an answer recounts completion over all categories and moves an
 * application status of 0 or 5 to 1 once each listed question has a saved answer. unread and
 * thread share the read, told and untold flags, so a coach message that the thread read before any
 * count saw it is still counted once.
 */
package stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Part of the server stand-in: The application, its status, documents and form, and enrollment messages.
 * It also serves the messages between a student or applicant and their coach, and the program's
 * bank partners, for both the student and the applicant screens.
 */
public class EnrollmentApi {

    public static void register(StubServer s) {
        s.secured("/api/student_application_status", call -> status(s, call));
        s.secured("/api/get_program_upload_documents_section", call -> withUnread(s, call.user,
                StubServer.ok(byProgram(s, "document_sections", call.user))));
        s.secured("/api/get_enrolled_docs", call -> withUnread(s, call.user, StubServer.ok(enrolledDocs(s, call.user))));
        s.secured("/api/upload_enrolled_docs", call -> upload(s, call));
        s.secured("/api/get_application_intro", call -> pages(s, "application_intro", call.user, "No introduction was found."));
        s.secured("/api/get_application_conclusion", call -> pages(s, "application_conclusion", call.user, "No conclusion was found."));
        s.secured("/api/get_application_questions_category", call -> StubServer.ok(categories(s, call.user)));
        s.secured("/api/application_answer/send", call -> answer(s, call));
        s.secured("/api/messages", call -> thread(s, call.user, true));
        s.secured("/api/message/send", call -> send(s, call));
        s.secured("/api/get_bank_info", call -> withUnread(s, call.user, StubServer.ok(bankInfo(s, call.user))));
    }

    static JSONObject status(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject application = s.find("applications", "user_id", call.user.getInt("id"));
        if (application == null) {
            return StubServer.fail("No application was found for this account.");
        }
        JSONObject reply = StubServer.ok(null)
                .put("android_app_version", s.db.getString("android_app_version"))
                .put("application_status", application.getInt("application_status"))
                .put("application_status_name", application.getString("application_status_name"));
        return withUnread(s, call.user, reply);
    }

    /** The entries of a list that belong to the user's program. */
    static JSONArray byProgram(StubServer s, String listName, JSONObject user) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray items = s.list(listName);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("program_year_id") == user.getInt("program_year_id")) {
                result.put(items.getJSONObject(i));
            }
        }
        return result;
    }

    static JSONArray enrolledDocs(StubServer s, JSONObject user) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray docs = s.list("enrolled_docs");
        for (int i = 0; i < docs.length(); i++) {
            JSONObject doc = docs.getJSONObject(i);
            if (doc.getInt("user_id") == user.getInt("id")) {
                result.put(new JSONObject().put("document_id", doc.getInt("document_id"))
                        .put("document_path", s.fileUrl(doc.getString("file"))));
            }
        }
        return result;
    }

    /** A document that the user's program asks for, or null. */
    static JSONObject programDocument(StubServer s, JSONObject user, int documentId) throws JSONException {
        JSONArray sections = byProgram(s, "document_sections", user);
        for (int i = 0; i < sections.length(); i++) {
            JSONArray documents = sections.getJSONObject(i).getJSONArray("documents");
            for (int j = 0; j < documents.length(); j++) {
                if (documents.getJSONObject(j).getInt("id") == documentId) {
                    return documents.getJSONObject(j);
                }
            }
        }
        return null;
    }

    static JSONObject upload(StubServer s, StubServer.Call call) throws JSONException {
        int documentId = call.getInt("document_id");
        if (programDocument(s, call.user, documentId) == null) {
            return StubServer.fail("This document is not part of your enrollment.");
        }
        byte[] file = call.files.get("document");
        if (file == null || file.length == 0) {
            return StubServer.fail("Please add a photo of the document.");
        }
        JSONArray docs = s.list("enrolled_docs");
        for (int i = docs.length() - 1; i >= 0; i--) {
            JSONObject doc = docs.getJSONObject(i);
            if (doc.getInt("user_id") == call.user.getInt("id") && doc.getInt("document_id") == documentId) {
                docs.remove(i);
            }
        }
        docs.put(new JSONObject().put("id", s.nextId("enrolled_docs")).put("user_id", call.user.getInt("id"))
                .put("document_id", documentId).put("file", s.store("document", file)));
        return StubServer.ok(null).put("message", "Document uploaded.");
    }

    static JSONObject pages(StubServer s, String listName, JSONObject user, String none) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray items = byProgram(s, listName, user);
        for (int i = 0; i < items.length(); i++) {
            result.put(new JSONObject().put("text", items.getJSONObject(i).getString("text")));
        }
        return result.length() == 0 ? StubServer.fail(none) : StubServer.ok(result);
    }

    static JSONObject savedAnswer(StubServer s, JSONObject user, int questionId) throws JSONException {
        JSONArray answers = s.list("application_answers");
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            if (answer.getInt("user_id") == user.getInt("id") && answer.getInt("application_question_id") == questionId) {
                return answer;
            }
        }
        return null;
    }

    /** The categories of the user's program with their questions in order and the saved answers. */
    static JSONArray categories(StubServer s, JSONObject user) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray categories = byProgram(s, "application_categories", user);
        JSONArray questions = byProgram(s, "application_questions", user);
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray list = new JSONArray();
            boolean complete = true;
            for (int order = 1; order <= questions.length(); order++) {
                for (int j = 0; j < questions.length(); j++) {
                    JSONObject question = questions.getJSONObject(j);
                    if (question.getInt("aq_category_id") == category.getInt("id") && question.getInt("order_no") == order) {
                        JSONObject answer = savedAnswer(s, user, question.getInt("id"));
                        complete &= answer != null;
                        list.put(new JSONObject(question.toString()).put("answer", answer == null ? "" : answer.getString("answer")));
                    }
                }
            }
            result.put(new JSONObject().put("id", category.getInt("id")).put("program_year_id", category.getInt("program_year_id"))
                    .put("name", category.getString("name")).put("is_category_complete", complete)
                    .put("application_questions", list));
        }
        return result;
    }

    static JSONObject answer(StubServer s, StubServer.Call call) throws JSONException {
        JSONObject question = s.find("application_questions", "id", call.getInt("application_question_id"));
        if (question == null || question.getInt("program_year_id") != call.user.getInt("program_year_id")) {
            return StubServer.fail("This question is not part of your application.");
        }
        String value = call.get("answer").trim();
        if (question.getInt("is_mandatory") == 1 && value.replace(",", "").isEmpty()) {
            return StubServer.fail("This question needs an answer.");
        }
        if (question.getInt("type") == 2 && !value.isEmpty()) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
                format.setLenient(false);
                format.parse(value);
            } catch (ParseException e) {
                return StubServer.fail("Please enter the date as year-month-day.");
            }
        }
        JSONObject answer = savedAnswer(s, call.user, question.getInt("id"));
        if (answer == null) {
            answer = new JSONObject().put("user_id", call.user.getInt("id")).put("application_question_id", question.getInt("id"));
            s.list("application_answers").put(answer);
        }
        answer.put("answer", value).put("answer_id", call.get("answer_id"));
        boolean all = true;
        JSONArray categories = categories(s, call.user);
        for (int i = 0; i < categories.length(); i++) {
            all &= categories.getJSONObject(i).getBoolean("is_category_complete");
        }
        JSONObject application = s.find("applications", "user_id", call.user.getInt("id"));
        if (all && application != null && (application.getInt("application_status") == 0 || application.getInt("application_status") == 5)) {
            application.put("application_status", 1).put("application_status_name", "Application complete");
        }
        return StubServer.ok(null).put("isAllCategoryCompleted", all)
                .put("message", all ? "Your application is complete." : "Your answers were saved.");
    }

    /**
     * The coach's unread messages to the user. The app loads the thread (which reads them) together
     * with the screens that show this count, so a message that the thread read before any count
     * told of it ("untold") is counted once.
     */
    static int unread(StubServer s, JSONObject user) throws JSONException {
        int count = 0;
        JSONArray messages = s.list("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (message.getInt("app_user_id") == user.getInt("id") && "coach".equals(message.getString("sender"))
                    && (!message.getBoolean("read") || message.optBoolean("untold"))) {
                message.put("told", true).put("untold", false);
                count++;
            }
        }
        return count;
    }

    static JSONObject withUnread(StubServer s, JSONObject user, JSONObject reply) throws JSONException {
        return reply.getBoolean("success") ? reply.put("unread_message_count", unread(s, user)) : reply;
    }

    /** The user's thread with their coach: type 1 is the user's own message, 2 the coach's. */
    static JSONObject thread(StubServer s, JSONObject user, boolean markRead) throws JSONException {
        JSONObject advisor = AccountApi.coach(s, user);
        JSONArray data = new JSONArray();
        JSONArray messages = s.list("messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (message.getInt("app_user_id") == user.getInt("id")) {
                boolean own = "app_user".equals(message.getString("sender"));
                data.put(new JSONObject().put("time", message.getString("time")).put("message", message.getString("message"))
                        .put("type", own ? 1 : 2).put("financial_advisor", advisor));
                if (markRead && !own && !message.getBoolean("read")) {
                    message.put("read", true).put("untold", !message.optBoolean("told"));
                }
            }
        }
        JSONObject coach = s.find("users", "id", user.optInt("coach_id"));
        JSONObject reply = StubServer.ok(data);
        if (coach != null) {
            reply.put("image", s.fileUrl(coach.optString("image")));
        }
        return reply;
    }

    static JSONObject send(StubServer s, StubServer.Call call) throws JSONException {
        String text = call.get("message").trim();
        if (text.isEmpty()) {
            return StubServer.fail("Please enter a message.");
        }
        if (call.user.optInt("coach_id") == 0) {
            return StubServer.fail("You have no coach to write to yet.");
        }
        s.list("messages").put(new JSONObject().put("id", s.nextId("messages")).put("app_user_id", call.user.getInt("id"))
                .put("coach_id", call.user.getInt("coach_id")).put("sender", "app_user").put("message", text)
                .put("time", new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.US).format(new Date())).put("read", false));
        return thread(s, call.user, false);
    }

    static JSONArray bankInfo(StubServer s, JSONObject user) throws JSONException {
        JSONArray result = new JSONArray();
        JSONArray banks = byProgram(s, "bank_partners", user);
        for (int i = 0; i < banks.length(); i++) {
            JSONObject bank = new JSONObject(banks.getJSONObject(i).toString());
            bank.put("logo_image", s.fileUrl(bank.getString("logo_image")));
            bank.put("profile_image", s.fileUrl(bank.getString("profile_image")));
            result.put(bank);
        }
        return result;
    }
}
