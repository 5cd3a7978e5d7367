/*
 * Checks whether text is an unsigned decimal such as "42", ".5" or "3.14"; "5.", "-1" and "" fail.
 */
package cn.telvobex.feparks.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
    /**
     * 是否是数字
     */
    public static boolean isNumber(String text) {
        Pattern pattern = Pattern.compile("[0-9]*\\.?[0-9]+");
        Matcher match = pattern.matcher(text);
        if(!match.matches()){
            return false;
        }
        return true;
    }
}
