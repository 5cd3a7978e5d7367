package cn.telvobex.support.http.multipart

import cn.telvobex.support.http.base.Request

/** A file upload. */
class FileRequest : Request()
