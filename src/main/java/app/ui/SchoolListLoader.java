/*
 * Response callback that loads the school list for the School screen. Both retry paths show a
 * loading message and post the same request again, with an empty parameter map and a fresh loader;
 * onFinish hides the loading state. A successful response fills School's parallel name and id
 * arrays, with a prompt entry at index 0, and then calls School.addOtherOption.
 */
package app.ui;

import com.brilevo.empower.R;
import com.brilevo.empower.School;

import java.util.HashMap;

import app.network.ApiClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolListLoader implements ResponseCallback {
    public final School school;

    @Override
    public void onStart() {
    }

    @Override
    public void onRetry() {
        School school = this.school;
        school.showLoading(R.string.loading_school_list);

        ApiClient.post("https://school-service.example/api/settings/schools", new HashMap(), school, new SchoolListLoader(school));
    }

    @Override
    public void onRetryAlt() {
        School school = this.school;
        school.showLoading(R.string.loading_school_list);

        ApiClient.post("https://school-service.example/api/settings/schools", new HashMap(), school, new SchoolListLoader(school));
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        try {
            // Nothing changes unless success is true and data is present. A JSON error in the
            // middle of the loop leaves the arrays partly filled, and addOtherOption is then not
            // called.
            if (jSONObject.has("success") && jSONObject.getBoolean("success") && jSONObject.has("data")) {
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                this.school.lastSchoolIndex = jSONArray.length();

                School school = this.school;
                // Both arrays have two more slots than there are schools: index 0 holds the
                // prompt, schools fill 1 to n, and slot n + 1 is left with a null name and id 0.
                // For example, three schools give arrays of length 5, with schools at 1 to 3.
                school.schoolNames = new String[school.lastSchoolIndex + 2];

                School school2 = this.school;
                school2.schoolIds = new int[school2.lastSchoolIndex + 2];

                School school3 = this.school;
                school3.schoolIds[0] = 0;

                School school4 = this.school;
                school4.schoolNames[0] = "Enter School Name";

                int i = 0;
                School school5;
                while (true) {
                    school5 = this.school;
                    if (i >= school5.lastSchoolIndex) {
                        break;
                    }

                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);

                    int i2 = i + 1;
                    school5.schoolNames[i2] = jSONObject2.getString("name");

                    this.school.schoolIds[i2] = jSONObject2.getInt("id");
                    i = i2;
                }
                School.addOtherOption(school5);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFinish() {
        School.hideLoading(this.school);
    }

    public SchoolListLoader(School school) {
        this.school = school;
    }

}
