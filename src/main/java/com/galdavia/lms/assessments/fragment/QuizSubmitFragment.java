/*
 * Shows the end-of-quiz summary: counts of unattempted, attempted and bookmarked questions, a
 * per-section question list, and buttons to submit or save the attempt for later. initViews binds
 * the views, decides whether Resume Later is shown from the quiz settings and the remaining time,
 * then calls updateData. updateData reads question lists from the shared quiz detail fragment's
 * take-quiz manager and wires both buttons to submitQuestion, which calls saveQuiz on that
 * fragment. setdata fills the recycler with a SectionsAdapter and needs initViews to have bound
 * section_recycler first.
 */
package com.galdavia.lms.assessments.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdavia.lms.R;
import com.galdavia.lms.SectionQuestions;
import com.galdavia.lms.assessments.adaptor.SectionsAdapter;
import com.galdavia.lms.assessments.utils.AssessmentSettings;
import com.galdavia.lms.db.Question;
import com.galdavia.uimodule.views.AppFontButton;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.SMALog;

import java.util.List;

/**
 * This fragment is used to show the over all questions and submit the quiz
 * 
 */
public class QuizSubmitFragment extends QuestionBaseFragment {
	private TextView notattempted, attemptlatter, attempted;
	private AppFontButton quizSubmit, quizResumeLater;
	private RecyclerView section_recycler;
	/**
	 * Last array passed to setdata; may be null.
	 */
	private SectionQuestions sectionQuestions[];

	private AppFontTextView tvTitle;

	/**
	 * Resume Later passes 1 and Submit passes 0 as is_resume; the second saveQuiz argument is
	 * always 1. Does nothing when no quiz detail fragment is attached.
	 */
	private void submitQuestion(int is_resume) {

		if (quizDetailFragment != null) {
			quizDetailFragment.saveQuiz(is_resume, 1);
		}
	}

	@Override
	protected void initViews(View view) {
		// Returning here leaves every view field null, so setdata, updateData and invisible depend
		// on this check having passed.
		if (question == null) {
			SMALog.e("invalid  question object");
			return;
		}
		tvTitle = view.findViewById(R.id.tvTitle);

		section_recycler = view.findViewById(R.id.section_recycler);

		attemptlatter = (TextView) view.findViewById(R.id.attemptlater);
		notattempted = (TextView) view.findViewById(R.id.notattempted);
		attempted = (TextView) view.findViewById(R.id.attempted);

		quizSubmit = view.findViewById(R.id.quizSubmit);
		quizResumeLater = (AppFontButton) view.findViewById(R.id.quizResumeLater);
		quizResumeLater.setText("Resume Later");

		// Resume Later is hidden when the settings disallow it. When they allow it and a time
		// limit is set, it shows only while time remains; with no limit it always shows. Example:
		// limit 30 with 0 remaining hides it.
		if(AssessmentSettings.issShowResumeLater(quiz)) {
			int timeLimit = AssessmentSettings.getTimeLimit(quiz.getSettings().getEntries());
			if (timeLimit > 0) {
				if (quizDetailFragment.getTimeLeftRemaining() > 0) {
					quizResumeLater.setVisibility(View.VISIBLE);
				} else {
					quizResumeLater.setVisibility(View.GONE);
				}
			} else {
				quizResumeLater.setVisibility(View.VISIBLE);
			}
		}else{
			quizResumeLater.setVisibility(View.GONE);
		}

		LinearLayoutManager gridLayoutManager = new LinearLayoutManager(getActivity());
		section_recycler.setLayoutManager(gridLayoutManager);

		// Fills the counters and attaches the button listeners.
		updateData();
	}

	@Override
	void addOptions() {

	}

	/**
	 * Hides both action buttons; needs initViews to have bound them.
	 */
	public void invisible() {
		quizSubmit.setVisibility(View.GONE);
		quizResumeLater.setVisibility(View.GONE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_submit, container, false);
		initViews(view);
		return view;
	}

	public void setdata(SectionQuestions sectionQuestions[]) {


		this.sectionQuestions = sectionQuestions;
		// A null array still gets an adapter with null sections, but an empty array sets no
		// adapter, so the recycler keeps whatever adapter it already had.
		if(sectionQuestions!=null) {
			if (sectionQuestions.length > 0) {

				SectionsAdapter sectionsAdapter = new SectionsAdapter(getActivity(), sectionQuestions, quizDetailFragment.getTakeQuizManger().getAllQuestion(), listener);
				section_recycler.setAdapter(sectionsAdapter);

			}
		}else{
			SectionsAdapter sectionsAdapter = new SectionsAdapter(getActivity(), null, quizDetailFragment.getTakeQuizManger().getAllQuestion(), listener);
			section_recycler.setAdapter(sectionsAdapter);
		}
	}

	public void updateData() {
		// Skips all work while the fragment is not attached to an activity.
		if (isAdded() == false) {
			return;
		}
		if (quizDetailFragment != null && quizDetailFragment.getTakeQuizManger() != null) {
			List<Question> bookedmarkQuestions = quizDetailFragment.getTakeQuizManger().getBookmarkQuestions();
			List<Question> nonattemptQuestions = quizDetailFragment.getTakeQuizManger().getUnAttemptedQuestions();
			List<Question> qroupQuestions = quizDetailFragment.getTakeQuizManger().getAllQuestion();

			int notattemptedCount = nonattemptQuestions.size();
			// Attempted is derived as all minus unattempted: 10 questions with 3 unattempted gives
			// 7. The bookmark count is taken separately.
			int attemptedCount = qroupQuestions.size() - notattemptedCount;
			// Concatenating with "" makes a String, so setText shows the number instead of
			// treating the int as a resource id.
			notattempted.setText("" + notattemptedCount);
			attempted.setText("" + attemptedCount);
			attemptlatter.setText("" + bookedmarkQuestions.size());


			// Listeners are set again on every update, replacing the previous ones.
			quizResumeLater.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					submitQuestion(1);
				}
			});

			quizSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					submitQuestion(0);
				}
			});
		}
	}

}
