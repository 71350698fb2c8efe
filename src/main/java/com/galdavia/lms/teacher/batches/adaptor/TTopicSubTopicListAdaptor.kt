/*
 * A RecyclerView adapter that shows one flat list of topic header rows and subtopic rows, all read
 * from a single mutable list shared with its view holders. Each item's type value becomes its view
 * type, and that picks which layout and holder a row gets. When the course and batch are markable,
 * tapping a subtopic row flips its checked flag in place, redraws that row and passes the whole
 * list to the topic manager to save. refreshData swaps the contents of that same list object, so
 * any outside reference to it sees the new items.
 */
package com.galdavia.lms.teacher.batches.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CourseType
import com.galdavia.lms.base.enums.ItemType
import com.galdavia.lms.db.teacher.TBatch
import com.galdavia.lms.db.teacher.TCourse
import com.galdavia.lms.settings.manager.SettingManager
import com.galdavia.lms.teacher.batches.manager.TBatchTopicManager
import com.galdavia.lms.teacher.home.data.TopicSubtopicItem
import com.galdavia.util.SMALog
import com.galdavia.util.Utils

class TTopicSubTopicListAdaptor(
    val context: BaseActivity, val list: ArrayList<TopicSubtopicItem>, val tCourse: TCourse?,
    val tBatch: TBatch?,
    val topicManager: TBatchTopicManager?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun saveTopic() {
        // The manager always receives the full list, not just the changed item, and nothing is
        // saved when topicManager is null.
        topicManager?.saveTopics(list)
    }

    override fun getItemViewType(position: Int): Int {
        // The enum's numeric value is returned so that onCreateViewHolder can compare it with
        // ItemType.ITEM.type.
        return list[position].type.type
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An exception while binding is logged and not rethrown, so one bad item does not stop the
        // list from being shown.
        try {
            if (holder is SMAViewHolder) {
                holder.updataData(list[position])
            } else if (holder is SMAHeaderViewHolder) {
                holder.updataData(list[position])
            }
        } catch (ex: Exception) {
            SMALog.e("", ex)
            ex.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only ItemType.ITEM gets the subtopic layout, and every other type value falls through to
        // the topic header layout.
        if (viewType == ItemType.ITEM.type) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_t_subtopic, parent, false)
            return SMAViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_t_topic, parent, false)
            return SMAHeaderViewHolder(view)
        }
    }


    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvTitle: com.galdavia.uimodule.views.AppFontTextView
        val imgViewIcon: ImageView

        init {
            tvTitle = rootView.findViewById<View>(R.id.tvTitle) as com.galdavia.uimodule.views.AppFontTextView
            imgViewIcon = rootView.findViewById<View>(R.id.imgViewIcon) as ImageView
        }

        fun updataData(item: TopicSubtopicItem) {
            var title = item.lable

            // For a course or batch that is not markable, the checkbox is hidden and the label is
            // formatted through R.string.dot instead.
            if (!CourseType.isMarkable(tCourse, tBatch)) {
                imgViewIcon.visibility = View.GONE
                title = context.getString(R.string.dot, title)
            } else {
                imgViewIcon.visibility = View.VISIBLE
                // Tapping the row toggles the checked state and saves it, only while online
                rootView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // While offline the tap changes nothing, and only the toast text depends
                        // on the offline support setting.
                        if (!Utils.isInternetAvailable(context)) {
                            if (SettingManager.getInstance().isOfflineSupport) {
                                context.showShortToast(context.getString(R.string.offline_data))
                            } else {
                                context.showShortToast(context.getString(R.string.no_network))
                            }
                            return
                        }
                        // The position is read when the click happens, not when the row was bound,
                        // because a recycled holder can be showing a different item by then.
                        list[adapterPosition].checked = !list[adapterPosition].checked
                        // Rebinding the row runs updataData again, which picks the checkbox
                        // drawable from the flipped flag.
                        notifyItemChanged(adapterPosition)
                        saveTopic()
                    }
                })
            }

            tvTitle.text = title
            // The icon is chosen even when it is hidden, so the drawable is already correct if the
            // same holder is later bound as markable.
            if (item.checked) {
                imgViewIcon.setImageResource(R.drawable.ic_check_box_blue)
            } else {
                imgViewIcon.setImageResource(R.drawable.ic_check_box_outline_blank)
            }

        }
    }

    fun refreshData(items: ArrayList<TopicSubtopicItem>) {
        // The list is cleared and refilled in place rather than replaced, which keeps the
        // reference used by the holders and by saveTopic valid.
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    inner class SMAHeaderViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvTitle: com.galdavia.uimodule.views.AppFontTextView

        init {
            tvTitle = rootView.findViewById<View>(R.id.tvTitle) as com.galdavia.uimodule.views.AppFontTextView
        }


        fun updataData(item: TopicSubtopicItem) {
            tvTitle.text = item.lable

        }

    }
}
