/*
 * Carries only a callback function's name, null until set.
 */
package cn.telvobex.feparks.model.jsvo

class FaceJson {
    var callbackFunction: String? = null
}
