package kd.wtc.wts.common.util;

import kd.wtc.wtbs.common.helper.WTCAppContextHelper;

/**
 * Roster system parameters.
 */
public class RosterSysParamQueryUtil {

    public static boolean isEnableImportDateTypeAdj() {
        return WTCAppContextHelper.getProjectParams().getBoolean("kd.wtc.wts.roster.import.datetypeadj.enable", false);
    }

    /**
     * Splits a combined table import cell into shift and date type.
     */
    public static String getRosterTableImportDelimiter() {
        return WTCAppContextHelper.getProjectParams().getString("kd.wtc.wts.roster.tableimport.delimiter", "/");
    }
}
