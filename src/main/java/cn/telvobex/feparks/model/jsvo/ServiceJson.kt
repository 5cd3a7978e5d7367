/*
 * Carries an id and a URL, each nullable and unset by default.
 */
package cn.telvobex.feparks.model.jsvo

class ServiceJson {
    var id: String? = null
    var url: String? = null
}
