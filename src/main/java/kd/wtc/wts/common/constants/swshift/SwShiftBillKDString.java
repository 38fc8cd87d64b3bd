/*
 * Builds the shift-change bill messages from fixed resource keys numbered 0 to 4 in the common
 * resource project, passing each English text as the default.
 */
package kd.wtc.wts.common.constants.swshift;

import kd.bos.dataentity.resource.ResManager;

/**
 * Shift-change bill messages.
 */
public class SwShiftBillKDString {
    private static final String PROJECT = "wtc-wts-common";

    public static String minEntryNumTip() {
        return ResManager.loadKDString("The bill needs at least one entry.", "SwShiftBillKDString_0", PROJECT);
    }

    /**
     * The row prefix of an entry message.
     */
    public static String entryIndex(String seq) {
        // The row prefix is formatted after loading, so entryIndex("2") gives "Row 2: " with the
        // default text.
        return String.format(ResManager.loadKDString("Row %s: ", "SwShiftBillKDString_1", PROJECT), seq);
    }

    public static String sameDateRepeatTip() {
        return ResManager.loadKDString("The attendance file has another shift change on this date.", "SwShiftBillKDString_2", PROJECT);
    }

    public static String workExpTip() {
        return ResManager.loadKDString("The attendance file is not effective on this date.", "SwShiftBillKDString_3", PROJECT);
    }

    public static String otherEntryErrTip() {
        return ResManager.loadKDString("Another entry of the bill failed.", "SwShiftBillKDString_4", PROJECT);
    }
}
