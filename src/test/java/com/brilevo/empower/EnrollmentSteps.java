/*
 * Shared steps for the enrollment tests, built on AppTest's server, login, start and waitFor
 * helpers. They log the applicant in, open the Docs tab and a section's documents, walk from the
 * status tab through the intro pages into the question form, and read stored records back. Helpers
 * that open a screen wait until its expected rows or fragment have loaded, so callers can act on
 * the views at once.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.enrollment.DocumentListFragment;
import app.enrollment.EnrollmentDashboardFragment;
import app.enrollment.EnrollmentDocsFragment;
import app.model.ApplicationStep;

/**
 * Steps shared by the enrollment tests: the applicant's login, the Docs tab and the application
 * form.
 */
public abstract class EnrollmentSteps extends AppTest {

    DashboardApplication openHome() {
        // Signs in with the applicant account and expects DashboardApplication to be the screen
        // that opens.
        return loginTo("applicant@example.org", "applicant-pass", R.id.sign_in, DashboardApplication.class);
    }

    static List<String> tabTitles(DashboardApplication home) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < home.tabLayout.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" instead of throwing.
            titles.add(String.valueOf(home.tabLayout.getTabAt(i).getText()));
        }
        return titles;
    }

    static List<String> steps(EnrollmentDashboardFragment status) {
        List<String> steps = new ArrayList<>();
        for (ApplicationStep step : status.statusItems) {
            // Each step becomes "label:done", for example "In Lottery:true", so a whole step list
            // compares as one list.
            steps.add(step.label + ":" + step.done);
        }
        return steps;
    }

    /** Opens the Docs tab and the section with the given title. */
    EnrollmentDocsFragment openDocuments(DashboardApplication home, String section) {
        DocumentListFragment list = openDocsTab(home);
        // Every row whose title matches is clicked. If none matches, shownDocuments waits for a
        // documents fragment that no click opened.
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            TextView title = list.recyclerView.getChildAt(i).findViewById(R.id.textView19);
            if (title.getText().toString().equals(section)) {
                title.performClick();
            }
        }
        return shownDocuments(home);
    }

    DocumentListFragment openDocsTab(DashboardApplication home) {
        // Tab 1 is Docs.
        home.tabLayout.getTabAt(1).select();
        DocumentListFragment list = (DocumentListFragment) home.pagerAdapter.fragments.get(1);
        // The data holds two sections. Waiting for both rows ensures that getChildAt(1) and the
        // title search see laid-out views.
        waitFor(() -> list.recyclerView.getAdapter() != null && list.recyclerView.getChildCount() == 2);
        return list;
    }

    /** The documents screen opened from the Docs tab, once its uploads are loaded. */
    EnrollmentDocsFragment shownDocuments(DashboardApplication home) {
        // The documents screen is placed in the fragment_docs container, so the wait lasts until
        // that container holds an EnrollmentDocsFragment.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragment_docs) instanceof EnrollmentDocsFragment);
        EnrollmentDocsFragment docs = (EnrollmentDocsFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_docs);
        // A null loadingDialog.dialog means the uploads request has finished. At least one row
        // must also be drawn.
        waitFor(() -> docs.recyclerView.getChildCount() > 0 && docs.loadingDialog.dialog == null);
        return docs;
    }

    /** From the status tab's link through the intro pages to the question categories. */
    QuestionCategory openForm(DashboardApplication home) {
        ((EnrollmentDashboardFragment) home.pagerAdapter.fragments.get(0)).linkImage.performClick();
        // The status tab's link image starts ApplicationIntro, which is then launched for real.
        ApplicationIntro intro = start(shadowOf(home).getNextStartedActivity(), ApplicationIntro.class);
        // pageCount becomes positive once the intro pages load. Until then the finish-button loop
        // would see an empty pager.
        waitFor(() -> intro.pageCount > 0);
        // Next is pressed until the finish button shows on the last page. That button then starts
        // QuestionCategory.
        while (intro.finishButton.getVisibility() != android.view.View.VISIBLE) {
            intro.nextButton.performClick();
        }
        intro.finishButton.performClick();
        return start(shadowOf(intro).getNextStartedActivity(), QuestionCategory.class);
    }

    ApplicationQuestionAnswerActivity openCategory(QuestionCategory categories, int index, String name) {
        // The form data holds two categories.
        waitFor(() -> categories.recyclerView.getChildCount() == 2);
        TextView title = categories.recyclerView.getChildAt(index).findViewById(R.id.textView11);
        // Asserting the title catches an index that points at the wrong category before the click.
        assertEquals(name, title.getText().toString());
        title.performClick();
        return start(shadowOf(categories).getNextStartedActivity(), ApplicationQuestionAnswerActivity.class);
    }

    JSONObject enrolledDoc(int userId, int documentId) throws JSONException {
        JSONArray docs = server.list("enrolled_docs");
        for (int i = 0; i < docs.length(); i++) {
            JSONObject doc = docs.getJSONObject(i);
            // Returns the first record matching both ids, or null when the server stored none.
            if (doc.getInt("user_id") == userId && doc.getInt("document_id") == documentId) {
                return doc;
            }
        }
        return null;
    }

    String answer(int questionId) throws JSONException {
        JSONObject answer = server.find("application_answers", "application_question_id", questionId);
        // Null when no answer row exists for the question, so tests can prove nothing was saved.
        return answer == null ? null : answer.getString("answer");
    }
}
