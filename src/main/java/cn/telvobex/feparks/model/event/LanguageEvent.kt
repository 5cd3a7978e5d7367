package cn.telvobex.feparks.model.event

/** The language the web page is told to show. */
class LanguageEvent(var language: String?)
