package com.galdavia.lms.ombook.videos

import android.view.View

import com.galdavia.lms.base.fragment.BaseFragment

class COYouTubFragment : BaseFragment() {
    override fun updateData(responseData: Any?) {
        TODO("not implemented")
    }

    override fun initViews(view: View?) {
        TODO("not implemented")
    }

    override fun getLayoutView(): Int {
        TODO("not implemented")
    }

    override fun requestAPICall() {
        TODO("not implemented")
    }


}
