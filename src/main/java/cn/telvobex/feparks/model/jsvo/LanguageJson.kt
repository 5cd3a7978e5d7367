/*
 * Holds a single nullable callback function name and nothing else.
 */
package cn.telvobex.feparks.model.jsvo

class LanguageJson {
    var callbackFunction: String? = null
}
