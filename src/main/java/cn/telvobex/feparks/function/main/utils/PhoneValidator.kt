package cn.telvobex.feparks.function.main.utils

object PhoneValidator {
    private val MOBILE = Regex("1\\d{10}")

    /** A mainland mobile number: 11 digits starting with 1. */
    fun isValid(phone: String?): Boolean = phone != null && MOBILE.matches(phone)
}
