/*
 * Renders a match-the-following question. Each row pairs an option's text with the answer text the
 * student has matched to it, picked from a shuffled chooser dialog. Three maps keyed by option oid
 * hold the state: the displayed answer text ("-" when unmatched), the chosen option's oid (-1 when
 * unmatched), and a lookup from oid string to answer text. The constructor seeds these maps from
 * each option's stored student answer. A row tap opens the chooser, and its pick comes back
 * through onSuccess, which writes it to both the maps and the option; once every row is matched, a
 * tap offers to reset all rows instead.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.assessments.listener.MatchTheFolListener;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.fragment.BaseFragment;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.db.Question;
import com.galdavia.uimodule.util.RecyclerDivider;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QMatchTheFolAdapter extends QBaseAdapter implements MatchTheFolListener {

    /**
     * Displayed answer text per row option oid; "-" marks an unmatched row, and isAllSelected
     * checks for that marker.
     */
    protected Map<Integer, String> userSelectedMap = new HashMap<>();
    /**
     * Answer text keyed by option oid as a string, so a stored student answer holding an oid
     * string can be turned back into the text shown.
     */
    protected Map<String, String> userAnswerMap = new HashMap<>();
    /**
     * Chosen option oid per row option oid, or -1 when the row has no stored answer or the stored
     * answer does not parse as a number.
     */
    protected Map<Integer, Integer> selectedAnswerMap = new HashMap<>();
    /**
     * Copy of the options in shuffled order, offered as the choices in the dialog.
     */
    private final List<Option> listChose = new ArrayList<>();
    Question question;

    public QMatchTheFolAdapter(BaseActivity context, List<Option> list, QuestionBase questionBase, boolean isDisabledClicks, boolean isViewAnswer, Question question) {
        super(context, list, questionBase, isDisabledClicks, isViewAnswer);
        // Disabled mode skips all setup below, leaving question unset and the three maps and the
        // chooser list empty.
        if (isDisabledClicks) return;

        this.question = question;
        listChose.clear();
        listChose.addAll(list);
        // The answer lookup must be built before resetChooserList, which reads it to turn stored
        // oids into answer text.
        initAnswerList();
        if (userSelectedMap.size() == 0) {
            // Shuffling only reorders the chooser copy; seeding below indexes list, so row order
            // and row-to-oid pairing are unaffected.
            Collections.shuffle(listChose);
            Collections.shuffle(listChose);
            resetChooserList(false);
        }
    }

    /**
     * Bounds the loop by listChose but indexes list; both hold the same options, since listChose
     * is a full copy of list.
     */
    private void initAnswerList() {
        for (int i = 0; i < listChose.size(); i++) {
            int oid = list.get(i).getOid();
            userAnswerMap.put("" + oid, list.get(i).getAnswer());
        }
    }

    /**
     * Returns true when no row's entry is "-"; a row with no entry in the map yields null and so
     * counts as selected.
     */
    private boolean isAllSelected() {
        for (int i = 0; i < list.size(); i++) {
            if ("-".equalsIgnoreCase(userSelectedMap.get(list.get(i).getOid()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public List<Option> getList() {
        return super.getList();
    }

    /**
     * With isReset true, every row is cleared to "-" and -1. Otherwise each row is seeded from its
     * stored student answer: a stored "12" shows the answer text of option 12 and records 12, and
     * an empty answer gives "-" and -1. A non-numeric answer is logged and records -1, but its
     * text lookup still runs.
     */
    private void resetChooserList(boolean isReset) {
        for (int i = 0; i < listChose.size(); i++) {
            int oid = list.get(i).getOid();
            if (isReset) {
                userSelectedMap.put(oid, "-");
                selectedAnswerMap.put(oid, -1);
            } else {
                userSelectedMap.put(oid, TextUtils.isEmpty(list.get(i).getStudent_answer()) ? "-" : userAnswerMap.get(list.get(i).getStudent_answer()));
                if (TextUtils.isEmpty(list.get(i).getStudent_answer()))
                    selectedAnswerMap.put(oid, -1);
                else {
                    try {
                        Integer studentAnsId = Integer.valueOf(list.get(i).getStudent_answer());
                        selectedAnswerMap.put(oid, studentAnsId);
                    } catch (NumberFormatException e) {
                        SMALog.e(e);
                        selectedAnswerMap.put(oid, -1);
                    }
                }
            }
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see later picks and resets.
     */
    public Map<Integer, Integer> getSelectedAnswerMap() {
        return selectedAnswerMap;
    }

    /**
     * Returns the live map rather than a copy; an entry of "-" means that row is unmatched.
     */
    public Map<Integer, String> getUserSelectedMap() {
        return userSelectedMap;
    }

    @Override
    public QBaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_match_fol, parent, false);
        return new SSViewHolder(itemView);
    }


    /**
     * Binds one row: the option text on the left and its matched answer on the right, with a tap
     * that opens either the chooser or the reset prompt.
     */
    public class SSViewHolder extends QBaseAdapter.BaseViewHolder {
        final View rootView;
        private final View layContainer, folContainer;
        final AppFontTextView navItemName1, navItemName2;
        private final AppFontTextView navItemName1Value, navItemName2Value;

        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            folContainer = rootView.findViewById(R.id.folContainer);
            navItemName1 = rootView.findViewById(R.id.navItemName1);
            navItemName1Value = rootView.findViewById(R.id.navItemName1Value);
            navItemName2 = rootView.findViewById(R.id.navItemName2);
            navItemName2Value = rootView.findViewById(R.id.navItemName2Value);

            layContainer = rootView.findViewById(R.id.layContainer);
        }

        @Override
        protected void updateData(int position) {
            try {
                final Option option = list.get(position);
                navItemName1Value.setVisibility(View.GONE);
                navItemName2Value.setVisibility(View.GONE);
                navItemName1.setText(option.getText());
                // String.valueOf turns a missing entry into the text "null" instead of passing
                // null to trim.
                navItemName2.setText(String.valueOf(userSelectedMap.get(option.getOid())).trim());
                BaseFragment.setDrawableForView(context, navItemName2, -2, -2, R.drawable.ic_keyboard_arrow_right, -2);


                folContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Once no row shows "-", a tap asks whether to reset all rows instead of
                        // changing this one; until then it opens the chooser for this position.
                        if (isAllSelected()) {

                            final MaterialDialog.Builder resetDialogBuilder = new MaterialDialog.Builder(context)
                                    .content(context.getString(R.string.do_youwant_reset))
                                    .positiveText("Yes")
                                    .negativeText(context.getString(R.string.no))
                                    .negativeColorRes(R.color.accent_color)
                                    .positiveColorRes(R.color.colorAccent)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            // Clears both maps first, then rebinds so every row
                                            // shows "-", then blanks every stored student answer
                                            // through update.
                                            resetChooserList(true);
                                            notifyDataSetChanged();
                                            update();
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    });

                            resetDialogBuilder.build().show();
                        } else {
                            showChooserDailog(SSViewHolder.this, position);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while binding is printed, and the row may be left partly bound.
                e.printStackTrace();
            }
        }

        /**
         * Answer view shows each option's answer text directly and does not read the maps.
         */
        @Override
        protected void viewAnswerUi(int position) {
            final Option option = list.get(position);
            navItemName1Value.setVisibility(View.GONE);
            navItemName2Value.setVisibility(View.GONE);
            navItemName1.setText(option.getText());
            navItemName2.setText(option.getAnswer());
        }
    }

    /**
     * Builds a list dialog over the shuffled choices. This adapter is passed both as owner and as
     * listener, so the chooser's pick returns to onSuccess with the same holder, row position and
     * dialog.
     */
    private void showChooserDailog(SSViewHolder holder, int position) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(R.layout.fragment_list, true);
        MaterialDialog dialog = builder.build();
        RecyclerView recyclerView = (RecyclerView) dialog.getCustomView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerDivider(AppUtil.convertDpToPixel(1.0, context)));
        MatchTheFolChooserAdapter mtfcListAdapterAdapter = new MatchTheFolChooserAdapter(context, listChose, this, dialog, holder, position, this);
        recyclerView.setAdapter(mtfcListAdapterAdapter);
        dialog.show();

    }

    @Override
    public void onSuccess(Option option, int position, SSViewHolder holder, MaterialDialog dialog) {
        // Picking the answer this row already shows changes nothing and leaves the dialog open.
        int uid = list.get(position).getOid();
        String errOption = userSelectedMap.get(uid);
        if (option.getAnswer().equalsIgnoreCase(errOption)) {
            return;
        }

        // Compares the chosen answer text against the answer-lookup entry for each row's oid; on a
        // match it shows a toast and returns with the dialog still open.
        for (int j = 0; j < list.size(); j++) {
            String ansString = userAnswerMap.get(list.get(j).getOid());
            if (option.getAnswer().equalsIgnoreCase(ansString)) {
                context.showShortToast(context.getString(R.string.choseother_option));
                return;
            }
        }

        // Records the pick in both maps and stores the chosen oid on the row's option as a string,
        // the same form resetChooserList parses when seeding.
        selectedAnswerMap.put(uid, option.getOid());
        String studentAns = option.getAnswer();
        userSelectedMap.put(uid, studentAns);
        list.get(position).setStudent_answer("" + option.getOid());
        // The holder text is set directly and is also refreshed by the full rebind that follows.
        holder.navItemName2.setText(option.getAnswer());
        if (isAllSelected())
            setValueChanged(true);
        notifyDataSetChanged();
        if (dialog != null)
            dialog.dismiss();
        // Marks the question changed after every accepted pick, whether or not all rows are
        // matched yet.
        setValueChanged(true);

    }

    @Override
    public void onError(VolleyError volleyError) {

    }

    @Override
    public void onError(String msg) {

    }

    /**
     * Blanks every option's stored student answer and marks the question changed. The maps are
     * left untouched, so callers clear them first, as the reset dialog does.
     */
    public void update() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setStudent_answer("");
        }
        setValueChanged(true);
    }
}
