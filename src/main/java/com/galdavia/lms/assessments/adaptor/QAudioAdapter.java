/*
 * Shows each answer option as an audio clip with a play button and a checkbox; each option is
 * ticked on its own, so several can be "true" at once. The option text is the clip's file path,
 * passed to ScreenLauncher.launchMP3Player. A row tap toggles the option's student answer between
 * "true" and "false" and refreshes the list. In answer view the checkbox shows the correct answer
 * instead.
 */
package com.galdavia.lms.assessments.adaptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.galdavia.lms.R;
import com.galdavia.lms.assessments.fragment.QuestionBase;
import com.galdavia.lms.base.activity.BaseActivity;
import com.galdavia.lms.base.utils.ScreenLauncher;
import com.galdavia.lms.db.Option;
import com.galdavia.lms.recorder.module.RecordingItem;
import com.galdavia.uimodule.views.AppFontTextView;

import java.util.List;

public class QAudioAdapter extends QBaseAdapter {
    public QAudioAdapter(BaseActivity context, List<Option> list, QuestionBase object, boolean isDisabledClicks, boolean isViewAnswer) {
        super(context, list, object, isDisabledClicks, isViewAnswer);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiz_option_audio, parent, false);

        return new SSViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * ViewHolder class
     */
    class SSViewHolder extends BaseViewHolder {

        private final View container;
        private final ImageView imgViewIcon;
        private final View play;
        final View rootView;
        final AppFontTextView navItemName;

        private final SeekBar seekbar;

        SSViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            imgViewIcon = (ImageView) rootView.findViewById(R.id.imgViewIcon);
            navItemName = (AppFontTextView) rootView.findViewById(R.id.navItemName);
            container = rootView.findViewById(R.id.layContainer);
            play = rootView.findViewById(R.id.play);
            seekbar = (SeekBar) rootView.findViewById(R.id.seekbar);
        }

        @Override
        protected void updateData(int position) {
            try {
                final Option item = list.get(position);

                // The seek bar is display-only in both modes; playback goes through
                // ScreenLauncher.launchMP3Player.
                seekbar.setEnabled(false);
                seekbar.setClickable(false);

                final String sa = list.get(position).getStudent_answer();
                // Any value other than "true" in any letter case, including null or empty, shows
                // an empty box.
                if (!TextUtils.isEmpty(sa) && "true".equalsIgnoreCase(sa)) {
                    imgViewIcon.setImageResource(R.drawable.ic_check_box_blue);
                } else {
                    imgViewIcon.setImageResource(R.drawable.ic_check_box_outline_blank);
                }

                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPlayer(item, position);

                    }
                });

                // When clicks are disabled, any earlier listener is removed, because a recycled
                // row would otherwise keep it.
                if (isDisabledClicks) {
                    rootView.setOnClickListener(null);
                } else {
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setValueChanged(true);
                            // sa was read at bind time; notifyDataSetChanged rebinds every row, so
                            // the next tap sees the new value. For example, "TRUE" becomes "false"
                            // and null becomes "true".
                            if ("true".equalsIgnoreCase(sa)) {
                                list.get(position).setStudent_answer("false");
                            } else {
                                list.get(position).setStudent_answer("true");
                            }
                            notifyDataSetChanged();

                        }
                    });
                }
            } catch (Exception e) {
                // Any exception while binding is only logged, which can leave the row partly
                // updated.
                e.printStackTrace();
            }
        }


        /**
         * Names the clip by its 1-based slot: position 0 is formatted into R.string.option as 1.
         */
        private void openPlayer(Option item, int position) {
            RecordingItem listItem = new RecordingItem();
            listItem.setFilePath(item.getText());
            listItem.setName(context.getString(R.string.option, position + 1));
            ScreenLauncher.launchMP3Player(context, listItem);
        }

        @Override
        protected void viewAnswerUi(int position) {
            final Option item = list.get(position);

            seekbar.setEnabled(false);
            seekbar.setClickable(false);

            // Uses the correct answer rather than the student's; this method sets no row tap
            // listener, only the play button's.
            String ca = list.get(position).getAnswer();

            if (!TextUtils.isEmpty(ca) && "true".equalsIgnoreCase(ca)) {
                imgViewIcon.setImageResource(R.drawable.ic_check_box_blue);
            } else {
                imgViewIcon.setImageResource(R.drawable.ic_check_box_outline_blank);
            }

            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlayer(item, position);

                }
            });
        }
    }

}
