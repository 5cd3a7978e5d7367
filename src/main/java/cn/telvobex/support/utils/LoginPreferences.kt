/*
 * Keeps the remember-login flag and the last phone number under two keys in PreferenceManager.
 */
package cn.telvobex.support.utils

import cn.telvobex.support.preference.PreferenceManager

/** The login screen's remembered phone, in the app's settings. */
object LoginPreferences {
    private const val KEY_REMEMBER = "login_remember"
    private const val KEY_PHONE = "login_phone"

    fun isRememberLogin(): Boolean = PreferenceManager.getInstance().get(KEY_REMEMBER, false)

    fun setRemember(remember: Boolean) = PreferenceManager.getInstance().put(KEY_REMEMBER, remember)

    /**
     * Never null: a null from the store turns into an empty string.
     */
    fun getPhone(): String = PreferenceManager.getInstance().get(KEY_PHONE, "") ?: ""

    /**
     * A null phone is stored as "", so isPhoneEmpty is true for cleared and never-set numbers
     * alike.
     */
    fun setPhone(phone: String?) = PreferenceManager.getInstance().put(KEY_PHONE, phone ?: "")

    fun isPhoneEmpty(): Boolean = getPhone().isEmpty()
}
