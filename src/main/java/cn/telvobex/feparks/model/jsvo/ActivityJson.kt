/*
 * Carries one nullable id, which stays null until set.
 */
package cn.telvobex.feparks.model.jsvo

class ActivityJson {
    var id: String? = null
}
