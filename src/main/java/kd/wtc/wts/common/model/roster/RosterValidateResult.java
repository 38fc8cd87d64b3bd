/*
 * Holds the outcome of roster validation: rosters that passed go to successList, and FailMsgVo
 * failures go to failList. RosterValidateService.validateRosters fills both lists, and
 * RosterLogService.addNoDataUnExeFileId2Result appends to the fail list.
 */
package kd.wtc.wts.common.model.roster;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The rosters that passed validation and the failures.
 */
public class RosterValidateResult implements Serializable {
    /**
     * Both lists are final, created empty and never null. Callers add to them through the getters.
     */
    private final List<DynamicObject> successList = new ArrayList<>();
    private final List<FailMsgVo> failList = new ArrayList<>();

    public List<DynamicObject> getSuccessList() {
        return successList;
    }

    public List<FailMsgVo> getFailList() {
        return failList;
    }
}
