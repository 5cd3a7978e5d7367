/*
 * Holds one square topic's fields as nullable strings.
 */
package cn.telvobex.feparks.model.vo.square

/** One topic of the square, as the server sends it. */
class TopicVO {
    var username: String? = null
    var headIcon: String? = null
    var vip: String? = null
    /**
     * Without these names, Kotlin would treat the is prefix specially and would not emit
     * getIs_follow and setIs_follow for Java callers.
     */
    @get:JvmName("getIs_follow") @set:JvmName("setIs_follow")
    var is_follow: String? = null
    var follow_count: String? = null
    var create_time: String? = null
    var content: String? = null
    var url: String? = null
    var urlTitle: String? = null
    var urlImg: String? = null
    var topic_Square_name: String? = null
    var comment_count: String? = null
}
