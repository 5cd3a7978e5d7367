/*
 * Holds one nullable id string and no other data.
 */
package cn.telvobex.feparks.model.jsvo

class TopicJson {
    var id: String? = null
}
