package uk.co.lantenex.hive.troubleshooting;

import java.io.Serializable;

/**
 * An answer to a troubleshooting question: the next question it leads to, or how the troubleshooting ends.
 */
public class Answer implements Serializable {

    public enum Outcome {
        /** Ask the next question. */
        NEXT,
        /** The problem is solved. */
        RESOLVED,
        /** Call an expert through the user's cover. */
        CALL_EXPERT,
        /** Call an expert, or find one on the web without cover. */
        FIND_EXPERT
    }

    /**
     * Serializable together with the graph, which travels as an intent extra.
     */
    private final int text;
    private final Outcome outcome;
    /**
     * Set only for NEXT; null for every other outcome.
     */
    private final String nextStepId;

    /**
     * Leads to the step with this id, with outcome NEXT.
     */
    Answer(int text, String nextStepId) {
        this(text, Outcome.NEXT, nextStepId);
    }

    Answer(int text, Outcome outcome) {
        this(text, outcome, null);
    }

    private Answer(int text, Outcome outcome, String nextStepId) {
        this.text = text;
        this.outcome = outcome;
        this.nextStepId = nextStepId;
    }

    /**
     * @return the string resource of the answer
     */
    public int getText() {
        return text;
    }

    public Outcome getOutcome() {
        return outcome;
    }

    public String getNextStepId() {
        return nextStepId;
    }
}
