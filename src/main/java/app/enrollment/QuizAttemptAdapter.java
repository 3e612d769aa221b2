/*
 * Fills recycler rows with past quiz attempts. Each row gets a reformatted attempt date, the
 * correct and total question counts padded with spaces, and a percentage score line. All of it is
 * read from the held list, whose size sets the row count.
 */
package app.enrollment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import app.model.QuizAttempt;

import app.util.ViewUtils;

import java.util.List;

public class QuizAttemptAdapter extends RecyclerView.Adapter {

    public List<QuizAttempt> items;

    public QuizAttemptAdapter(List<QuizAttempt> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View result = ViewUtils.inflate(parent, R.layout.quiz_attempt_cell, parent, false);
        return new QuizAttemptViewHolder(result);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuizAttemptViewHolder quizAttemptViewHolder = (QuizAttemptViewHolder) holder;
        QuizAttempt item = items.get(position);
        // The attempt date needs at least five space-separated parts, or indexing throws.
        String[] time = item.attemptDate.split(" ");
        // The last character of the second and third parts is dropped before joining.
        ViewUtils.appendAndSetText(new StringBuilder().append(time[0]).append(" ").append(time[1].substring(0,time[1].length() - 1)).append(", ").append(time[2].substring(0,time[2].length() - 1)).append(" - ").append(time[3]).append(" "), time[4], quizAttemptViewHolder.dateView);
        // Two spaces go on each side, so 7 becomes "  7  ", and the total below is padded the same
        // way.
        quizAttemptViewHolder.correctView.setText(ViewUtils.newBuilder("  ").append(item.correctAnswers).append("  ").toString());
        quizAttemptViewHolder.totalView.setText(ViewUtils.newBuilder("  ").append(item.totalQuestions).append("  ").toString());
        // The percentage is points times 100 over totalPoints. For example, 7 and 10 give 70.
        double result = item.points * 100 / item.totalPoints;
        // The double is concatenated as is, so 70 shows as 70.0, giving " You got 70.0%.".
        quizAttemptViewHolder.scoreView.setText(" You got " + result + "%.");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds one row's views so they can be reused across binds.
     */
    public class QuizAttemptViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;

        public TextView correctView;
        public TextView totalView;
        public TextView scoreView;

        /**
         * Every view is looked up once when the holder is made, so binding a recycled row does no
         * lookups.
         */
        public QuizAttemptViewHolder(View itemView) {
            super(itemView);
            this.dateView = (TextView) itemView.findViewById(R.id.textView5);
            TextView timeView = (TextView) itemView.findViewById(R.id.textView6);
            this.correctView = (TextView) itemView.findViewById(R.id.correct_numbers);
            this.totalView = (TextView) itemView.findViewById(R.id.total_marks);
            TextView totalSumView = (TextView) itemView.findViewById(R.id.total_sum);
            this.scoreView = (TextView) itemView.findViewById(R.id.textView7);
        }
    }
}
