/*
 * Lets a student reorder answer options by dragging each row's handle, and records the resulting
 * order on the Option objects. ItemTouchHelper callbacks swap entries in list and flag the answer
 * as changed. getList then writes each option's position into saindex and, for each starting slot,
 * the oid of the option now in it into student_answer. originalOptions keeps the starting order
 * and shares its Option objects with list.
 */
package com.galdavia.lms.assessments.adaptor;

import androidx.core.view.MotionEventCompat;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.assessments.listener.ItemTouchHelperAdapter;
import com.galdavia.lms.assessments.listener.ItemTouchHelperViewHolder;
import com.galdavia.lms.assessments.listener.OnStartDragListener;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.db.Option;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for ordering questions;
 * implements ItemTouchHelperAdapter to respond to move and dismiss events from the
 * Touchhelper
 */
public class OrderingAdapter extends QBaseAdapter implements ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;

    /**
     * A new list holding the same Option objects in their starting order. Moves change only list,
     * so this keeps the slot-to-option mapping that setStudentOrder and updateData use.
     */
    List<Option> originalOptions = new ArrayList<>();

    public OrderingAdapter(BaseActivity context, List<Option> list, QuestionBase object, OnStartDragListener mDragStartListener,
                           boolean isDisabledClicks, boolean isViewAnswer) {
        super(context, list, object, isDisabledClicks, isViewAnswer);
        this.mDragStartListener = mDragStartListener;
        this.originalOptions.addAll(list);
    }

    /**
     * Example: options A(oid 1), B(2), C(3) dragged to C, A, B give saindex C=0, A=1, B=2 and
     * student answers A="3", B="1", C="2", so each starting slot holds the oid now shown there.
     * The loop runs over list.size(), so after a dismissal the trailing originalOptions entries
     * are left untouched.
     */
    private void setStudentOrder() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSaindex(i);
            originalOptions.get(i).setStudent_answer(list.get(i).getOid() + "");
        }
    }

    @Override
    public List<Option> getList() {
        // Writes the current order first, so callers read answers that match what is on screen.
        setStudentOrder();
        return super.getList();
    }

    @Override
    public void onItemDismiss(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Called for each step of a drag; returning true tells ItemTouchHelper the move was
        // applied, and the answer is flagged as changed.
        Collections.swap(list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        setValueChanged(true);
        return true;
    }


    /**
     * Behaves like onItemDismiss; neither removal touches originalOptions.
     */
    public void remove(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Unlike onItemMove, this swap does not flag the answer as changed.
     */
    public void swap(int fromPosition, int toPosition) {
        Collections.swap(list, fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.quiz_option_ordering, parent, false);
        return new ViewHolder(v);
    }


    /**
     * View holder that implements {@link ItemTouchHelperViewHolder} and has a
     * "handle" view that initiates a drag event when touched.
     */
    public class ViewHolder extends BaseViewHolder implements ItemTouchHelperViewHolder {
        public final AppFontTextView textView;
        private final View container;
        private final View llDrag;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (AppFontTextView) itemView.findViewById(R.id.navItemName);
            container = itemView.findViewById(R.id.container);
            llDrag = itemView.findViewById(R.id.llDrag);

        }


        /**
         * Selection and release both set white, so dragging shows no colour change.
         */
        @Override
        public void onItemSelected() {
            container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        }

        @Override
        public void onItemClear() {
            container.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        @Override
        protected void updateData(int position) {

            textView.setText(list.get(position).getText());
            // On both the displayed and the original option, binding resets the bound slot's
            // answer to the oid of the option that started there, and its saindex to the slot;
            // getList overwrites these with the real order.
            list.get(position).setStudent_answer(originalOptions.get(position).getOid() + "");
            list.get(position).setSaindex(position);
            originalOptions.get(position).setStudent_answer(originalOptions.get(position).getOid() + "");
            originalOptions.get(position).setSaindex(position);

            llDrag.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the first press on the handle starts a drag; returning false leaves the
                    // event to other touch handlers.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(ViewHolder.this);
                    }
                    return false;
                }
            });

        }

        @Override
        protected void viewAnswerUi(int position) {
            textView.setText(list.get(position).getText());
        }

    }
}
