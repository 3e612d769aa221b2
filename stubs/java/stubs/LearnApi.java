package stubs;

import static stubs.StubServer.each;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Part of the server stand-in: Learning: course categories, courses, slides and quizzes.
 */
public class LearnApi {

    static final int POINTS_PER_QUESTION = 10;

    public static void register(StubServer s) {
        s.secured("/api/settings/course_categories", call -> {
            JSONArray result = new JSONArray();
            for (JSONObject category : each(s.list("course_categories"))) {
                if (category.getInt("program_year_id") == call.user.optInt("program_year_id")) {
                    result.put(new JSONObject(category.toString()));
                }
            }
            return EnrollmentApi.withUnread(s, call.user, StubServer.ok(result));
        });
        s.secured("/api/settings/get_courses_by_category", call -> {
            JSONObject category = s.find("course_categories", "id", call.getInt("course_category_id"));
            if (category == null) {
                return StubServer.fail("No such course category.");
            }
            JSONArray result = new JSONArray();
            for (JSONObject course : each(s.list("courses"))) {
                if (course.getInt("category_id") == category.getInt("id")) {
                    result.put(new JSONObject()
                            .put("course_id", course.getInt("id"))
                            .put("course_title", course.getString("course_title"))
                            .put("course_desc", course.getString("course_desc"))
                            .put("quiz_id", course.getInt("quiz_id"))
                            .put("program_year_id", category.getInt("program_year_id"))
                            .put("completed", completed(s, call.user, course.getInt("id")))
                            .put("date_time", course.getString("date_time")));
                }
            }
            return EnrollmentApi.withUnread(s, call.user, StubServer.ok(result));
        });
        s.secured("/api/settings/course/slides", call -> {
            JSONObject course = s.find("courses", "id", call.getInt("course_id"));
            JSONArray slides = new JSONArray();
            for (JSONObject slide : each(s.list("course_slides"))) {
                if (course != null && slide.getInt("course_id") == course.getInt("id")) {
                    slides.put(new JSONObject(slide.toString()).put("image_path", s.fileUrl(slide.getString("image_path"))));
                }
            }
            if (slides.length() == 0) {
                return StubServer.fail("No course found.");
            }
            return StubServer.ok(new JSONObject().put("quiz_id", course.getInt("quiz_id")).put("slides", slides));
        });
        s.secured("/api/course_complete", call -> {
            JSONObject course = s.find("courses", "id", call.getInt("course_id"));
            if (course == null) {
                return StubServer.fail("No such course.");
            }
            if (course.getInt("quiz_id") != 0 && lastFinishedAttempt(s, call.user, course.getInt("id")) == null) {
                return StubServer.fail("Please answer every question of the quiz first.");
            }
            if (!completed(s, call.user, course.getInt("id"))) {
                s.list("course_completions").put(new JSONObject()
                        .put("user_id", call.user.getInt("id")).put("course_id", course.getInt("id")));
            }
            return StubServer.ok(null).put("message", "You completed " + course.getString("course_title") + ".");
        });
        s.secured("/api/settings/course/quiz", call -> {
            JSONArray result = new JSONArray();
            for (JSONObject question : questions(s, call.getInt("course_id"))) {
                result.put(new JSONObject()
                        .put("que_id", question.getInt("que_id"))
                        .put("que_text", question.getString("que_text"))
                        .put("options", question.getString("options")));
            }
            if (result.length() == 0) {
                return StubServer.fail("This course has no quiz.");
            }
            return StubServer.ok(result);
        });
        s.secured("/api/quiz_answer/send", call -> answer(s, call));
        s.secured("/api/quiz_attempts", call -> {
            JSONArray result = new JSONArray();
            for (JSONObject attempt : each(s.list("quiz_attempts"))) {
                if (owned(attempt, call.user) && attempt.getInt("course_id") == call.getInt("course_id") && attempt.getBoolean("finished")) {
                    int total = questions(s, attempt.getInt("course_id")).length;
                    int right = correctCount(s, attempt);
                    result.put(new JSONObject()
                            .put("attempt_date", attempt.getString("date"))
                            .put("total_points", total * POINTS_PER_QUESTION)
                            .put("points", right * POINTS_PER_QUESTION)
                            .put("total_question", total)
                            .put("correct_answer", right)
                            .put("current_attempt", attempt.getInt("id")));
                }
            }
            return StubServer.ok(result);
        });
        s.secured("/api/quiz_attempt_details", call -> {
            JSONObject attempt = s.find("quiz_attempts", "id", call.getInt("attempt_id"));
            if (attempt == null || !owned(attempt, call.user)) {
                return StubServer.fail("No such quiz attempt.");
            }
            JSONArray result = new JSONArray();
            for (JSONObject answer : each(attempt.getJSONArray("answers"))) {
                JSONObject question = s.find("quiz_questions", "que_id", answer.getInt("question_id"));
                int correct = question.getInt("correct");
                result.put(new JSONObject()
                        .put("question", question.getString("que_text"))
                        .put("submit_time", answer.getString("date"))
                        .put("correct_answer", option(question, correct))
                        .put("your_answer", answer.getString("answer_text"))
                        .put("explanation", question.getString("explanation"))
                        .put("correct_answer_id", String.valueOf(correct))
                        .put("your_answer_id", answer.getInt("answer_id")));
            }
            return StubServer.ok(result);
        });
        s.secured("/api/explanation_by_tag", call -> {
            JSONArray result = new JSONArray();
            for (JSONObject explanation : each(s.list("explanations"))) {
                if (explanation.getString("tag").equals(call.get("tag"))) {
                    result.put(new JSONObject().put("explanation", explanation.getString("explanation")));
                }
            }
            return result.length() == 0 ? StubServer.fail("No explanation for this tag.") : StubServer.ok(result);
        });
    }

