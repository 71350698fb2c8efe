/*
 * Shows a full-width modal alert for a gamification notification. It fills the title and body from
 * the constructor and uses the notification type to choose which animation and badge image appear.
 * Views are looked up in onCreate, so they exist only once the dialog has been created. The Got It
 * button dismisses the dialog and then notifies the optional listener.
 */
package com.galdavia.lms.gamification

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galdavia.lms.R
import com.galdavia.lms.base.enums.NotificationType
import com.galdavia.lms.base.fragment.BaseFragment
import com.galdavia.lms.base.utils.Utils
import com.galdavia.lms.gamification.listener.OnCloseListener
import com.galdavia.uimodule.views.AppFontButton
import com.galdavia.uimodule.views.AppFontTextView
import com.galdavia.uimodule.views.GlideImageView

class GamificationDialog(
    private val mContext: Context, private val notificationType: String?, private val title: String?,
    private val body: String?, private val image: String?, private val onCloseListener: OnCloseListener?
) : Dialog(mContext, R.style.AppThemeDialog) {


    /**
     * Bound in onCreate; because these are lateinit, reading one before the dialog is created
     * throws.
     */
    private lateinit var btnGotIt: AppFontButton
    private lateinit var ivGifAlert: GlideImageView
    private lateinit var ivBadgeNew: GlideImageView
    private lateinit var tvTitle: AppFontTextView
    private lateinit var tvBadgeTitle: AppFontTextView
    private lateinit var tvDescription: AppFontTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gamification, null, false)
        setContentView(rootView)
        setCancelable(true)
        // The back button can cancel the dialog but a tap outside cannot; cancelling with back
        // never reaches onCloseListener, which only the button calls.
        setCanceledOnTouchOutside(false)
        val window = this.window
        // Makes the window span the screen width while its height follows the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        btnGotIt = findViewById<AppFontButton>(R.id.btnGotIt)!!
        ivGifAlert = findViewById<GlideImageView>(R.id.ivGifAlert)!!
        ivBadgeNew = findViewById<GlideImageView>(R.id.ivBadgeNew)!!
        tvTitle = rootView.findViewById<AppFontTextView>(R.id.tvTitle)!!
        tvBadgeTitle = rootView.findViewById<AppFontTextView>(R.id.tvBadgeTitle)!!
        tvDescription = rootView.findViewById<AppFontTextView>(R.id.tvDescription)!!

        val fireworksGif = BaseFragment.getPhotoUrl("/media/lms/img/fireworks1.gif")
        val levelUpUrl = BaseFragment.getPhotoUrl("/media/lms/img/level_up.gif")

        tvTitle.text = title
        tvDescription.text = body
        // equals on a nullable String is Kotlin's null-safe extension, so a null notificationType
        // matches neither branch and both images keep their layout defaults.
        if (notificationType.equals(NotificationType.LEVEL_UP.type, ignoreCase = true)) {

            ivGifAlert.setImageUrl(mContext, levelUpUrl, Utils.getCDNConfig())
            // INVISIBLE rather than GONE keeps the badge image's space in the layout, while the
            // badge title is removed entirely.
            ivBadgeNew.visibility = View.INVISIBLE
            tvBadgeTitle.visibility = View.GONE


        } else if (notificationType.equals(
                NotificationType.BADGE_EARNED.type,
                ignoreCase = true
            ) || notificationType.equals(
                NotificationType.MONTHLY_WINNER.type,
                ignoreCase = true
            )
        ) {
            ivBadgeNew.visibility = View.VISIBLE
            tvBadgeTitle.visibility = View.VISIBLE
            ivGifAlert.setImageUrl(mContext, fireworksGif, Utils.getCDNConfig())
            ivBadgeNew.setImageUrl(mContext, image, Utils.getCDNConfig())
        }


        btnGotIt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
                if (onCloseListener != null) onCloseListener.onClosed()
            }
        })


    }


}
