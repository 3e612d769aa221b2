package app.ui;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.model.BankOffer;
import app.util.ViewUtils;

/**
 * Binds BankOffer rows to bank_single_cell. The items list and context are kept as passed, not
 * copied.
 */
public class BankCellAdapter extends RecyclerView.Adapter {

    public Context context;

    public List<BankOffer> items;

    public BankCellAdapter(List<BankOffer> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        BankCellHolder holder = (BankCellHolder) holder2;
        BankOffer item = items.get(position);
        // logoImageUrl feeds the left image and profileImageUrl feeds the right image.
        com.bumptech.glide.Glide.with(context).asBitmap().load(item.logoImageUrl).into(holder.leftImage);
        com.bumptech.glide.Glide.with(context).asBitmap().load(item.profileImageUrl).into(holder.rightImage);
        // benefits, link and contactInfo are parsed as HTML in legacy mode. LinkMovementMethod makes
        // links in them respond to taps.
        holder.firstText.setText(androidx.core.text.HtmlCompat.fromHtml(item.benefits, Html.FROM_HTML_MODE_LEGACY));
        holder.firstText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.secondText.setText(androidx.core.text.HtmlCompat.fromHtml(item.link, Html.FROM_HTML_MODE_LEGACY));
        holder.secondText.setMovementMethod(LinkMovementMethod.getInstance());
        holder.thirdText.setText(androidx.core.text.HtmlCompat.fromHtml(item.contactInfo, Html.FROM_HTML_MODE_LEGACY));
        holder.thirdText.setMovementMethod(LinkMovementMethod.getInstance());
        // name uses the one-argument fromHtml and gets no movement method, so links in it
        // do not respond to taps.
        holder.htmlText.setText(Html.fromHtml(item.name));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View rootView = ViewUtils.inflate(parent, R.layout.bank_single_cell, parent, false);
        return new BankCellHolder(rootView);
    }

    public class BankCellHolder extends RecyclerView.ViewHolder {
        public TextView firstText;
        public TextView secondText;
        public ImageView leftImage;
        public ImageView rightImage;
        public TextView thirdText;
        public TextView htmlText;

        public BankCellHolder(View v) {
            super(v);
            // The view ids are not in text order: textView23 is first, 21 second, 22 third and 20
            // holds the HTML description.
            leftImage = v.findViewById(R.id.imageView13);
            rightImage = v.findViewById(R.id.imageView14);
            htmlText = v.findViewById(R.id.textView20);
            secondText = v.findViewById(R.id.textView21);
            thirdText = v.findViewById(R.id.textView22);
            firstText = v.findViewById(R.id.textView23);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
