/*
 * Runs one exam over the questions of the subject named in the starting intent. onCreate loads the
 * questions through the shared ExamDbHelper, and showQuestion puts the question at questionCounter
 * into the text view and the four radio buttons. Each confirm press goes to checkAnswer, which
 * scores the choice, advances the counter and either shows the next question or calls finishExam.
 * showQuestion relies on onCreate having found the views and on the list being non-empty, which
 * the early return guarantees.
 */
package minovia.weeglo.net;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Asks the questions of the subject in CatalogActivity.EXTRA_CATEGORY one at a time. After the
 * last one it returns RESULT_OK with the score and the number of questions; back cancels.
 */
public class ExamActivity extends AppCompatActivity {

    /** The result's keys, as CatalogActivity.onActivityResult reads them. */
    public static final String EXTRA_SCORE = "extraScore";
    /**
     * The count goes back with the score so the receiver can work out a percentage; the tests
     * check that a score of 2 with a count of 3 shows as 67%.
     */
    public static final String EXTRA_QUESTION_COUNT = "keyQuestionCountForPercentageCalculation";

    /**
     * Looked up only after the question list proves non-empty, so they stay null when onCreate
     * finishes early.
     */
    private TextView textViewQuestion;
    private RadioGroup radioGroup;

    /**
     * Loaded once in onCreate in _id order and never changed afterwards, so its size is the number
     * of questions asked.
     */
    private ArrayList<Questions> questionList;
    /**
     * Index of the question on screen, starting at the default 0; when it reaches the list size
     * the exam ends.
     */
    private int questionCounter;
    /**
     * Count of correct answers so far, between 0 and the list size.
     */
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);

        String category = getIntent().getStringExtra(CatalogActivity.EXTRA_CATEGORY);
        // readQuestions always returns a new list, so an unknown or empty subject gives an empty
        // list rather than null.
        questionList = ExamDbHelper.getInstance(this).getQuestions(category);
        // With no questions the result stays cancelled, so the catalog keeps its last score.
        if (questionList.isEmpty()) {
            Toast.makeText(this, R.string.no_questions_in_subject, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        textViewQuestion = findViewById(R.id.text_view_question);
        radioGroup = findViewById(R.id.radio_group);
        Button buttonConfirm = findViewById(R.id.button_confirm);
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAnswer();
            }
        });

        // Shows the first question, since questionCounter starts at 0.
        showQuestion();
    }

    private void showQuestion() {
        // questionCounter is below the size here: onCreate calls this only for a non-empty list,
        // and checkAnswer calls it only after checking the bound.
        Questions currentQuestion = questionList.get(questionCounter);
        textViewQuestion.setText(currentQuestion.getmQuestion());
        ((RadioButton) radioGroup.getChildAt(0)).setText(currentQuestion.getmOption1());
        ((RadioButton) radioGroup.getChildAt(1)).setText(currentQuestion.getmOption2());
        ((RadioButton) radioGroup.getChildAt(2)).setText(currentQuestion.getmOption3());
        ((RadioButton) radioGroup.getChildAt(3)).setText(currentQuestion.getmOption4());
        // Without this the previous question's choice would stay checked and could be confirmed
        // again unchanged.
        radioGroup.clearCheck();
    }

    private void checkAnswer() {
        // With nothing checked the id is -1, which matches no view, so the null test below catches
        // an unanswered question.
        View checked = findViewById(radioGroup.getCheckedRadioButtonId());
        if (checked == null) {
            Toast.makeText(this, R.string.choose_an_answer, Toast.LENGTH_SHORT).show();
            return;
        }
        // Options are numbered 1 to 4, as answer_nr is.
        int answerNr = radioGroup.indexOfChild(checked) + 1;
        // For example, the second button has index 1, so answerNr is 2, and it scores only when
        // the stored answer_nr is 2.
        if (answerNr == questionList.get(questionCounter).getmAnswerNr()) {
            score++;
        }

        // Advances whether or not the answer was right; earlier questions cannot be revisited.
        questionCounter++;
        if (questionCounter < questionList.size()) {
            showQuestion();
        } else {
            finishExam();
        }
    }

    private void finishExam() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra(EXTRA_SCORE, score);
        resultIntent.putExtra(EXTRA_QUESTION_COUNT, questionList.size());
        // setResult must come before finish for the caller to receive RESULT_OK with these extras,
        // such as score 2 of 3 questions.
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
