package uk.co.lantenex.hive.troubleshooting;

/**
 * Shows a troubleshooting question with its answers.
 */
public interface QuestionView {

    /**
     * Shows the question and reports the answer the user picks to listener.
     */
    void bind(Question question, QuestionListener listener);

    /**
     * @param enabled false once the question was answered: the answers are greyed, the chosen one stands out
     */
    void setEnabled(boolean enabled);

    /**
     * Gets the answer the user picks.
     */
    interface QuestionListener {

        void onAnswerSelected(QuestionView view, Answer answer);
    }
}
