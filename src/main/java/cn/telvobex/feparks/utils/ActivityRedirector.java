/*
 * Gates activity launches on access rules. handleIntent resolves the target class from an Intent
 * and reads its AccessPolicy annotation plus three hard-coded class lists. dispatch then checks
 * login, real-name verification and card in that order, stopping at the first unmet rule and
 * sending the caller to a login, card-application or card-activation screen instead. The login and
 * card-activation redirects carry the blocked Intent in their extras. launchRedirected later reads
 * the stored class name from the current activity's Intent, then either starts that target or only
 * reports RESULT_OK, and finishes the current activity.
 */
package cn.telvobex.feparks.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.login.LoginForVisitorActivity;
import cn.telvobex.feparks.function.main.ParticularIntentActivity;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;
import cn.telvobex.feparks.function.pay.ApplyCardActivity;
import cn.telvobex.feparks.function.pay.AuthCardActivity;
import cn.telvobex.support.annotation.AccessPolicy;
import cn.telvobex.support.utils.AccountUtils;
import cn.telvobex.support.utils.StringUtils;
import cn.telvobex.support.utils.UserManager;

import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityRedirector {
    /**
     * Classes that get the login check even without an AccessPolicy annotation; the static block
     * seeds all three lists with the scanner activity.
     */
    private static List<Class> loginPolicyClasses = new ArrayList();
    private static List<Class> verifiedClasses = new ArrayList();
    private static List<Class> cardClasses = new ArrayList();

    static {
        ActivityRedirector.loginPolicyClasses.add(CaptureActivity.class);
        ActivityRedirector.verifiedClasses.add(CaptureActivity.class);
        ActivityRedirector.cardClasses.add(CaptureActivity.class);
    }

    private static AccessPolicy getPolicy(Class clazz) {
        if (clazz == null) return null;
        return (AccessPolicy) clazz.getAnnotation(AccessPolicy.class);
    }

    /**
     * When the Intent targets ParticularIntentActivity and has a non-empty "class" extra, that
     * extra names the real screen; otherwise the component's own class is used. Any failure, such
     * as a null Intent or component or an unknown name, yields null, which later matches no policy
     * and no list.
     */
    private static Class getTargetClass(Intent intent) {
        try {
            String targetName = intent.getComponent().getClassName();
            String realName = intent.getStringExtra("class");
            if (!TextUtils.isEmpty(realName) && TextUtils.equals(targetName, ParticularIntentActivity.class.getCanonicalName())) {
                return Class.forName(realName);
            } else {
                return Class.forName(targetName);
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The "activity" extra set by redirectTo names the target, and every extra of the current
     * Intent, including those redirectTo added, is copied to the new Intent. An unloadable name
     * returns early without finishing the activity.
     */
    public static void launchRedirected(Activity activity) {
        Intent realIntent = activity.getIntent();
        String realActivityName = realIntent.getStringExtra("activity");
        Class realActivity = loadClass(realActivityName);
        if (realActivity == null) return;

        Intent intent = new Intent(activity, realActivity);
        copyExtras(realIntent, intent);
        // If the blocked launch wanted a result, the target is not started; the caller only
        // receives RESULT_OK.
        if (realIntent.getBooleanExtra("Start_For_Result", false))
            activity.setResult(Activity.RESULT_OK);
        else {
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * The blocked Intent goes under "Redirect" and its class name under "activity", which
     * launchRedirected reads back. A null component throws here.
     */
    private static void redirectTo(Activity activity, Intent intent, Intent redirect, boolean startForResult) {
        redirect.putExtra("Redirect", intent);
        redirect.putExtra("activity", intent.getComponent().getClassName());
        // Extras are copied after the two puts, so an original extra named "Redirect" or
        // "activity" would replace them; Start_For_Result is put last so it always reflects this
        // call.
        copyExtras(intent, redirect);
        redirect.putExtra("Start_For_Result", startForResult);
        if (startForResult) activity.startActivityForResult(redirect, 0x270F);
        else activity.startActivity(redirect);
    }

    private static void copyExtras(Intent from, Intent to) {
        Bundle bundle = from.getExtras();
        if (bundle == null) return;
        to.putExtras(bundle);
    }

    public static boolean handleIntent(Activity activity, Intent intent, boolean startForResult) {
        Class clazz = getTargetClass(intent);
        AccessPolicy policy = getPolicy(clazz);     //获取访问策略注解
        // Filtering is on by default and is turned off only by Is_Filter_Key set to false. A null
        // Intent counts as filtered, though getTargetClass then yields null.
        boolean needFilter = intent == null || intent.getBooleanExtra("Is_Filter_Key", true);

        //按拦截规则派发
        return dispatch(activity, intent, startForResult, policy, clazz, needFilter);
    }

    /**
     * 派发Activity
     *
     * @param activity       启动Activity的Context
     * @param intent         启动Activity的Intent
     * @param startForResult 是否需要获取启动结果
     * @param policy         访问拦截策略
     * @param clazz          目标Activity Clazz
     * @param needFilter     是否需要过滤
     * @return 是否已重定向
     */
    private static boolean dispatch(Activity activity, Intent intent, boolean startForResult,
                                    AccessPolicy policy, Class<?> clazz, boolean needFilter) {
        // Because the checks run in this order, a user who fails both the login and card rules is
        // only sent to login. The result is true only when one of the three redirects ran.
        boolean hasRedirected = false;
        if (needsLogin(needFilter, clazz, policy)) {
            redirectToLogin(activity, intent, startForResult);
            hasRedirected = true;
        } else if (needsVerification(needFilter, clazz, policy)) {      //需要实名认证
            redirectToApplyCard(activity, intent, startForResult);
            hasRedirected = true;
        } else if (needsCard(needFilter, clazz, policy)) {      //需要饭卡
            redirectToPayPassword(activity, intent, startForResult);
            hasRedirected = true;
        }
        return hasRedirected;
    }

    private static boolean needsLogin(boolean needFilter, Class<?> targetClass, AccessPolicy policy) {
        try {
            boolean needsLogin = (policy != null && policy.requiresLogin()) ||
                    loginPolicyClasses.contains(targetClass);
            if (!needsLogin) return false;

            // Login is enforced only when the current user's type is "3" and filtering is on. Any
            // exception, such as a missing current user, counts as no redirect.
            return "3".equals(UserManager.getInstance().getCurrentUser().getUserType()) && needFilter;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void showNotice(Activity activity) {
        new RequestBuilder(activity).setType(601).start();
    }

    private static void redirectToLogin(Activity activity, Intent intent, boolean startForResult) {
        ToastUtils.showToastById(R.string.error_no_login);
        Intent loginIntent = LoginForVisitorActivity.newIntent(activity);
        redirectTo(activity, intent, loginIntent, startForResult);
    }

    private static boolean needsVerification(boolean needFilter, Class<?> targetClass, AccessPolicy policy) {
        try {
            boolean needsVerification = (policy != null && policy.requiresVerification()) ||
                    verifiedClasses.contains(targetClass);
            if (!needsVerification) return false;
            // An empty real name triggers the apply-card redirect when filtering is on; exceptions
            // count as passing.
            String realName = AccountUtils.getRealName();
            return needFilter && StringUtils.isEmpty(realName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转办卡页面
     */
    private static void redirectToApplyCard(Activity activity, Intent intent, boolean startForResult) {
        ToastUtils.showToastById(R.string.error_no_card);
        // The original Intent is not attached here: ApplyCardActivity is started on its own, then
        // a type 601 notice request follows.
        ApplyCardActivity.start(activity);
        showNotice(activity);
    }

    /**
     * 是否需要饭卡
     */
    private static boolean needsCard(boolean needFilter, Class<?> targetClass, AccessPolicy policy) {
        try {
            boolean needsCard = (policy != null && policy.requiresCard()) ||
                    cardClasses.contains(targetClass);
            if (!needsCard) return false;
            // An empty card number with filtering on sends the user to card activation; exceptions
            // count as passing.
            String cardNo = AccountUtils.getCardNo();
            return needFilter && StringUtils.isEmpty(cardNo);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跳转激活饭卡
     */
    private static void redirectToAuthCard(Activity activity, Intent intent, boolean startForResult) {
        ToastUtils.showToastById(R.string.error_no_pay_password);
        Intent redirect = AuthCardActivity.newIntent(activity);
        redirectTo(activity, intent, redirect, startForResult);
    }

    /**
     * 跳转到启用饭卡页面
     */
    private static void redirectToPayPassword(Activity activity, Intent intent, boolean startForResult) {
        // Goes through redirectToAuthCard, which carries the original Intent via redirectTo.
        redirectToAuthCard(activity, intent, startForResult);
    }
}
