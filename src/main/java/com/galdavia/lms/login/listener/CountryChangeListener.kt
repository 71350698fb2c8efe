/*
 * Callback through which a country picker reports the chosen country.
 */
package com.galdavia.lms.login.listener

interface CountryChangeListener {
    fun onChangeCountry(country: String)
}
