/*
 * Builds and records roster operation logs. genRosterLogAddParam fills a RosterAddLogParam, and
 * handleRosterAddLogParam merges option variables into its map, which the import validation then
 * reads. beforeBeginRoster saves a log record stamped with the operation type and time.
 * addNoDataUnExeFileId2Result turns files that had nothing to process into failures on a
 * RosterValidateResult.
 */
package kd.wtc.wts.business.web.roster.log;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wts.common.constants.roster.RosterKDString;
import kd.wtc.wts.common.enums.roster.RosterOpTypeEnum;
import kd.wtc.wts.common.model.roster.FailMsgVo;
import kd.wtc.wts.common.model.roster.RosterValidateResult;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;

/**
 * Roster operation logs.
 */
public class RosterLogService {
    private static final RosterLogService INSTANCE = new RosterLogService();

    public static RosterLogService getInstance() {
        return INSTANCE;
    }

    /**
     * The lists and dates are stored by reference, with no check on them.
     */
    public RosterAddLogParam genRosterLogAddParam(List<Long> attFileBoIds, Set<Long> shiftGrpIds, Date startDate, Date endDate,
            RosterOpTypeEnum operateType) {
        RosterAddLogParam param = new RosterAddLogParam();
        param.attFileBoIds = attFileBoIds;
        param.shiftGrpIdSet = shiftGrpIds;
        param.startDate = startDate;
        param.endDate = endDate;
        param.operateType = operateType;
        return param;
    }

    /**
     * Option variables that the parameters lack are added to them.
     */
    public void handleRosterAddLogParam(RosterAddLogParam param, Map<String, String> options) {
        // An entry already in the map wins over an option with the same key: if the map holds
        // "false" and the option is "true", "false" stays. Option values arrive as Strings, which
        // is the form the import date-type flag test expects.
        options.forEach(param.getParamMap()::putIfAbsent);
    }

    /**
     * Saves a log record of the operation type and its start time.
     */
    public void beforeBeginRoster(RosterAddLogParam param) {
        DynamicObject log = BusinessDataServiceHelper.newDynamicObject("wts_rosterlog");
        // The enum name is stored, so LIST_IMPORT_PERSON is saved as "LIST_IMPORT_PERSON". A null
        // operateType throws a NullPointerException here.
        log.set("operatetype", param.operateType.name());
        // The start time is the time this call runs, not a time taken from the parameters.
        log.set("starttime", new Date());
        new HRBaseServiceHelper("wts_rosterlog").save(new DynamicObject[]{log});
    }

    /**
     * A no-data failure for each file that had nothing to do.
     */
    public void addNoDataUnExeFileId2Result(RosterValidateResult result, List<Long> fileIds) {
        for (Long fileId : fileIds) {
            // Date and type are null because the failure covers the whole file. unEffectFile is
            // false, so isUnEffectFileMsg does not count it as a file failure.
            result.getFailList().add(new FailMsgVo(fileId, null, null, RosterKDString.TIP_NO_DATA.loadKDString(), false));
        }
    }
}
