/*
 * Pairs a quiz question with the correct answer and the user's answer, each as text and as an id,
 * plus an explanation.
 */
package app.model;

public class QuizAnswer {
    public String question;
    public String correctAnswer;
    public String yourAnswer;
    public String explanation;
    public int correctAnswerId;
    public int yourAnswerId;

    /**
     * The second argument, duration, is dropped, so correctAnswer comes third.
     */
    public QuizAnswer(String question, String duration, String correctAnswer, String yourAnswer, String explanation, int correctAnswerId, int yourAnswerId) {
        this.question = question;
        this.correctAnswer = correctAnswer;
        this.yourAnswer = yourAnswer;
        this.explanation = explanation;
        this.correctAnswerId = correctAnswerId;
        this.yourAnswerId = yourAnswerId;
    }
}
