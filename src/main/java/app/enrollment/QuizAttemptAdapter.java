package app.enrollment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import app.model.CounterRecord;

import app.util.ViewUtils;

import java.util.List;

/**
 * Shows one row per quiz attempt: date, correct count, total and percentage score.
 */
public class QuizAttemptAdapter extends RecyclerView.Adapter {

    public List<CounterRecord> items;

    public QuizAttemptAdapter(List<CounterRecord> items) {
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
        CounterRecord item = items.get(position);
        // The label needs at least five space-separated parts, or indexing throws.
        String[] time = item.label.split(" ");
        // The last character of the second and third parts is dropped before joining.
        ViewUtils.appendAndSetText(new StringBuilder().append(time[0]).append(" ").append(time[1].substring(0,time[1].length() - 1)).append(", ").append(time[2].substring(0,time[2].length() - 1)).append(" - ").append(time[3]).append(" "), time[4], quizAttemptViewHolder.dateView);
        quizAttemptViewHolder.correctView.setText(ViewUtils.newBuilder("  ").append(item.value).append("  ").toString());
        quizAttemptViewHolder.totalView.setText(ViewUtils.newBuilder("  ").append(item.step).append("  ").toString());
        // The percentage is max times 100 over min. For example, max 7 and min 10 give 70.
        double result = item.max * 100 / item.min;
        quizAttemptViewHolder.scoreView.setText(" You got " + result + "%.");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class QuizAttemptViewHolder extends RecyclerView.ViewHolder {

        public TextView dateView;

        public TextView correctView;
        public TextView totalView;
        public TextView scoreView;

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
