/*
 * Each click passes the ListOfStudentsActivity and a new ListOfStudentsExitAction bound to it to
 * ApiClient.confirmLogout; the listener holds nothing else.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.ListOfStudentsActivity;

import app.network.ApiClient;

public final class StudentsClickListener implements View.OnClickListener {

    public final ListOfStudentsActivity students;

    public StudentsClickListener(ListOfStudentsActivity students) {
        this.students = students;
    }

    @Override
    public final void onClick(View v) {
        ApiClient.confirmLogout(students, new ListOfStudentsExitAction(students));
    }
}
