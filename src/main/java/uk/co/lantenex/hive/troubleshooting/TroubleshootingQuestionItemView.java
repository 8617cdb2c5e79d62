/*
 * Shows one troubleshooting question as a row holding a timestamp, the question text and up to
 * three answer buttons. bind fills in the texts and hands the answers to bindButtons. bindButtons
 * shows one button per answer, hides the rest and remembers which button matches the question's
 * selected answer. A tap records that button as selected and passes the view and the answer to the
 * QuestionListener. setEnabled uses the remembered selection: disabling dims the question and
 * tints the selected button a different grey from the others, while enabling undoes both.
 */
package uk.co.lantenex.hive.troubleshooting;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import uk.co.lantenex.hive.R;

public class TroubleshootingQuestionItemView extends LinearLayout implements QuestionView {

    /**
     * h:mm gives 12-hour time with no AM/PM marker and no padded hour, so 14:05 shows as 2:05; the
     * default locale is captured once, when the class loads.
     */
    private static final DateFormat timeFormat = new SimpleDateFormat("h:mm", Locale.getDefault());

    @BindView(R.id.troubleshooting_timestamp)
    TextView mTimestampTextView;

    @BindView(R.id.troubleshooting_question)
    TextView mQuestionTextView;

    /**
     * The order of these ids fixes the mapping: answer 0 goes to the first button, answer 1 to the
     * second and answer 2 to the third.
     */
    @BindViews({
            R.id.troubleshooting_button_first,
            R.id.troubleshooting_button_second,
            R.id.troubleshooting_button_third})
    List<Button> mButtons;

    public TroubleshootingQuestionItemView(Context context) {
        this(context, null);
    }

    public TroubleshootingQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's views as children of this LinearLayout, so binding
        // can search the returned view.
        View view = inflater.inflate(R.layout.view_troubleshooting_question_item, this, true);
        ButterKnife.bind(this, view);
    }

    private Button selectedButton;
    private Context context;

    @Override
    public void bind(Question question, QuestionView.QuestionListener listener) {
        this.mTimestampTextView.setText(timeFormat.format(question.getTimestamp()));
        this.mQuestionTextView.setText(question.getContent().getText());
        bindButtons(question, this.mButtons, listener);
    }

    private void bindButtons(Question question, List<Button> buttons, QuestionView.QuestionListener listener) {
        List<Answer> answers = question.getContent().getAnswers();
        // For example, two answers bind the first and second buttons and set the third to GONE,
        // while null answers hide all three. Answers past the third are never shown.
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            if (answers != null && answers.size() > i) {
                final Answer answer = question.getContent().getAnswers().get(i);
                this.bindButton(answer, button, listener);
                // This is a reference comparison, so the selected answer must be the same object
                // as one in the list.
                if (answer == question.getSelectedAnswer()){
                    selectedButton = button;
                }
            } else {
                button.setVisibility(GONE);
            }
        }
    }

    private void bindButton(Answer answer, Button button, QuestionView.QuestionListener listener) {
        button.setText(answer.getText());
        button.setOnClickListener(view -> {
            // Recorded before the listener runs, so a setEnabled(false) triggered from the
            // listener already tints this button as selected.
            selectedButton = button;
            listener.onAnswerSelected(this, answer);
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            mQuestionTextView.setAlpha(1f);
            clearButtonTints();
        } else {
            mQuestionTextView.setAlpha(.6f);
            applyButtonTints();
        }
    }

    private void clearButtonTints() {
        for (Button button : mButtons) {
            // Passing null removes the filter set by applyButtonTints.
            button.getBackground().setColorFilter(null);
        }
    }

    private void applyButtonTints() {
        for (Button button : mButtons) {
            // Hidden buttons are tinted too. SRC_ATOP paints the grey only over the background's
            // opaque pixels, so the button keeps its shape.
            final int color = button == selectedButton ? R.color.troubleshooting_selected_grey : R.color.troubleshooting_unselected_grey;
            button.getBackground().setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
