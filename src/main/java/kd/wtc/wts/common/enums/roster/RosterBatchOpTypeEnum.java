package kd.wtc.wts.common.enums.roster;

/**
 * Batch operations on person rosters, with their operate keys.
 */
public enum RosterBatchOpTypeEnum {
    LOCK("lockpersonroster"),
    UNLOCK("unlockpersonroster"),
    COMPLETE_PERSON_ROSTER("completepersonroster");

    public final String CODE;

    RosterBatchOpTypeEnum(String code) {
        this.CODE = code;
    }
}
