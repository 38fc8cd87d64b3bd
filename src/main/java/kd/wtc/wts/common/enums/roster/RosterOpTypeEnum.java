package kd.wtc.wts.common.enums.roster;

/**
 * Roster operations that write a roster log.
 */
public enum RosterOpTypeEnum {
    LIST_IMPORT_PERSON,
    TABLE_IMPORT_PERSON,
    CELL_ROSTER_COMPLETE_OP
}
