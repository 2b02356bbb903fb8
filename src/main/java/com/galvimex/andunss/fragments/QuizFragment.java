/*
 * Runs a paged questionnaire of one of two kinds. It requests the quiz type's questions and shows
 * them one per page in a pager the user cannot swipe, moving forward only from the answer
 * callback. Answers are kept in a map keyed by question id, written to shared preferences as JSON
 * after each answer, and read back on load so an unfinished quiz resumes at the next page. After
 * the last question's advice dialog is dismissed, the stored copy is cleared and the answers are
 * sent. A zero result then shows a closing hint and swaps this screen for the stats screen of the
 * same quiz type.
 */
package com.galvimex.andunss.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvimex.andunss.R;
import com.galvimex.andunss.activities.SlidingMenuActivity;
import com.galvimex.andunss.adapters.QuizPageAdapter;
import com.galvimex.andunss.adapters.QuizPageAdapter.AnswersStorage;
import com.galvimex.andunss.adapters.QuizPageAdapter.OnHowToClickListener;
import com.galvimex.andunss.adapters.QuizPageAdapter.OnQuestionAnswerListener;
import com.galvimex.andunss.data.DataService;
import com.galvimex.andunss.data.DataService.WORKER_TYPE;
import com.galvimex.andunss.data.RequestManagerHelper;
import com.galvimex.andunss.fragments.DialogQuizAdviceFragment.OnDismissListener;
import com.galvimex.andunss.model.GetAnswersResult;
import com.galvimex.andunss.model.Question;
import com.galvimex.andunss.model.QuestionsContainer;
import com.galvimex.andunss.views.CustomViewPager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class QuizFragment extends NetcoDataFragment {

    /**
     * Key under which newInstance stores the quiz type and from which onViewCreated reads it back
     * out of the fragment arguments.
     */
    public static final String ARGUMENT_QUIZ_TYPE = "ARGUMENT_QUIZ_TYPE";

    private QUIZ_TYPE quizType;

    /**
     * Answers of the current session, mapping question id to chosen answer; the adapter reads it
     * through AnswersStorage to preselect choices, and it is what sendAnswers uploads.
     */
    private Map<Integer, Integer> answers;
    /**
     * Copy loaded from preferences when the questions arrive; it replaces answers only when this
     * session has none yet, and sendAnswers resets it to an empty map.
     */
    private Map<Integer, Integer> savedAnswers;

    public QuizFragment() {
        this.answers = new HashMap<Integer, Integer>();
        this.savedAnswers = new HashMap<Integer, Integer>();
    }

    /**
     * The type travels in a Bundle rather than a field, so it can be read again when the framework
     * recreates the fragment from its arguments.
     */
    public static QuizFragment newInstance(Context context, final QUIZ_TYPE quizType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGUMENT_QUIZ_TYPE, quizType);
        return (QuizFragment) QuizFragment.instantiate(context, QuizFragment.class.getName(), bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.fgt_quiz, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must have been set by newInstance; the type both chooses the request here
        // and is matched against the worker type in the success callback.
        this.quizType = (QUIZ_TYPE) this.getArguments().getSerializable(ARGUMENT_QUIZ_TYPE);
        loadRequest(this.quizType.worker_type);
    }

    @Override
    protected int getRibbonMenuId() {
        return R.id.ribbon_menu_my_fit;
    }

    @Override
    protected View getActionBar() {
        return null;
    }

    @Override
    public void onRequestFinishedSuccess(WORKER_TYPE workerType, Bundle payload) {
        // Question lists arrive under the quiz type's own worker type, while the upload reply
        // arrives as GET_ANSWERS in the branch below.
        if (workerType == quizType.worker_type) {
            final CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.view_pager);
            // Swiping is turned off so the page changes only from onQuestionAnswer, after the
            // answer has been checked.
            viewPager.setPagingEnabled(false);
            final QuestionsContainer quizResult = (QuestionsContainer) payload.getParcelable("result");
            final List<Question> questions = quizResult.getQuestions();
            if (questions != null) {
                savedAnswers = retrieveAnswers(quizType);

                final QuizPageAdapter adapter = QuizPageAdapter.newInstance(questions, quizType, new OnQuestionAnswerListener() {
                    // Kept in the listener across callbacks because the physical quiz asks height
                    // and weight on two separate pages and needs both for the BMI.
                    double height;
                    double weight;

                    @Override
                    public void onQuestionAnswer(final Question question, final int answer) {

                        // -1 means nothing was selected, the same value AnswersStorage returns for
                        // an unanswered question.
                        if (answer == -1) {
                            showToast(R.string.quiz_select_answer);
                        } else {

                            if (quizType == QUIZ_TYPE.QUIZ_TYPE_PHYSICAL) {
                                // The first two physical questions are never put into answers:
                                // they only feed the BMI, and saveAnswers here just rewrites the
                                // unchanged map.
                                if (question.getNumber() == 1) {
                                    height = answer;
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                    saveAnswers(answers, quizType);
                                    return;
                                } else if (question.getNumber() == 2) {
                                    weight = answer;
                                    // Dividing by 100 turns a height of 180 into 1.8; with a
                                    // weight of 81 the BMI is 81 / 3.24 = 25.0, which picks case
                                    // 3.
                                    height = height / 100;

                                    final double bmi = weight / (height * height);

                                    try {
                                        JSONObject advice = new JSONObject(question.getAdvice());
                                        // Advice for the weight question is a JSON object keyed
                                        // "1" to "4"; the thresholds pick "1" below 18.5, "2" from
                                        // 18.5, "3" from 25 and "4" from 30 upward.
                                        String Case = "1";
                                        if (bmi >= 30) {
                                            Case = "4";
                                        } else if (bmi >= 25) {
                                            Case = "3";
                                        } else if (bmi >= 18.5) {
                                            Case = "2";
                                        }
                                        DialogQuizAdviceFragment dialogFragmentAdvice = DialogQuizAdviceFragment.newInstance(getActivity(), getString(R.string.quiz_bmi_formatter, bmi, advice.get(Case)), true);

                                        showDialog(dialogFragmentAdvice);

                                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                        saveAnswers(answers, quizType);
                                        return;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                }

                            }

                            answers.put(question.getId(), answer);
                            saveAnswers(answers, quizType);

                            // A dialog is shown when the question carries advice, and also on the
                            // last page, because the upload waits for that dialog to be dismissed.
                            if ((question.getAdvice() != null && question.getAdvice().length() > 0) || viewPager.getCurrentItem() == questions.size() - 1) {
                                DialogQuizAdviceFragment dialogFragmentAdvice = DialogQuizAdviceFragment.newInstance(getActivity(), question.getAdvice(), true);

                                ((SlidingMenuActivity) getActivity()).showDialog(dialogFragmentAdvice);
                                if (viewPager.getCurrentItem() == questions.size() - 1) {
                                    // On the last page the pager does not move; dismissing the
                                    // dialog is what triggers sendAnswers.
                                    dialogFragmentAdvice.setOnDismissListener(new OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            sendAnswers(quizType);
                                        }
                                    });

                                } else {
                                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                }
                            } else {
                                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                                saveAnswers(answers, quizType);
                            }
                        }
                    }
                }, new AnswersStorage() {
                    @Override
                    public int getAnswer(Question question) {
                        Integer answer = answers.get(question.getId());
                        // Unanswered questions report -1 so the adapter can tell them apart from a
                        // real answer.
                        return answer == null ? -1 : answer;
                    }
                }, new OnHowToClickListener() {
                    @Override
                    public void onHowToClicked(Question question) {
                        DialogHowToFragment dialogHowToFragment = DialogHowToFragment.newInstance(getActivity(), question.getContent(), question.getHowto());

                        ((SlidingMenuActivity) getActivity()).showDialog(dialogHowToFragment);
                    }
                });

                viewPager.setAdapter(adapter);

                // move to specific page
                if (savedAnswers.size() > 0 && answers.size() < 1) {
                    // This restores progress only on the first load of this session; answers and
                    // savedAnswers then share one map until sendAnswers replaces savedAnswers.
                    answers = savedAnswers;
                    if (quizType == QUIZ_TYPE.QUIZ_TYPE_PHYSICAL) {
                        // The physical quiz's height and weight pages never enter the map, so two
                        // pages are added: with 3 saved answers the pager opens page 5, the one
                        // after the last answered page.
                        viewPager.setCurrentItem(savedAnswers.size() + 2);
                    } else {
                        // Pages are zero-based, so with 3 saved answers this opens page 3, the
                        // fourth question; the jump assumes the saved answers cover the leading
                        // pages.
                        viewPager.setCurrentItem(savedAnswers.size());
                    }
                }

            }
        } else if (workerType == DataService.WORKER_TYPE.GET_ANSWERS) {
            final GetAnswersResult answersResult = (GetAnswersResult) payload.getParcelable("result");
            // A data value of 0 is treated as success; any other value shows the insert-error
            // toast.
            if (answersResult.getData() == 0) {
                DialogQuizAdviceFragment message = DialogQuizAdviceFragment.newInstance(getActivity(), getString(R.string.quiz_finish_hint), false);
                ((SlidingMenuActivity) getActivity()).showDialog(message);
                message.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Runs only after the hint is dismissed, so the user reads it before the
                        // quiz screen is replaced by the stats for the same quiz type.
                        closeFragment();
                        addFragment(MyStatsFragment.newInstance(getActivity(), quizType));
                    }
                });
            } else {
                showToast(R.string.maforme_test_errorwhileinsertinganswer);
            }
        }
    }


    /**
     * Reads the JSON stored under the quiz type's name and turns each string key and value back
     * into integers; a JSON parse failure is printed and the entries collected so far are
     * returned.
     */
    private Map<Integer, Integer> retrieveAnswers(QUIZ_TYPE quiz_type) {
        final SharedPreferences prefs = getActivity().getSharedPreferences("com.galvimex.andunss", Context.MODE_PRIVATE);

        HashMap<Integer, Integer> result = new HashMap<Integer, Integer>();

        try {
            // The enum's toString gives the constant name here, so each quiz type has its own
            // preference entry and the two never mix.
            String JsonRaw = prefs.getString(quiz_type.toString(), "");
            JSONObject JsonAnswers = new JSONObject(JsonRaw);
            Iterator<?> keys = JsonAnswers.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                if (JsonAnswers.get(key) != null) {
                    String value = JsonAnswers.get(key).toString();
                    result.put(Integer.parseInt(key), Integer.parseInt(value));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Rewrites the whole stored entry for the quiz type with every pair of answers as strings, so
     * passing an empty map clears the stored progress.
     */
    public void saveAnswers(Map<Integer, Integer> answers, QUIZ_TYPE quiz_type) {

        HashMap<String, String> mapString = new HashMap<String, String>();
        Iterator<Entry<Integer, Integer>> itAnswer;

        itAnswer = answers.entrySet().iterator();

        while (itAnswer.hasNext()) {
            Entry<Integer, Integer> ans = itAnswer.next();
            mapString.put(String.valueOf(ans.getKey()), String.valueOf(ans.getValue()));
        }

        JSONObject JsonAnswers = new JSONObject(mapString);

        final SharedPreferences prefs = getActivity().getSharedPreferences("com.galvimex.andunss", Context.MODE_PRIVATE);
        final Editor editor = prefs.edit();
        editor.putString(quiz_type.toString(), JsonAnswers.toString());
        // commit writes synchronously, so the entry is stored before the next answer or the
        // upload.
        editor.commit();
    }


    @Override
    public void onRequestFinishedError(WORKER_TYPE workerType, Bundle payload) {
        // Only upload failures are reported; a failed question load leaves the pager without an
        // adapter and shows nothing.
        if (workerType == DataService.WORKER_TYPE.GET_ANSWERS) {
            showToast(R.string.maforme_test_errorwhileinsertinganswer);
        }
    }

    private void selectNotAnsweredQuestion(ViewPager viewPager, final List<Question> questions) {
        int i = 0;
        for (final Question question : questions) {
            Integer answer = answers.get(question.getNumber());
            if (answer == null) {
                viewPager.setCurrentItem(i);
                break;
            }
            i++;
        }
    }

    /**
     * The stored progress is cleared before uploading, so a failed upload does not bring those
     * answers back on the next load; the in-memory answers are still what gets sent.
     */
    private void sendAnswers(QUIZ_TYPE quiz_type) {
        savedAnswers = new HashMap<Integer, Integer>();
        saveAnswers(savedAnswers, quiz_type);
        loadRequest(DataService.WORKER_TYPE.GET_ANSWERS, RequestManagerHelper.getAnswersBundle(answers));
    }

    /**
     * Each quiz type names the worker that fetches its questions, and the constant name also
     * serves as its preference key.
     */
    public static enum QUIZ_TYPE {
        QUIZ_TYPE_QUIZ(WORKER_TYPE.TESTS_GET_QUIZ), QUIZ_TYPE_PHYSICAL(WORKER_TYPE.TESTS_GET_PHYSICAL);

        WORKER_TYPE worker_type;

        QUIZ_TYPE(WORKER_TYPE worker_type) {
            this.worker_type = worker_type;
        }
    }
}
