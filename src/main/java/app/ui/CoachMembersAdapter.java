/*
 * Shows a list of BookRecord entries as member rows. onBindViewHolder fills a title from author
 * and publisher, a language line with HTML markup removed, an image loaded by Glide from the isbn
 * field and a page count. Each of the four views gets its own click listener carrying the adapter,
 * holder, application controller and position.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BookRecord;
import app.util.ViewUtils;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.R;

import java.util.List;

public class CoachMembersAdapter extends RecyclerView.Adapter<CoachMembersAdapter.MemberViewHolder> {
    public List<BookRecord> members;
    public Context context;
    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = ViewUtils.inflate(parent, R.layout.student_cell, parent, false);
        return new MemberViewHolder(root);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        BookRecord item = members.get(position);
        // The builder already holds the author and a trailing space when it is handed to
        // appendAndSetText along with the publisher and the title view.
        ViewUtils.appendAndSetText((new StringBuilder()).append(item.author).append(" "), item.publisher, holder.titleView);
        // Html.fromHtml turns the markup into styled text, and toString drops the styling, so tags
        // are not shown literally.
        holder.languageView.setText(Html.fromHtml(item.language).toString());
        // Glide loads the image from the isbn string into the checkbox ImageView, using the
        // adapter's context.
        com.bumptech.glide.Glide.with(context).load(item.isbn).into(holder.checkboxView);
        // A count of zero hides the count view. Both branches set the text and the visibility
        // because holders are reused; for example, a count of 3 shows "3" and makes the view
        // visible again.
        if(item.pages == 0) {
            holder.pagesView.setText("0");
            holder.pagesView.setVisibility(View.GONE);
        } else {
            holder.pagesView.setText(String.valueOf(item.pages));
            holder.pagesView.setVisibility(View.VISIBLE);
        }
        // The cast requires the application object to be an ApplicationController; any other type
        // throws ClassCastException.
        ApplicationController controller = (ApplicationController) context.getApplicationContext();
        // New listeners are attached on every bind so the captured position matches the item a
        // recycled holder now shows.
        holder.pagesView.setOnClickListener(new CoachMessagesParentClickListener(this, holder, controller, position));
        holder.checkboxView.setOnClickListener(new ParentItemClickListener(this, holder, controller, position));
        holder.titleView.setOnClickListener(new ParentChatClickListener(this, holder, controller, position));
        holder.languageView.setOnClickListener(new ParentChatItemClickListener(this, holder, controller, position));
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public CoachMembersAdapter(List<BookRecord> books, Context context){
        members = books;
        this.context = context;
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView checkboxView;
        public TextView languageView;
        public TextView pagesView;
        public ImageView motivationView;
        public MemberViewHolder(View record) {
            super(record);
            titleView = (TextView) record.findViewById(R.id.textView11);
            checkboxView = (ImageView) record.findViewById(R.id.checkbox);
            languageView = (TextView) record.findViewById(R.id.textView14);
            pagesView = (TextView) record.findViewById(R.id.textView10);
            motivationView = (ImageView) record.findViewById(R.id.motivation);
            // The motivation view is hidden once, when the holder is created, and this adapter
            // never shows it.
            motivationView.setVisibility(View.GONE);
        }
    }
}
