package kd.wtc.wts.common.enums.roster;

import kd.bos.dataentity.resource.ResManager;

/**
 * Roster types: plan and actual.
 */
public enum RosterTypeEnum {
    PLAN("1", "Plan roster", "RosterTypeEnum_0"),
    ACTUAL("2", "Actual roster", "RosterTypeEnum_1");

    private final String value;
    private final String desc;
    private final String descKey;

    RosterTypeEnum(String value, String desc, String descKey) {
        this.value = value;
        this.desc = desc;
        this.descKey = descKey;
    }

    public String getValue() {
        return value;
    }

    /**
     * The localized name of the type with this code; empty for an unknown code.
     */
    public static String getDesc(String code) {
        for (RosterTypeEnum type : values()) {
            if (type.value.equals(code)) {
                return ResManager.loadKDString(type.desc, type.descKey, "wtc-wts-common");
            }
        }
        return "";
    }
}
