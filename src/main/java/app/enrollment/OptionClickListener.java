package app.enrollment;

import android.view.View;

import app.model.DocumentFolder;

import java.util.List;

// View.OnClickListener implementation for options click
public class OptionClickListener implements View.OnClickListener {
    private final CourseGroupAdapter host;
    private final CourseModule item;
    private final List options;
    public OptionClickListener(CourseGroupAdapter h, CourseModule i, List o) {
        host = h;
        item = i;
        options = o;
    }
    @Override
    public void onClick(View v) {
        // Only the first option's documentsJson is passed, so options must be non-empty and its first
        // element a DocumentFolder.
        host.listener.openDocumentDetail(item.title, item.id, 1, ((DocumentFolder) options.get(0)).documentsJson,
                item.description);
    }
}
