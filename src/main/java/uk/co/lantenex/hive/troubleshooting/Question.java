package uk.co.lantenex.hive.troubleshooting;

import java.util.Date;

/**
 * A question as asked to the user: when it was asked and the answer given, if any.
 */
public class Question {

    private final TroubleshootingGraph.Step content;
    private final Date timestamp;
    /**
     * Null until the user answers; the activity sets it once.
     */
    private Answer selectedAnswer;

    public Question(TroubleshootingGraph.Step content, Date timestamp) {
        this.content = content;
        this.timestamp = timestamp;
    }

    public TroubleshootingGraph.Step getContent() {
        return content;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public Answer getSelectedAnswer() {
        return selectedAnswer;
    }

    /**
     * Package-private, so only the troubleshooting classes record the answer.
     */
    void select(Answer answer) {
        selectedAnswer = answer;
    }
}
