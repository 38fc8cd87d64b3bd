/*
 * Collects the parameters of one roster operation. The public fields feed RosterLogService's log
 * record. The map carries option strings merged in by handleRosterAddLogParam and values that
 * validateRosterDysForImport reads, such as the date-type adjustment flag and list.
 */
package kd.wtc.wts.common.model.roster.log;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.wtc.wts.common.enums.roster.RosterOpTypeEnum;

/**
 * Parameters of a roster operation for its log and validation.
 */
public class RosterAddLogParam {
    public Set<Long> shiftGrpIdSet;
    public RosterOpTypeEnum operateType;
    public List<Long> attFileBoIds;
    public Date startDate;
    public Date endDate;
    /**
     * The map is created with the object and is returned by reference, so any caller can change
     * it.
     */
    private final Map<String, Object> paramMap = new HashMap<>();

    public Map<String, Object> getParamMap() {
        return paramMap;
    }
}
