package cn.telvobex.support.pay.config;

/**
 * The app's payment and mini-program accounts. The values are placeholders for the app's own ids;
 * wxAppId is replaced by the app id of each WeChat order the server prepares.
 */
public class PayConfig {
    public static String appId = "YOUR_WX_APP_ID";
    public static String userName = "YOUR_MINI_PROGRAM_GH_ID";
    public static String wxAppId = "YOUR_WX_APP_ID";
    public static String miniProgramAppId = "YOUR_WX_APP_ID";
    public static String miniProgramUserName = "YOUR_PAY_MINI_PROGRAM_GH_ID";
}
