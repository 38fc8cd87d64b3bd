/* Stand-in for the time base services' user date format; the user's format here is yyyy-MM-dd. */
package kd.wtc.wtbs.common.util;

public class WTCInteDateUtil {
    public static String formatDateStrBySysTzAndUserFmt(String text, String pattern) {
        return WTCDateUtils.date2Str(WTCDateUtils.str2Date(text, pattern), "yyyy-MM-dd");
    }
}
