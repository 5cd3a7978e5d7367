package cn.telvobex.support.http.multipart

import cn.telvobex.support.http.base.Response

/** The server's answer to an upload: the stored file's id. */
class AttachmentUpdateResponse : Response() {
    var id: String? = null
}
