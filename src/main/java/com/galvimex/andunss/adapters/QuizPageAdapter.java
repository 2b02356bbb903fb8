/*
 * Builds one quiz page per question for a view pager. Each page shows the numbered question, then
 * either a free number field for physical-test questions 1 and 2, or a radio list of answers. A
 * tap on the answer button reports the choice through OnQuestionAnswerListener, with -1 meaning no
 * answer. When a radio page is built, a previously saved answer is restored from AnswersStorage.
 * The type and the three callbacks are set only by newInstance.
 */
package com.galvimex.andunss.adapters;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.fragments.QuizFragment;
import com.galvimex.andunss.model.Answer;
import com.galvimex.andunss.model.Question;
import com.galvimex.andunss.views.TypefaceTextView;
import com.galvimex.asyncimageview.AsyncImageView;

import java.util.HashMap;
import java.util.List;

public class QuizPageAdapter extends PagerAdapter {

    /**
     * Letter badges drawn to the left of the answers, in answer order. A question may have at most
     * four answers, since a fifth index throws.
     */
    private static final int[] LEFT_DRAWABLES = new int[]{
            R.drawable.quiz_a,
            R.drawable.quiz_b,
            R.drawable.quiz_c,
            R.drawable.quiz_d
    };

    private QuizFragment.QUIZ_TYPE type;
    private List<Question> questions;
    /**
     * Maps a page position to the radio id the user last checked on that page.
     */
    private HashMap<Integer, Integer> answersMap = new HashMap<>();
    private OnQuestionAnswerListener questionAnswerListener;
    private AnswersStorage answersStorage;
    private OnHowToClickListener onHowToClickListener;

    /**
     * Package-private. Outside code goes through newInstance, which also sets the type and the
     * callbacks.
     */
    QuizPageAdapter(List<Question> questions) {
        this.questions = questions;
    }

    public static QuizPageAdapter newInstance(List<Question> questions, QuizFragment.QUIZ_TYPE type,
                                              OnQuestionAnswerListener questionAnswerListener,
                                              AnswersStorage answersStorage,
                                              OnHowToClickListener onHowToClickListener) {
        QuizPageAdapter quizPageAdapter = new QuizPageAdapter(questions);
        quizPageAdapter.type = type;
        quizPageAdapter.questionAnswerListener = questionAnswerListener;
        quizPageAdapter.answersStorage = answersStorage;
        quizPageAdapter.onHowToClickListener = onHowToClickListener;
        return quizPageAdapter;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o == view;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View view = View.inflate(container.getContext(), R.layout.page_quiz, null);
        final RadioGroup rg = ((RadioGroup) view.findViewById(R.id.answers));

        // The header counts from 1, so the third of ten questions reads "3/10 : " followed by its
        // text.
        final Question question = questions.get(position);
        ((TypefaceTextView) view.findViewById(R.id.question))
                .setText(String.format("%d/%d : %s", position + 1, questions.size(), question.getContent()));
        // Plain quizzes hide the how-to area, and physical tests show it along with the question
        // photo. Any other type leaves the area as the layout has it.
        if (type == QuizFragment.QUIZ_TYPE.QUIZ_TYPE_QUIZ) {
            view.findViewById(R.id.howto_container).setVisibility(View.GONE);
        } else if (type == QuizFragment.QUIZ_TYPE.QUIZ_TYPE_PHYSICAL) {
            view.findViewById(R.id.howto_container).setVisibility(View.VISIBLE);
            ((AsyncImageView) view.findViewById(R.id.photo)).setUrl(question.getPhoto());
            // The how-to click is wired only when the question has how-to text.
            if (!TextUtils.isEmpty(question.getHowto())) {
                view.findViewById(R.id.howto).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onHowToClickListener != null) {
                            onHowToClickListener.onHowToClicked(question);
                        }
                    }
                });
            }
        }

        // Physical questions numbered 1 and 2 take a typed number, height or weight going by the
        // hints, instead of a choice.
        if (type == QuizFragment.QUIZ_TYPE.QUIZ_TYPE_PHYSICAL &&
                (question.getNumber() == 1 || question.getNumber() == 2)) {
            final EditText editText = (EditText) view.findViewById(R.id.edit);
            editText.setVisibility(View.VISIBLE);

            if (question.getNumber() == 1) {
                editText.setHint(R.string.quiz_height_hint);
            } else if (question.getNumber() == 2) {
                editText.setHint(R.string.quiz_weight_hint);
            }

            view.findViewById(R.id.answer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field reports -1, and so does any text that is not an int, such as
                    // 1.5.
                    String str = editText.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        // A number too large for an int counts as no answer.
                        try {
                            // questionAnswerListener is called with no null check, so newInstance
                            // must be given one.
                            questionAnswerListener.onQuestionAnswer(question, Integer.parseInt(str));
                        } catch (NumberFormatException e) {
                            questionAnswerListener.onQuestionAnswer(question, -1);
                        }
                    } else {
                        questionAnswerListener.onQuestionAnswer(question, -1);
                    }
                }
            });
            container.addView(view);
        } else {
            List<Answer> answers = question.getAnswers();
            int radioButtonHeight = (int) container.getContext().getResources().
                    getDimension(R.dimen.item_quiz_height);
            for (int i = 0, count = answers.size(); i < count; i++) {
                RadioButton rb = (RadioButton) View.inflate(container.getContext(),
                        R.layout.item_quiz, null);
                rb.setLayoutParams(new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Each radio button takes its answer's id as its view id, so the checked id
                // reported later is the answer id itself.
                rb.setId(answers.get(i).getId());
                rg.addView(rb);

                rb.setCompoundDrawablesWithIntrinsicBounds(LEFT_DRAWABLES[i], 0, 0, 0);
                rb.setText(answers.get(i).getContent());
            }

            // Restores a saved answer by checking the button with that id. A -1 from storage means
            // there is nothing to restore.
            int answer = answersStorage.getAnswer(question);
            if (answer != -1) {
                rg.check(answer);
            }

            // Set after the restore, so checking the saved answer does not fire it or write to
            // answersMap.
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    answersMap.put(position, checkedId);
                }
            });

            view.findViewById(R.id.answer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the checked answer id, or -1 from RadioGroup when nothing is checked,
                    // matching the -1 used for the number field.
                    questionAnswerListener.onQuestionAnswer(question, rg.getCheckedRadioButtonId());
                }
            });

            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    /**
     * answerId is an answer id, a typed number, or -1 for no answer.
     */
    public interface OnQuestionAnswerListener {
        public void onQuestionAnswer(Question question, int answerId);
    }

    public interface OnHowToClickListener {
        public void onHowToClicked(Question question);
    }

    /**
     * Returns the saved answer id for a question, or -1 when there is none.
     */
    public interface AnswersStorage {
        public int getAnswer(Question question);
    }
}
