/*
 * Roster messages, each holding its default text and loaded under the resource key
 * "RosterKDString_" plus its constant name, for example "RosterKDString_TIP_NO_DATA".
 */
package kd.wtc.wts.common.constants.roster;

import kd.bos.dataentity.resource.ResManager;

/**
 * Roster messages.
 */
public enum RosterKDString {
    /**
     * The %s placeholders here and in MAX_IMPORT_DAY_SIZE_TIP are left in the text; the caller
     * must format them after loading.
     */
    VALID_MUL_REPEAT_DATA_IN_SAME_DAY_TIP("The attendance file has more than one %s on this day."),
    VALID_DATE_TYPE_IN_SAME_DAY_TIP("The plan and actual rosters of this day have different date types."),
    TIP_NO_DATA("No roster data found."),
    MAX_IMPORT_DAY_SIZE_TIP("A row may import at most %s days."),
    FILE_NOT_EFFECTIVE_TIP("The attendance file is not effective on this day."),
    ROSTER_LOCKED_TIP("The roster of this day is locked."),
    PLAN_COMPLETED_TIP("The plan roster of this day is completed.");

    private final String text;

    RosterKDString(String text) {
        this.text = text;
    }

    public String loadKDString() {
        // The key is built from name(), so renaming a constant changes its resource key.
        return ResManager.loadKDString(text, "RosterKDString_" + name(), "wtc-wts-common");
    }
}
