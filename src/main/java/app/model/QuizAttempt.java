package app.model;

public class QuizAttempt {
    public String attemptDate;
    public int totalPoints;
    public int points;
    public int totalQuestions;
    public int correctAnswers;
    public int attemptNumber;

    /**
     * No ordering is enforced: points may exceed totalPoints, and totalQuestions may be zero or negative.
     */
    public QuizAttempt(String attemptDate, int totalPoints, int points, int totalQuestions, int correctAnswers, int attemptNumber) {
        this.attemptDate = attemptDate;
        this.totalPoints = totalPoints;
        this.points = points;
        this.totalQuestions = totalQuestions;
        this.correctAnswers = correctAnswers;
        this.attemptNumber = attemptNumber;
    }
}
