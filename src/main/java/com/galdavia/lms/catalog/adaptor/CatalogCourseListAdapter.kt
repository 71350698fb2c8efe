/*
 * Shows catalog courses in a RecyclerView, narrows them with a text filter, and turns a tap into
 * either a one-click enrollment or a jump to a course screen. list is what the adapter displays,
 * and searchList keeps the unfiltered rows that filter rebuilds list from. A tap on a course row
 * goes through makeApiCall, which sets courseManager before any enrollment response can arrive.
 * The enrollment result then flows through onEnrollApiListener to onEnrollListener and on to
 * gotoCourseDetailScreen. View-more rows get their own holder only in the new layout and outside
 * list screens.
 */
package com.galdavia.lms.catalog.adaptor

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.galdavia.lms.R
import com.galdavia.lms.base.activity.BaseActivity
import com.galdavia.lms.base.enums.CatalogListType
import com.galdavia.lms.base.enums.ViewType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.ScreenLauncher
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.db.Course
import com.galdavia.lms.home.listener.EnrollListener
import com.galdavia.lms.home.manager.CourseManager
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.api.EnrollApi
import com.galdavia.network.model.response.CatalogListResponse.CCourseRes
import com.galdavia.network.model.response.EnrollCourseResponse
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView
import com.galdavia.util.SMALog

import java.util.Locale

