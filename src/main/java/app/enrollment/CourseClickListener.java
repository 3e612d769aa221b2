package app.enrollment;

import android.view.View;

import app.model.DocumentFolder;

import java.util.List;

/**
 * Opens the row's single document. children must hold at least one DocumentFolder, because only the
 * first one's documentsJson is passed.
 */
public class CourseClickListener implements View.OnClickListener {

    public final CourseModule item;
    public final List children;


    public CourseClickListener(CourseGroupAdapter adapter, CourseModule item, List children) {
        this.adapter = adapter;
        this.item = item;
        this.children = children;
    }

    public final CourseGroupAdapter adapter;

    @Override
    public void onClick(View view) {
        adapter.listener.openDocumentDetail(item.title, item.id, 1, ((DocumentFolder) children.get(0)).documentsJson, item.description);
    }
}
