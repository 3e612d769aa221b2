/*
 * Shows a horizontal list of GroupMember circle images. An entry whose image text is all digits is
 * drawn as a grey circle with that number instead of a loaded picture.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import com.brilevo.empower.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupMembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<GroupMember> members;

    public GroupMembersAdapter(Context context, List<GroupMember> members) {
        this.context = context;
        this.members = members;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.image_view, parent, false);
        return new GroupMemberHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupMemberHolder memberHolder = (GroupMemberHolder)holder;
        GroupMember member = this.members.get(position);
        // A null member leaves the recycled cell exactly as it was last bound.
        if (member != null) {
            // The count entry built by GroupListAdapter, GroupAdapter and StudentParentAdapter holds
            // the number of hidden members, such as "6", in image; it is shown in moreText. Any
            // other image value is loaded as given.
            String imageText = String.valueOf(member.image);
            // The pattern must match the whole string, so "6" counts while "6a" loads. A null
            // image becomes the text "null", fails the match and takes the load branch.
            if (imageText.matches("\\d+")) {
                // Clearing the drawable keeps a recycled cell from showing an earlier member's
                // picture behind the count.
                memberHolder.memberImage.setImageDrawable(null);
                memberHolder.moreText.setText(imageText);
                memberHolder.moreText.setVisibility(View.VISIBLE);
            } else {
                // moreText is hidden again here because a recycled cell may have shown a count
                // before.
                memberHolder.moreText.setVisibility(View.GONE);
                com.bumptech.glide.Glide.with(context).load(member.image).into(memberHolder.memberImage);
            }
            // Every cell gets the grey circle background, which is what shows behind a count.
            memberHolder.memberImage.setBackground(this.context.getResources().getDrawable(R.drawable.circle_grey_solid));
            memberHolder.memberImage.setOnClickListener(new NoOpClickListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return this.members.size();
    }

    public class GroupMemberHolder extends RecyclerView.ViewHolder {
        public CircleImageView memberImage;
        public TextView moreText;

        public GroupMemberHolder(View view) {
            super(view);
            memberImage = (CircleImageView)view.findViewById(R.id.image);
            moreText = (TextView)view.findViewById(R.id.moreText);
        }
    }
}