class CatalogCourseListAdapter(val context: BaseActivity?,
                               list: ArrayList<CCourseRes>,
                               val listType: Int,
                               private val newUI: Boolean = false,
                               val categoryId: Long = 0,
                               val categoryName: String? = null,
                               private val isListScreen: Boolean = false, ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Holds the same ArrayList object the caller passed in, so the clear and add calls in filter
   * also change the caller's list.
   */
  private var list: ArrayList<CCourseRes> = list

  /**
   * Copy taken once at construction. filter always reads from this copy, so rows dropped by an
   * earlier query come back when the query changes or is emptied.
   */
  private var searchList: ArrayList<CCourseRes> = ArrayList(list)

    /**
     * Assigned only in makeApiCall, which runs on each course tap before the enroll request is
     * sent, so onEnrollApiListener finds it set. Every tap replaces it with a new CourseManager.
     */
    private lateinit var courseManager: CourseManager

    val onEnrollApiListener: SMAVolleyListener<EnrollCourseResponse> =
        object : SMAVolleyListener<EnrollCourseResponse> {
            // Hides the progress shown by makeApiCall. When the response has no course_dict
            // nothing else happens; otherwise the course is stored and onEnrollListener decides
            // the next screen.
            override fun onResponse(response: EnrollCourseResponse?) {
                context?.hideSDProgress()
                if (response?.course_dict != null) {
                    courseManager.insertEnrollCourse(response.course_dict, onEnrollListener)
                }
            }

            override fun onErrorResponse(error: VolleyError) {
                context?.hideSDProgress()
                context?.showShortToast(error)
            }

        }

    /**
     * Shared by the already-enrolled shortcut in makeApiCall and by insertEnrollCourse, so both
     * paths end in gotoCourseDetailScreen.
     */
    val onEnrollListener: EnrollListener = object : EnrollListener {
        override fun onError(error: String) {
            if (context != null) {
                context.showShortToast(error)
            }
        }

        override fun onSuccess(course: Course) {
            gotoCourseDetailScreen(course)
        }
    }

    private fun gotoCourseDetailScreen(course: Course) {
        // Works on the object returned by CourseManager.getCourse rather than the one passed in.
        // It stamps lastAccessedTimestamp with the current time in milliseconds and saves before
        // opening the detail screen.
        val course = CourseManager.getCourse(course)
        course.lastAccessedTimestamp = System.currentTimeMillis()
        course.save()
        ScreenLauncher.launchCourseDetail(context, course)
    }

    private fun makeApiCall(res: CCourseRes) {
        courseManager = CourseManager(context, null, null, false, null)
        // A non-empty one_click_enrollment URL means the course can be joined in one step.
        // Otherwise the tap only opens the category course detail by category, title and id.
        if (!TextUtils.isEmpty(res.one_click_enrollment)) {
            // Already-enrolled courses skip the network call and go straight to the detail screen.
            val course = courseManager.isCourseEnrolled(res.id)
            if (course != null) {
                onEnrollListener.onSuccess(course)
            } else {
                context?.showSDProgrss()
                EnrollApi.Builder()
                    .setMethodUrl(res.one_click_enrollment)
                    .setTag(context)
                    .setListener(onEnrollApiListener)
                    .build()
                    .execute()
            }
        } else
            ScreenLauncher.launchCategoryCourseDetail(context, res.category, res.title, res.id)
    }

    /**
     * Does a case-insensitive substring match on title or author using the default locale. For
     * example, the query "Kot" becomes "kot" and keeps a row titled "Kotlin Basics". An empty
     * query restores every row of searchList. Title and author must be non-null, because the !!
     * calls throw otherwise.
     */
    fun filter(characterText: String) {
        var characterText = characterText
        characterText = characterText.lowercase(Locale.getDefault())
        list.clear()
        if (characterText.isEmpty()) {
            list.addAll(searchList)
        } else {
            list.clear()
            for (episodeRes in searchList) {
                if (episodeRes.title!!.lowercase(
                        Locale.getDefault()
                    )
                        .contains(characterText) ||
                    episodeRes.author!!.lowercase(Locale.getDefault())
                        .contains(characterText)
                ) {
                    list.add(episodeRes)
                }
            }
        }
        // Redraws the whole list, since rows can be added or removed anywhere.
        notifyDataSetChanged()
    }

    inner class SMAViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val tvTitle: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvTitle)!!
        val tvCategoryTitle: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvCategoryTitle)!!
        val tvSubCategoryTitle: AppFontTextView =
            rootView.findViewById<AppFontTextView>(R.id.tvSubCategoryTitle)!!
        val tvPrice: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvPrice)!!
        val icon: GlideImageView = rootView.findViewById<GlideImageView>(R.id.icon)!!
        val tvAuthor: AppFontTextView = rootView.findViewById<AppFontTextView>(R.id.tvAuthor)!!
        val llPrice: View = rootView.findViewById<View>(R.id.llPrice)!!

       internal fun updateData(course: CCourseRes) {
           tvTitle.text = course.title
           tvCategoryTitle.text = course.category_title
           if (course.author.isNotEmpty()) {
               tvAuthor.visibility = View.VISIBLE
               tvAuthor.text = course.author
           } else {
               tvAuthor.visibility = View.GONE
           }

           // Recycled holders may still show a previous row's sub-category, so it is cleared
           // explicitly for lists that are not category-based.
           if (listType == CatalogListType.CATEGORY_BASED.type) {
               tvSubCategoryTitle.text = course.sub_category_title
           } else {
               tvSubCategoryTitle.text = ""
           }
           // A price of -1 or below leaves the price blank; otherwise the currency and price fill
           // the course_price string.
           if (course.price > -1) {
               tvPrice.text = context?.getString(R.string.course_price, course.currency, course.price)
           } else {
               tvPrice.text = ""
           }
           val photoUrl = BaseFragment.getPhotoUrl(course.image)
           icon.setImageUrl(
               context,
               photoUrl,
               Utils.getCDNConfig()
           )
           // Runs after the price branch, so display_as_free equal to 1 replaces any price text
           // with the free label.
           if (course.display_as_free == 1) {
               tvPrice.text = context?.getString(R.string.free)
           }
           // Set again on every bind so the click acts on the course this recycled holder now
           // shows.
           rootView.setOnClickListener {

               makeApiCall(course)
           }
       }

    }

    /**
     * Opens the category course list with the adapter's categoryId and categoryName, which default
     * to 0 and null.
     */
    inner class ViewMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener { ScreenLauncher.launchCategoryCourse(context, categoryId, categoryName) }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only rows whose viewtype equals VIEW_MORW get that type; every other row is treated as a
        // normal item.
        return if(list[position].viewtype == ViewType.VIEW_MORW.type){
            ViewType.VIEW_MORW.type
        }else{
            ViewType.ITEM.type
        }
    }
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A failure while binding one row is logged instead of crashing the list. Only
        // SMAViewHolder rows are bound, because view-more holders carry no data.
        try {
            if (holder is SMAViewHolder) {
                holder.updateData(list[position])
            }
        } catch (e: Exception) {
            SMALog.e("", e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (newUI) {
            // In list screens, and whenever newUI is false, view-more rows are inflated as normal
            // course items and bound with updateData.
            if (viewType == ViewType.VIEW_MORW.type && !isListScreen) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_viewmore, parent, false)
                ViewMoreViewHolder(view)
            } else {
                // Inflated without a parent, unlike the other layouts here, so the parent does not
                // generate layout params for the root view's XML layout attributes.
                SMAViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_catalog_course_new_ui, null))
            }
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_catalog_course, parent, false)
            SMAViewHolder(view)
        }
    }

}
