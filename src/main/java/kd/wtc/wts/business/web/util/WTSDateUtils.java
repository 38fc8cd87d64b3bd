package kd.wtc.wts.business.web.util;

import java.util.Date;

import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;

/**
 * Date texts of the scheduling app.
 */
public class WTSDateUtils {
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    public static String defaultDate2Str(Date date) {
        return WTCDateUtils.date2Str(date, DEFAULT_PATTERN);
    }

    /**
     * The date in the user's date format.
     */
    public static String userDate2Str(Date date) {
        return WTCInteDateUtil.formatDateStrBySysTzAndUserFmt(defaultDate2Str(date), DEFAULT_PATTERN);
    }
}
