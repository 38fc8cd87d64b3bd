/*
 * Runs the business checks on person rosters, using current attendance-file versions and stored
 * rosters. Import validation first fills missing date types from stored rosters when the flag is
 * on. It then gives each roster at most one failure, checking in this order: file not effective,
 * locked, plan completed. validateRosters checks only file effectiveness and splits rosters into
 * success and fail lists. The file lookup and the effectiveness test are public, and
 * SwShiftBillValidateService reuses them.
 */
package kd.wtc.wts.business.web.roster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wts.business.web.util.WTSDateUtils;
import kd.wtc.wts.common.constants.roster.RosterKDString;
import kd.wtc.wts.common.enums.roster.RosterBatchOpTypeEnum;
import kd.wtc.wts.common.enums.roster.RosterTypeEnum;
import kd.wtc.wts.common.model.roster.FailMsgVo;
import kd.wtc.wts.common.model.roster.RosterValidateResult;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;

/**
 * Business checks of person rosters.
 */
public class RosterValidateService {
    private static final RosterValidateService INSTANCE = new RosterValidateService();

    public static RosterValidateService getInstance() {
        return INSTANCE;
    }

    /**
     * This is true for the three batch codes (lockpersonroster, unlockpersonroster and
     * completepersonroster) and for the two org lock keys.
     */
    public boolean isBatchOperate(String operateKey) {
        return Arrays.stream(RosterBatchOpTypeEnum.values()).anyMatch(type -> type.CODE.equals(operateKey))
                || "lockorgroster".equals(operateKey) || "unlockorgroster".equals(operateKey);
    }

    /**
     * Checks imported rosters against their attendance files and the stored rosters; when date
     * type adjustment is on, the listed rosters without a date type first take the stored one.
     */
    @SuppressWarnings("unchecked")
    public List<FailMsgVo> validateRosterDysForImport(RosterAddLogParam logParam, List<DynamicObject> rosters) {
        Map<String, DynamicObject> storedMap = RosterDataService.getInstance().loadCurrentRosters(rosters);
        Map<String, Object> paramMap = logParam.getParamMap();
        // Only the String "true" turns this on; a Boolean true in the map does not match.
        if ("true".equals(paramMap.get("kd.wtc.wts.roster.import.datetypeadj.enable"))) {
            // When the flag is on, the list must be present in the map; a missing list is null and
            // throws a NullPointerException here.
            for (DynamicObject roster : (List<DynamicObject>) paramMap.get("rosterDateTypeAdjDyList")) {
                for (RosterTypeEnum type : RosterTypeEnum.values()) {
                    DynamicObject stored = storedMap.get(RosterDataService.rosterKey(roster, type.getValue()));
                    // The types are tried in enum order, PLAN first. Once datetype is set, the
                    // null check stops ACTUAL from overwriting it, so a stored plan date type wins
                    // over a stored actual one.
                    if (roster.get("datetype") == null && stored != null) {
                        roster.set("datetype", stored.get("datetype"));
                        roster.set("dateproperty", stored.get("dateproperty"));
                    }
                }
            }
        }
        // Files are loaded after the date-type fill. The fill changes no file ids, so the files
        // looked up are the same either way.
        Map<Long, DynamicObject> fileMap = loadCurrentAttFiles(rosters);
        List<FailMsgVo> failList = new ArrayList<>(0);
        for (DynamicObject roster : rosters) {
            String rosterType = roster.getString("rostertype");
            // The stored roster is looked up under the roster's own type, unlike the fill above,
            // which tries both types.
            DynamicObject stored = storedMap.get(RosterDataService.rosterKey(roster, rosterType));
            // A missing or ineffective file is reported first and marked with unEffectFile true;
            // the later checks then do not run for that roster.
            if (!isFileEffective(fileMap.get(roster.getLong("attfilebase")), roster.getDate("rosterdate"))) {
                failList.add(failMsg(roster, RosterKDString.FILE_NOT_EFFECTIVE_TIP, true));
            } else if (stored != null && stored.getBoolean("islock")) {
                failList.add(failMsg(roster, RosterKDString.ROSTER_LOCKED_TIP, false));
            } else if (stored != null && stored.getBoolean("plancomplete") && RosterTypeEnum.PLAN.getValue().equals(rosterType)) {
                failList.add(failMsg(roster, RosterKDString.PLAN_COMPLETED_TIP, false));
            }
        }
        return failList;
    }

    /**
     * Keeps the rosters whose attendance file is effective on their date.
     */
    public RosterValidateResult validateRosters(List<DynamicObject> rosters, RosterAddLogParam logParam) {
        // Only file effectiveness is checked here. Lock and plan-completion checks are not part of
        // this path.
        RosterValidateResult result = new RosterValidateResult();
        Map<Long, DynamicObject> fileMap = loadCurrentAttFiles(rosters);
        for (DynamicObject roster : rosters) {
            if (isFileEffective(fileMap.get(roster.getLong("attfilebase")), roster.getDate("rosterdate"))) {
                result.getSuccessList().add(roster);
            } else {
                result.getFailList().add(failMsg(roster, RosterKDString.FILE_NOT_EFFECTIVE_TIP, true));
            }
        }
        return result;
    }

    public boolean isUnEffectFileMsg(FailMsgVo msg) {
        return msg.isUnEffectFile();
    }

    /**
     * The current versions of the records' attendance files, by bo id.
     */
    public Map<Long, DynamicObject> loadCurrentAttFiles(Collection<DynamicObject> records) {
        // Each id appears once, and the ids are matched against boid rather than id, so a file is
        // found by its bo id whatever its version.
        List<Long> boIds = records.stream().map(record -> record.getLong("attfilebase")).distinct().collect(Collectors.toList());
        DynamicObject[] files = new HRBaseServiceHelper("wtp_attfilebase").loadDynamicObjectArray(new QFilter[]{
                WTCHisServiceHelper.isCurrentVersion(true), new QFilter("boid", "in", boIds)});
        // If two current versions share a boid, the later one is kept.
        return Arrays.stream(files).collect(Collectors.toMap(file -> file.getLong("boid"), Function.identity(), (o1, o2) -> o2));
    }

    /**
     * Whether the file is effective on the date: bsed to bsled, an empty bsled being open-ended.
     */
    public boolean isFileEffective(DynamicObject file, Date date) {
        Date bsled = file == null ? null : file.getDate("bsled");
        // Both bounds are inclusive. For file B (2026-01-01 to 2026-12-10), 2026-12-10 is
        // effective and 2026-12-20 is not. A null file gives false. Once a file is found, the date
        // and bsed must be non-null.
        return file != null && !date.before(file.getDate("bsed")) && (bsled == null || !date.after(bsled));
    }

    /**
     * The date is formatted as yyyy-MM-dd, and the message text is localized when the failure is
     * built.
     */
    private FailMsgVo failMsg(DynamicObject roster, RosterKDString msg, boolean unEffectFile) {
        return new FailMsgVo(roster.getLong("attfilebase"), WTSDateUtils.defaultDate2Str(roster.getDate("rosterdate")),
                roster.getString("rostertype"), msg.loadKDString(), unEffectFile);
    }
}
