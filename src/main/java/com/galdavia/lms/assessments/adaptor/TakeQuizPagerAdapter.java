/*
 * Supplies the quiz pager with one fragment per question, choosing a submit, single-part or
 * multi-part question fragment from the question's type. Each fragment receives the quiz details
 * fragment and the attempt-later listener directly. An argument bundle carries the quiz, the
 * course, grade, book, chapter and quiz ids, the record type, the question and its position.
 * Fragments that currently exist are kept in a position-keyed map, so callers can reach the live
 * fragment for a page through getFragment.
 */
package com.galdavia.lms.assessments.adaptor;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import com.galdavia.lms.assessments.fragment.MultiPartQuestionsFragment;
import com.galdavia.lms.assessments.fragment.QuestionBaseFragment;
import com.galdavia.lms.assessments.fragment.QuestionsFragment;
import com.galdavia.lms.assessments.fragment.QuizDetailFragment;
import com.galdavia.lms.assessments.fragment.QuizSubmitFragment;
import com.galdavia.lms.assessments.listener.AttemptLaterQuestionListener;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.enums.QuestionType;
import com.galdavia.lms.db.Question;
import com.galdavia.lms.db.Quiz;
import com.galdavia.util.IPreferenceConstants;

import java.util.HashMap;
import java.util.List;

public class TakeQuizPagerAdapter extends FragmentStatePagerAdapter implements
		IPreferenceConstants {

	private final List<Question> pages;
	private final FragmentManager fm;
	private HashMap<Integer, QuestionBaseFragment> fragMap = new HashMap<Integer, QuestionBaseFragment>();
	private final int courseid;
	private final int gradeId;
	private final int omBookId;
	private final String cid;
	private final int quizId;
	private final int quizRecordType;
	private final Quiz quiz;
	private BaseActivity context;
	private final QuizDetailFragment quizDetailFragment;
	private final AttemptLaterQuestionListener listener;

	public TakeQuizPagerAdapter(BaseActivity context, FragmentManager fm,
			List<Question> pages, int courseid, int gradeId, int omBookId,
			String cid, int quizId, int quizRecordType,
			QuizDetailFragment quizDetailFragment, Quiz quiz,
			AttemptLaterQuestionListener listener) {
		super(fm);
		this.context = context;
		this.fm = fm;
		this.pages = pages;
		this.courseid = courseid;
		this.gradeId = gradeId;
		this.omBookId = omBookId;
		this.cid = cid;
		this.quizId = quizId;
		this.quizRecordType = quizRecordType;
		this.quizDetailFragment = quizDetailFragment;
		this.quiz = quiz;
		this.listener = listener;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE makes the pager treat every existing page as changed on
		// notifyDataSetChanged, so all fragments are rebuilt from the current list.
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// Keeps the map in step with the pager: a destroyed page's entry is dropped so its
		// fragment is no longer handed out.
		fragMap.remove(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	public QuestionBaseFragment getFragment(int key) {
		// Returns null for any position whose fragment does not currently exist.
		return fragMap.get(key);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle bundle = new Bundle();
		QuestionBaseFragment fragment = null;
		Question question = pages.get(position);
		// The submit check comes first, so a submit entry gets QuizSubmitFragment whatever its
		// multipart flag.
		if (question.getType() == QuestionType.SUBMIT.getType()) {
			fragment = new QuizSubmitFragment();
		} else if (!question.isMultipart()) {
			fragment = new QuestionsFragment();
		} else {
			fragment = new MultiPartQuestionsFragment();
		}
		fragment.setQuizDetailFragment(quizDetailFragment);
		fragment.setAttemptLaterQuestionListener(listener);
		bundle.putSerializable("KEY_QUIZ", quiz);
		bundle.putInt("KEY_COURSE_ID", courseid);
		bundle.putInt("KEY_GRADE_ID", gradeId);
		bundle.putInt("KEY_OMBOOK_ID", omBookId);
		bundle.putString("KEY_CHAPTER_ID", cid);
		bundle.putInt("KEY_QUIZ_ID", quizId);
		bundle.putInt("KEY_QUIZ_RECORD_TYPE", quizRecordType);
		bundle.putSerializable("KEY_QUESTION", question);
		bundle.putInt("KEY_CURRENT_POSITION", position);
		fragment.setArguments(bundle);
		// Registers the new fragment under its position, replacing any earlier entry for that
		// page.
		fragMap.put(position, fragment);
		return fragment;
	}

}