    /**
     * Records one answer in the user's open attempt at the course's quiz (a new attempt when none
     * is open). The attempt is finished once every question has an answer.
     */
    static JSONObject answer(StubServer s, StubServer.Call call) throws JSONException {
        int courseId = call.getInt("course_id");
        JSONObject question = s.find("quiz_questions", "que_id", call.getInt("question_id"));
        if (question == null || question.getInt("course_id") != courseId) {
            return StubServer.fail("This question is not part of the quiz.");
        }
        int answerId = call.getInt("answer_id");
        if (answerId < 1 || answerId > 4) {
            return StubServer.fail("Please choose one of the answers.");
        }
        JSONObject attempt = null;
        for (JSONObject candidate : each(s.list("quiz_attempts"))) {
            if (owned(candidate, call.user) && candidate.getInt("course_id") == courseId && !candidate.getBoolean("finished")) {
                attempt = candidate;
            }
        }
        if (attempt == null) {
            attempt = new JSONObject().put("id", s.nextId("quiz_attempts")).put("user_id", call.user.getInt("id"))
                    .put("course_id", courseId).put("finished", false).put("answers", new JSONArray());
            s.list("quiz_attempts").put(attempt);
        }
        JSONArray answers = attempt.getJSONArray("answers");
        for (int i = answers.length() - 1; i >= 0; i--) {
            if (answers.getJSONObject(i).getInt("question_id") == question.getInt("que_id")) {
                answers.remove(i);
            }
        }
        String now = new SimpleDateFormat("MMM d, yyyy, h:mm a", Locale.US).format(new Date());
        answers.put(new JSONObject().put("question_id", question.getInt("que_id")).put("answer_id", answerId)
                .put("answer_text", option(question, answerId)).put("date", now));
        if (answers.length() == questions(s, courseId).length) {
            attempt.put("finished", true).put("date", now);
        }
        return StubServer.ok(null).put("attempt_id", attempt.getInt("id"));
    }

    static JSONObject[] questions(StubServer s, int courseId) throws JSONException {
        return each(s.list("quiz_questions")).stream()
                .filter(q -> q.optInt("course_id") == courseId).toArray(JSONObject[]::new);
    }

    static int correctCount(StubServer s, JSONObject attempt) throws JSONException {
        int right = 0;
        for (JSONObject answer : each(attempt.getJSONArray("answers"))) {
            JSONObject question = s.find("quiz_questions", "que_id", answer.getInt("question_id"));
            if (question != null && question.getInt("correct") == answer.getInt("answer_id")) {
                right++;
            }
        }
        return right;
    }

    static String option(JSONObject question, int number) throws JSONException {
        return question.getString("options").split("#")[number - 1];
    }

    static boolean completed(StubServer s, JSONObject user, int courseId) throws JSONException {
        for (JSONObject done : each(s.list("course_completions"))) {
            if (done.getInt("user_id") == user.getInt("id") && done.getInt("course_id") == courseId) {
                return true;
            }
        }
        return false;
    }

    static JSONObject lastFinishedAttempt(StubServer s, JSONObject user, int courseId) throws JSONException {
        JSONObject last = null;
        for (JSONObject attempt : each(s.list("quiz_attempts"))) {
            if (owned(attempt, user) && attempt.getInt("course_id") == courseId && attempt.getBoolean("finished")) {
                last = attempt;
            }
        }
        return last;
    }

    static boolean owned(JSONObject item, JSONObject user) throws JSONException {
        return item.getInt("user_id") == user.getInt("id");
    }
}
