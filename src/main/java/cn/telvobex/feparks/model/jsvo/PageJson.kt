/*
 * Carries one nullable URL string, null until set.
 */
package cn.telvobex.feparks.model.jsvo

class PageJson {
    var url: String? = null
}
