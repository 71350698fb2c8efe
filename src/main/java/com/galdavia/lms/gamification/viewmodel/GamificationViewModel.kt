/*
 * Loads gamification data and publishes it through gamificationLiveData, from either a JSON copy
 * kept in preferences or a network call, with any failure sent to errorMessage. A successful
 * network response is written back under the same preference key, so a later fetchFromLocal reads
 * whatever the last initGamificationApi stored.
 */
package com.galdavia.lms.gamification.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.volley.VolleyError
import com.galdavia.lms.settings.manager.SettingManager
import com.galdavia.network.SMAVolleyListener
import com.galdavia.network.ObjectMapperSingleton
import com.galdavia.network.api.GamificationAPI
import com.galdavia.network.model.response.GamificationResponse
import com.galdavia.util.SMAAppPreference
import com.galdavia.util.SMAPreference

class GamificationViewModel  : ViewModel() {
    val gamificationLiveData = MutableLiveData<GamificationResponse>()
    val errorMessage = MutableLiveData<VolleyError>()

    private val mapper by lazy {
        ObjectMapperSingleton.getInstance().jacksonObjectMapper
    }

    /**
     * Any read or parse failure, such as a missing or malformed cached copy, is wrapped in a
     * VolleyError, so observers handle local and network failures through one error type.
     */
    fun fetchFromLocal() {
        try {
            val fromPref = SMAPreference.getFromPref("key_gamification_response", "")
            val obj = mapper.readValue(fromPref, GamificationResponse::class.java)
            gamificationLiveData.value = obj
        } catch (e: Exception) {
            e.printStackTrace()
            errorMessage.value = VolleyError(e)
        }
    }

    fun initGamificationApi() {
        GamificationAPI.Builder()
                .setTag(this)
                .setListener(object : SMAVolleyListener<GamificationResponse> {
                    override fun onErrorResponse(e: VolleyError?) {
                        errorMessage.value = e
                    }

                    // The cache is written and the refresh flag cleared before the value is
                    // posted, so an observer reacting to it finds the cache already updated. The
                    // gamification setting is only updated when app_gamification_settings is
                    // non-null.
                    override fun onResponse(response: GamificationResponse?) {
                        val jsonString = mapper.writeValueAsString(response)
                        SMAAppPreference.setBooleanInPref(
                                "KEY_REFRESH_PROFILE",
                                false
                        )
                        SMAPreference.setInPref("key_gamification_response", jsonString)
                        response?.app_gamification_settings?.toInt()?.let {
                            SettingManager.getInstance().setGamificationSetting(it)
                        }
                        gamificationLiveData.value = response
                    }
                })
                .build()
                .execute()
    }
}
