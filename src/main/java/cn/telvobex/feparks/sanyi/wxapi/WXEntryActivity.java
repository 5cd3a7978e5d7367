package cn.telvobex.feparks.sanyi.wxapi;

/**
 * WeChat's answer screen for all answers but pay ones (such as WXLaunchMiniProgram.Resp); they are
 * handled as WXPayEntryActivity handles them.
 */
public class WXEntryActivity extends WXPayEntryActivity {
}
