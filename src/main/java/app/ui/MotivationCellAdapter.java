/*
 * RecyclerView adapter for OptionItem entries in motivation_cell rows. Each row shows a text
 * label, an image loaded with Glide, HTML-formatted detail text, and a checkbox that mirrors the
 * item's selected flag. Checkbox clicks go to a MotivationOptionClickListener that receives the
 * adapter, the position, the holder and the item.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import com.brilevo.empower.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MotivationCellAdapter extends RecyclerView.Adapter {
    public List<OptionItem> motivations;
    public Context context;

    public class MotivationViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public CircleImageView iconImage;
        public TextView subtitleText;
        public TextView titleText;

        /**
         * Views are found by id: checkbox for the title text, checkbox1 for the subtitle, icon for
         * the image, and edit for the CheckBox.
         */
        public MotivationViewHolder(View v) {
            super(v);
            this.titleText = (TextView) v.findViewById(R.id.checkbox);
            this.subtitleText = (TextView) v.findViewById(R.id.checkbox1);
            this.iconImage = (CircleImageView) v.findViewById(R.id.icon);
            this.checkBox = (CheckBox) v.findViewById(R.id.edit);
        }
    }

    public MotivationCellAdapter(List<OptionItem> motivations, Context context) {
        this.motivations = motivations;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, R.layout.motivation_cell, parent, false);
        return new MotivationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MotivationViewHolder cellHolder = (MotivationViewHolder) holder;
        OptionItem item = this.motivations.get(position);
        // The title view shows item.subtitle, while item.title is the image source passed to Glide
        // on the next line.
        cellHolder.titleText.setText(item.subtitle);
        // Glide loads the image off the main thread and binds it to this row's circular view. The
        // request is tied to the adapter's context.
        com.bumptech.glide.Glide.with(this.context).load(item.title).into(cellHolder.iconImage);
        // detail is parsed as HTML, so markup such as bold tags shows as styling instead of raw
        // text.
        cellHolder.subtitleText.setText(Html.fromHtml(item.detail));
        // Both branches set the checkbox, so a recycled row never keeps the checked state of an
        // earlier item.
        if (item.selected) {
            cellHolder.checkBox.setChecked(true);
        } else {
            cellHolder.checkBox.setChecked(false);
        }
        // A new listener is attached on every bind, so it captures the current position and item
        // rather than those from an earlier use of this row.
        cellHolder.checkBox.setOnClickListener(new MotivationOptionClickListener(this, position, cellHolder, item));
    }

    @Override
    public int getItemCount() {
        return this.motivations.size();
    }
}
