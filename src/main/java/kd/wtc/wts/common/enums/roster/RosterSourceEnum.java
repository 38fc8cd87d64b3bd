/*
 * Roster sources; the one source, TABLE_IMPORT, carries the code "tableimport", which getCode
 * returns.
 */
package kd.wtc.wts.common.enums.roster;

/**
 * Where a roster came from.
 */
public enum RosterSourceEnum {
    TABLE_IMPORT("tableimport");

    private final String code;

    RosterSourceEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
