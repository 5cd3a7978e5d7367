package cn.telvobex.feparks.model.protocol

/** Asks the server for the latest version of the app on a channel, given the version it has. */
class AppUpgradeRequest {
    var channelId: String? = null
    var versionCode: String? = null
}
