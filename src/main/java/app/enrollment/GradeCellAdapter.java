/*
 * Binds each QuizAnswer to a result cell that shows the question, one or two lettered answers and
 * an explanation. When the answer is right, only the left slot is shown, in its layout defaults.
 * When it is wrong, both slots are shown, and the correct answer and the user's answer are each
 * styled by which letter is lower. GradeViewHolder records the left slot's default look when it is
 * created, so a recycled cell that was restyled for a wrong answer can be restored for a right
 * one. gradeLetter turns answer ids into letters for both slots.
 */
package app.enrollment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.QuizAnswer;
import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

/**
 * Cell adapter for grade results shown in a RecyclerView.
 */
public class GradeCellAdapter extends RecyclerView.Adapter {

    public List<QuizAnswer> gradeItems;
    public Context context;

    /**
     * Looks up the cell's views once per inflated cell and keeps the left slot's starting
     * background and colors.
     */
    public class GradeViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public LinearLayout leftLayout;
        public TextView leftGradeText;
        public TextView leftDetailText;
        public LinearLayout rightLayout;
        public TextView rightGradeText;
        public TextView rightDetailText;
        public TextView footerText;
        public Drawable defaultLeftBackground;
        public Drawable defaultLeftGradeBackground;
        public ColorStateList defaultLeftGradeColors;
        public ColorStateList defaultLeftDetailColors;

        public GradeViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.textView5);
            leftLayout = (LinearLayout) view.findViewById(R.id.textView1_layout);
            leftGradeText = (TextView) view.findViewById(R.id.serial_a);
            leftDetailText = (TextView) view.findViewById(R.id.textView1);
            rightLayout = (LinearLayout) view.findViewById(R.id.textView2_layout);
            rightGradeText = (TextView) view.findViewById(R.id.serial_b);
            rightDetailText = (TextView) view.findViewById(R.id.textView2);
            footerText = (TextView) view.findViewById(R.id.textVie99);
            // These defaults come straight from the inflated layout. onBindViewHolder puts them
            // back for correct answers, because a recycled cell may still carry the red or blue
            // styling from an earlier binding.
            defaultLeftBackground = leftLayout.getBackground();
            defaultLeftGradeBackground = leftGradeText.getBackground();
            defaultLeftGradeColors = leftGradeText.getTextColors();
            defaultLeftDetailColors = leftDetailText.getTextColors();
        }
    }

    /**
     * The context is used only for the ContextCompat drawable and color lookups in
     * onBindViewHolder.
     */
    public GradeCellAdapter(List<QuizAnswer> gradeItems, Context ct_2) {

        this.gradeItems = gradeItems;
        this.context = ct_2;
    }

    @Override
    public int getItemCount()
    {
        return gradeItems.size();
    }

    // Maps a grade number (1-4) to its letter
    public final String gradeLetter(int grade) {

        String gradeText;
        switch (grade) {

            case 1:
            gradeText = "A";
            break;
            case 2:
            gradeText = "B";
            break;
            case 3:
            gradeText = "C";
            break;
            case 4:
            gradeText = "D";
            break;
            // Any other number, such as 0 or 5, yields an empty string, so the letter view is
            // blank.
            default:
            gradeText = "";

        }

        return gradeText;
    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int mode) {

        // The mode argument is not read, so every row uses the same cell layout.
        View itemView = ViewUtils.inflate(parent, R.layout.results_cell_new, parent, false);
        return new GradeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {

        GradeViewHolder viewHolder = (GradeViewHolder) holder;
        QuizAnswer grade = gradeItems.get(index);

        // fromHtml turns the question's markup and entities into plain text. The trim drops any
        // whitespace the markup leaves at either end.
        String gradeName = Html.fromHtml(grade.question).toString();
        viewHolder.nameText.setText(gradeName.trim());
        // Matching ids mean the user answered correctly, so the cell shows only the user's answer
        // on the left.
        if (grade.correctAnswerId == grade.yourAnswerId) {

            // INVISIBLE rather than GONE keeps the right slot's space, so the left slot sits in
            // the same place as in a wrong-answer cell.
            viewHolder.rightLayout.setVisibility(TextView.INVISIBLE);
            // Each attribute the wrong-answer branch changes on the left slot is reset here to the
            // captured default.
            viewHolder.leftLayout.setBackground(viewHolder.defaultLeftBackground);
            viewHolder.leftGradeText.setBackground(viewHolder.defaultLeftGradeBackground);
            viewHolder.leftGradeText.setTextColor(viewHolder.defaultLeftGradeColors);
            viewHolder.leftDetailText.setTextColor(viewHolder.defaultLeftDetailColors);
            viewHolder.leftGradeText.setText(gradeLetter(grade.yourAnswerId));
            viewHolder.leftDetailText.setText(grade.yourAnswer);

        } else {

            viewHolder.rightLayout.setVisibility(View.VISIBLE);

            // The lower number, which is the better letter, always goes on the left. The correct
            // answer always gets the blue and green style and the user's answer the red one. For
            // example, correctAnswerId 1 and yourAnswerId 3 show A on the left and C in red on the right.
            if (grade.yourAnswerId > grade.correctAnswerId) {

                viewHolder.leftLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.edittext_border_selected));
                viewHolder.leftGradeText.setText(gradeLetter(grade.correctAnswerId));
                viewHolder.leftDetailText.setText(grade.correctAnswer);
                viewHolder.leftDetailText.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.green_graph));
                viewHolder.leftGradeText.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.white));
                viewHolder.leftGradeText.setBackground(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.circle_blue));
                viewHolder.rightLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.red_alpha_selected_corner));
                viewHolder.rightGradeText.setText(gradeLetter(grade.yourAnswerId));
                viewHolder.rightDetailText.setText(grade.yourAnswer);
                viewHolder.rightDetailText.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.color_selected_red));
                viewHolder.rightGradeText.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.color_selected_red));
                viewHolder.rightGradeText.setBackground(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.circle_selected_red));

            } else {

                viewHolder.rightLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.edittext_border_selected));
                viewHolder.rightGradeText.setText(gradeLetter(grade.correctAnswerId));
                viewHolder.rightDetailText.setText(grade.correctAnswer);
                viewHolder.rightDetailText.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.green_graph));
                viewHolder.rightGradeText.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.white));
                viewHolder.rightGradeText.setBackground(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.circle_blue));
                viewHolder.leftLayout.setBackground(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.red_alpha_selected_corner));
                viewHolder.leftGradeText.setText(gradeLetter(grade.yourAnswerId));
                viewHolder.leftDetailText.setText(grade.yourAnswer);
                viewHolder.leftDetailText.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.color_selected_red));
                viewHolder.leftGradeText.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.color_selected_red));
                viewHolder.leftGradeText.setBackground(androidx.core.content.ContextCompat.getDrawable(this.context, R.drawable.circle_selected_red));
            }
        }

        // The explanation is converted from HTML in the same way as the question, but it is not
        // trimmed.
        String explanation = Html.fromHtml(grade.explanation).toString();
        viewHolder.footerText.setText(explanation);
    }

}
