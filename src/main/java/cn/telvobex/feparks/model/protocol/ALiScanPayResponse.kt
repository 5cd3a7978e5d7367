package cn.telvobex.feparks.model.protocol

/** The pay info of a scan-to-pay Alipay order: the QR code Alipay opens. */
class ALiScanPayResponse {
    var qrCode: String? = null
}
