/*
 * Turns imported roster table rows into person roster objects, validates them, and decides which
 * of them are saved. validate runs handleData, which parses each row's JSON cell map and resolves
 * shift and date type numbers against the current base data. It then runs validateBusiness, which
 * sends the built rosters through the roster validation service and drops failed files or days.
 * Last it calls saveIfPartFailAndAllFalse. Both steps share rosterDys and rosterDys2DateTypeAdj,
 * so the order of these calls matters. saveRosterList writes the surviving rosters in one
 * transaction at most once per instance.
 */
package kd.wtc.wts.opplugin.web.roster.validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.WTCRosterService;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wts.business.web.roster.RosterDataService;
import kd.wtc.wts.business.web.roster.RosterService;
import kd.wtc.wts.business.web.roster.RosterValidateService;
import kd.wtc.wts.business.web.roster.log.RosterLogService;
import kd.wtc.wts.business.web.util.WTSDateUtils;
import kd.wtc.wts.common.constants.roster.RosterKDString;
import kd.wtc.wts.common.enums.roster.RosterOpTypeEnum;
import kd.wtc.wts.common.enums.roster.RosterSourceEnum;
import kd.wtc.wts.common.model.roster.FailMsgVo;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;
import kd.wtc.wts.common.util.RosterSysParamQueryUtil;

/**
 * Validator for the table import; it both builds and may persist rosters, so one instance serves
 * one import batch and is stateful across its methods.
 */
public class RosterTableImportValidator extends HRDataBaseValidator {
    private static final Log LOG = LogFactory.getLog(RosterTableImportValidator.class);
    /**
     * Caller-supplied list kept by reference: handleData appends to it and validateBusiness
     * removes from it, so it must be mutable and the caller sees the final surviving rosters.
     */
    private List<DynamicObject> rosterDys;

    /**
     * Shift-only rosters collected by handleData; validateBusiness passes them on through the log
     * parameters only when date type adjustment is enabled.
     */
    private List<DynamicObject> rosterDys2DateTypeAdj = new ArrayList<>(100);
    /**
     * Set only after a successful save, so repeated calls to saveRosterList on this instance write
     * nothing more.
     */
    private boolean isSaved = false;

    public RosterTableImportValidator(List<DynamicObject> rosterDys) {
        this.rosterDys = rosterDys;
    }

    @Override
    public void validate() {
        // Base validation runs first; handleData then builds rosters only from rows the import
        // supplied.
        super.validate();
        LOG.info("RosterTableImportValidator.validate");
        // build roster objects from the imported rows
        handleData();
        // business validation of the built rosters
        validateBusiness();

        // Runs after both steps so the error indexes and failed entities it reads are final.
        saveIfPartFailAndAllFalse();
    }

    // Saves the remaining rosters here when every data entity has failed validation
    private void saveIfPartFailAndAllFalse() {
        HashSet<Integer> errorDataIndexs = new HashSet<>(0);
        if (getValidateContext() != null &&
                getValidateContext().getValidateResults() != null &&
                getValidateContext().getValidateResults().getErrorDataIndexs() != null) {
            errorDataIndexs.addAll(
                    getValidateContext().getValidateResults().getErrorDataIndexs());
        }
        // A row counts as failed if its index carries an error or it is among the false entities.
        // For example, with three rows all failed, the rosters still left in rosterDys (such as
        // kept days of partly effective files) are saved here; with any row passing nothing is
        // saved. An empty entity array also matches.
        boolean isAllFail = Arrays.stream(getDataEntities()).allMatch(extDy ->
                errorDataIndexs.contains(extDy.getDataEntityIndex()) || getFalseDataEntities().contains(extDy));
        if (isAllFail) {
            LOG.info("RosterTableImportOp.saveIfPartFailAndAllFalse.save");
            saveRosterList();
        }
    }

    /**
     * Public so code holding this instance can trigger the save; empty rosterDys or an earlier
     * successful save makes it a no-op.
     */
    public void saveRosterList() {
        if (WTCCollections.isNotEmpty(rosterDys) &&!isSaved){
            if (LOG.isInfoEnabled()) {
                LOG.info("RosterTableImportOp.success.fileIds:{}",
                        rosterDys.stream().map(dy -> WTCDynamicObjectUtils.getBaseDataId(dy, "attfilebase")).collect(Collectors.toSet()));
            }
            // Joins or opens a required transaction so the roster save and the date type sync
            // commit or roll back together.
            TXHandle tx = TX.required();
            try {
                WTCRosterService.saveRosterData(rosterDys.toArray(new DynamicObject[0]));
                RosterDataService.getInstance().syncRosterDateType(rosterDys);
            } catch (Exception ex) {
                // On any failure the transaction is marked for rollback and the cause is rethrown
                // as a business exception with its message; isSaved stays false, so a later call
                // tries again.
                tx.markRollback();
                LOG.warn("RosterTableImportValidator.saveRosterList.warn", ex);
                throw new KDBizException(ex.getMessage());
            } finally {
                tx.close();
            }
            isSaved = true;
        }

    }

    /**
     * Returns early on no built rosters, so no log parameters are prepared and no messages are
     * added.
     */
    private void validateBusiness() {
        if (WTCCollections.isEmpty(rosterDys)) {
            return;
        }
        // Log parameters carry the operation type and all option variables into the roster log and
        // validation services; beforeBeginRoster is called before validation.
        RosterAddLogParam logParam = new RosterAddLogParam();
        logParam.shiftGrpIdSet = new HashSet<>(0);
        logParam.operateType = RosterOpTypeEnum.TABLE_IMPORT_PERSON;
        Map<String, String> optionMap = this.getOption().getVariables();
        logParam.getParamMap().putAll(optionMap);
        // Must run before handleRosterAddLogParam so the adjustment switch and list are already in
        // the parameter map.
        this.handleDateTypeAdjForImport(logParam, optionMap);
        RosterLogService.getInstance().handleRosterAddLogParam(logParam, optionMap);
        RosterLogService.getInstance().beforeBeginRoster(logParam);
        // Copied into a new list before grouping; failMsgMap keys messages by attendance file id
        // for the per-day removal and the error report below.
        List<FailMsgVo> failList = new ArrayList<>(RosterValidateService.getInstance().validateRosterDysForImport(logParam,
                this.rosterDys));
        Map<Long, List<FailMsgVo>> failMsgMap = failList.stream().collect(Collectors.groupingBy(FailMsgVo::getAttFileBaseBoId));
        // files with failures other than "file not effective"
        Set<Long> failAttFileBoIdSet = failList.stream()
                .filter(msg -> !RosterValidateService.getInstance().isUnEffectFileMsg(msg))
                .map(FailMsgVo::getAttFileBaseBoId).collect(Collectors.toSet());
        // files whose only failures are "file not effective"
        Set<Long> unEffectAttFileBoIdSet = failList.stream()
                .filter(msg -> RosterValidateService.getInstance().isUnEffectFileMsg(msg))
                .map(FailMsgVo::getAttFileBaseBoId).collect(Collectors.toSet());
        // Both flags default to "false". allowErrRosterInfo wins: no file is dropped as a whole
        // and only failed days are removed. With unAllowErrRosterInfo, files with a not-effective
        // message are dropped as a whole too. With neither, only files with other failures are
        // dropped, and not-effective files keep their passing days.
        String allowErrRosterInfo = this.getOption().getVariableValue("allowErrRosterInfo", "false");
        String unAllowErrRosterInfo = this.getOption().getVariableValue("unAllowErrRosterInfo", "false");
        if ("true".equals(allowErrRosterInfo)) {
            failAttFileBoIdSet = new HashSet<>(0);
            unEffectAttFileBoIdSet = new HashSet<>(0);
        } else if ("true".equals(unAllowErrRosterInfo)) {
            failAttFileBoIdSet.addAll(unEffectAttFileBoIdSet);
            unEffectAttFileBoIdSet = new HashSet<>(0);
        }
        Set<Long> finalFailAttFileBoIdSet = failAttFileBoIdSet;
        // Copied into an effectively final local because the lambda cannot capture the reassigned
        // variable.
        this.rosterDys.removeIf(dy -> finalFailAttFileBoIdSet.contains(WTCDynamicObjectUtils
                .getBaseDataId(dy, "attfilebase")));

        // drop single roster days that have a failure message for the same date and roster type
        this.rosterDys.removeIf(rosterDy -> {
            // A roster day is removed when a message for its file has the same date string,
            // produced by defaultDate2Str, and the same roster type; messages from the service are
            // expected in that date format.
            long fileId = WTCDynamicObjectUtils.getBaseDataId(rosterDy, "attfilebase");
            List<FailMsgVo> failMsgVos = failMsgMap.get(fileId);
            if (failMsgVos != null && !failMsgVos.isEmpty()) {
                String rosterType = rosterDy.getString("rostertype");
                Date rosterDate = rosterDy.getDate("rosterdate");
                for (FailMsgVo failMsgVo : failMsgVos) {
                    if (failMsgVo != null
                            && StringUtils.equals(WTSDateUtils.defaultDate2Str(rosterDate), failMsgVo.getRosterDate())
                            && StringUtils.equals(rosterType, failMsgVo.getRosterType())) {
                        return true;
                    }
                }
            }
            return false;
        });

        // File ids that still have at least one roster after both removals; used to tell a partial
        // success apart from a full failure.
        Set<Long> existSuccessFileIdSet = this.rosterDys.stream()
                .map(rosterDy -> WTCDynamicObjectUtils.getBaseDataId(rosterDy, "attfilebase"))
                .collect(Collectors.toSet());

        // Messages are reported per import row, filtered to the row's roster type, so a file
        // imported under two roster types gets each type's messages on its own row.
        for (ExtendedDataEntity extendedDataEntity : getDataEntities()) {
            DynamicObject attFileBaseDy = extendedDataEntity.getDataEntity().getDynamicObject("attfilebase");
            String rosterType = extendedDataEntity.getDataEntity().getString("rostertype");
            long fileId = attFileBaseDy.getLong("id");
            List<FailMsgVo> failMsgVos = failMsgMap.get(fileId);
            if (WTCCollections.isNotEmpty(failMsgVos)) {
                failMsgVos = failMsgVos.stream().filter(msg ->
                        HRStringUtils.equals(rosterType, msg.getRosterType())).collect(Collectors.toList());
            }
            if (WTCCollections.isNotEmpty(failMsgVos)) {
                // Each line is the message date, formatted in the system time zone and user
                // format, then the message, joined with newlines.
                String failMsgs = failMsgVos.stream().map(msg -> String.format("%s:%s",
                        WTCInteDateUtil.formatDateStrBySysTzAndUserFmt(msg.getRosterDate(), "yyyy-MM-dd"),
                        msg.getFailMsg())).collect(Collectors.joining("\n"));
                // The localized prefix under key RosterTableImportValidator_1 is added only when
                // the file still has rosters, was not dropped as a whole, and has a not-effective
                // message; the row is still marked as an error.
                if (existSuccessFileIdSet.contains(fileId)
                        && !failAttFileBoIdSet.contains(fileId)
                        && unEffectAttFileBoIdSet.contains(fileId)) {
                    failMsgs = ResManager
                            .loadKDString("\u90e8\u5206\u6210\u529f\u3002", "RosterTableImportValidator_1", "wtc-wts-opplugin")
                            + "\n" + failMsgs;
                }
                this.addErrorMessage(extendedDataEntity, failMsgs);

            }
        }
    }


    /**
     * Two passes: the first parses rows and gathers every shift and date type number so each is
     * looked up with one query, the second builds one roster per cell from those lookups.
     */
    private void handleData() {
        // Maximum number of rosters one row may produce; checked after a row is built.
        int importMaxDate = RosterService.getInstance().getImportMaxDate();
        String delimiter = RosterSysParamQueryUtil.getRosterTableImportDelimiter();
        Set<String> shiftNumbers = new HashSet<>(10);
        Set<String> dateTypeNumbers = new HashSet<>(10);

        List<Tuple<ExtendedDataEntity, Map<String, Object>>> needDataList = Lists
                .newArrayListWithCapacity(getDataEntities().length);
        // collect the shift and date type numbers used by the imported rows
        for (ExtendedDataEntity extDataEntity : getDataEntities()) {
            DynamicObject dataEntity = extDataEntity.getDataEntity();
            String content = dataEntity.getString("content");
            // Rows with empty content are skipped with neither rosters nor an error message.
            if (!HRStringUtils.isEmpty(content)) {
                String imptType = dataEntity.getString("impttype");
                // Content is a JSON object keyed by column; its values are the cell numbers.
                // Import type "B" holds date type numbers, "C" holds a shift and a date type per
                // cell, and any other type holds shift numbers.
                Map<String, Object> rosterDataMap = SerializationUtils
                        .fromJsonString(content, Map.class);
                if (StringUtils.equals(imptType, "B")) {
                    dateTypeNumbers.addAll(
                            rosterDataMap.values().stream().filter(Objects::nonNull).map(Object::toString).collect(Collectors.toList()));
                    needDataList.add(Tuple.of(extDataEntity, rosterDataMap));
                } else if (StringUtils.equals(imptType, "C")) {
                    Map<String, Object> cellMap = Maps.newHashMapWithExpectedSize(rosterDataMap.size());
                    for (Map.Entry<String, Object> entry : rosterDataMap.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            // Splits at the first match of the delimiter, which String.split
                            // treats as a regular expression. With delimiter "/", "S1/D1" gives
                            // ("S1","D1"). "S1" gives ("S1"," ") because the missing part defaults
                            // to a single space. Non-string values are not put into cellMap.
                            String[] cellContents = entry.getValue().toString().trim().split(delimiter, 2);
                            String shiftNumber = cellContents.length >= 1 ? cellContents[0] : " ";
                            String dateTypeNumber = cellContents.length >= 2 ? cellContents[1] : " ";
                            cellMap.put(entry.getKey(), Tuple.of(shiftNumber, dateTypeNumber));
                            if (HRStringUtils.isNotEmpty(shiftNumber)) {
                                shiftNumbers.add(shiftNumber);
                            }
                            if (HRStringUtils.isNotEmpty(dateTypeNumber)) {
                                dateTypeNumbers.add(dateTypeNumber);
                            }
                        }

                    }
                    needDataList.add(Tuple.of(extDataEntity, cellMap));
                } else {
                    shiftNumbers.addAll(
                            rosterDataMap.values().stream().filter(Objects::nonNull).map(Object::toString).collect(Collectors.toList()));
                    needDataList.add(Tuple.of(extDataEntity, rosterDataMap));
                }
            }
        }

        LOG.info("importTable.handleData.shiftNumber:{}", shiftNumbers);
        HRBaseServiceHelper shiftHelper = new HRBaseServiceHelper("wtbd_shift");
        // Only current versions of shifts with the collected numbers are queried, ordered by
        // create time.
        DynamicObject[] shiftDys =
                shiftHelper.query("id,number,boid,bsed,bsled,firstbsed", new QFilter[]{WTCHisServiceHelper.isCurrentVersion(true),
                        new QFilter("number", "in", shiftNumbers)}, "createtime");

        // On duplicate numbers the later entry wins, so for shifts the most recently created
        // current version is used.
        Map<String, DynamicObject> shiftDyMap = Arrays.stream(shiftDys).collect(
                Collectors.toMap(dy -> dy.getString("number"), Function.identity(), (o1, o2) -> o2));


        HRBaseServiceHelper dateTypeHelper = new HRBaseServiceHelper("wtbd_datetype");
        DynamicObject[] dateTypeDys =
                dateTypeHelper.loadDynamicObjectArray(new QFilter[]{new QFilter("number", "in", dateTypeNumbers)});
        // Date types are loaded without ordering, so for a duplicate number the kept one follows
        // load order.
        Map<String, DynamicObject> dateTypeDyMap = Arrays.stream(dateTypeDys).collect(
                Collectors.toMap(dy -> dy.getString("number"), Function.identity(), (o1, o2) -> o2));

        for (Tuple<ExtendedDataEntity, Map<String, Object>> tuple : needDataList) {
            DynamicObject dataEntity = tuple.getKey().getDataEntity();
            String imptType = dataEntity.getString("impttype");

            Map<String, Object> rosterDateShiftMap = tuple.getValue();
            List<DynamicObject> dyList = Lists.newArrayListWithCapacity(rosterDateShiftMap.size());
            DynamicObject attFileBaseDy = dataEntity.getDynamicObject("attfilebase");
            String rosterType = dataEntity.getString("rostertype");
            List<String> failMsgs = new ArrayList<>(0);
            // processing of a row stops at its first invalid cell
            for (Map.Entry<String, Object> entry : rosterDateShiftMap.entrySet()) {
                // The first ten characters of the column key are skipped and the rest is parsed as
                // yyyyMMdd. A key whose rest does not parse stops the row with an English message.
                Date rosterDate = WTCDateUtils.str2Date(entry.getKey().substring(10), "yyyyMMdd");
                if (rosterDate == null) {
                    failMsgs.add(String.format("%s column's key is exception, please download the import template again.",
                            entry.getKey()));
                    break;
                }

                // Every roster gets the row's file, its person, the roster type and the cell date
                // before the type-specific fields are set.
                DynamicObject rosterDy = BusinessDataServiceHelper.newDynamicObject("wts_personroster");
                rosterDy.set("attfilebase", attFileBaseDy);
                rosterDy.set("attperson", attFileBaseDy.getDynamicObject("person"));
                rosterDy.set("rostertype", rosterType);
                rosterDy.set("rosterdate", rosterDate);

                // A date type row also copies the date type's date property; an unknown number
                // stops the row with the message loaded under RosterTableImportValidator_2.
                if (StringUtils.equalsAny(imptType, "B")) {
                    String dateTypeNumber = entry.getValue().toString();
                    DynamicObject dateTypeDy = dateTypeDyMap.get(dateTypeNumber);
                    if (dateTypeDy != null) {
                        rosterDy.set("datetype", dateTypeDy);
                        rosterDy.set("dateproperty", dateTypeDy.getDynamicObject("dateproperty"));
                        rosterDy.set("rostersource", RosterSourceEnum.TABLE_IMPORT.getCode());
                        dyList.add(rosterDy);
                    } else {
                        failMsgs.add(String.format(
                                ResManager.loadKDString("%1$s:\u7f16\u7801\u201c%2$s\u201d\u672a\u627e\u5230\u76f8\u5e94\u7684\u65e5\u671f\u7c7b\u578b\u3002", "RosterTableImportValidator_2", "wtc-wts-opplugin"),
                                WTSDateUtils.userDate2Str(rosterDate), dateTypeNumber));
                        break;
                    }
                } else if (StringUtils.equalsAny(imptType, "C")) {
                    // A cell that was not split into a tuple is still added with only the common
                    // fields and the import source set.
                    if (!(entry.getValue() instanceof Tuple)) {
                        rosterDy.set("rostersource", RosterSourceEnum.TABLE_IMPORT.getCode());
                        dyList.add(rosterDy);
                        continue;
                    }
                    Tuple<String, String> dayDataTuple = (Tuple<String, String>) entry.getValue();
                    String shiftNumber = dayDataTuple.getKey();
                    // For combined cells the shift is resolved first; an unknown shift stops the
                    // row before its date type is checked.
                    DynamicObject shiftDy = shiftDyMap.get(shiftNumber);
                    if (shiftDy == null) {
                        failMsgs.add(String.format(
                                ResManager.loadKDString("%1$s:\u7f16\u7801\u201c%2$s\u201d\u672a\u627e\u5230\u76f8\u5e94\u7684\u73ed\u6b21\u3002", "RosterTableImportValidator_0",
                                        "wtc-wts-opplugin"), WTSDateUtils.userDate2Str(rosterDate),
                                shiftNumber));
                        break;
                    }
                    rosterDy.set("shift", shiftDy);

                    String dateTypeNumber = dayDataTuple.getValue();
                    DynamicObject dateTypeDy = dateTypeDyMap.get(dateTypeNumber);
                    if (dateTypeDy != null) {
                        rosterDy.set("datetype", dateTypeDy);
                        rosterDy.set("rostersource", RosterSourceEnum.TABLE_IMPORT.getCode());
                        dyList.add(rosterDy);
                    } else {
                        failMsgs.add(String.format(
                                ResManager.loadKDString("%1$s:\u7f16\u7801\u201c%2$s\u201d\u672a\u627e\u5230\u76f8\u5e94\u7684\u65e5\u671f\u7c7b\u578b\u3002", "RosterTableImportValidator_2", "wtc-wts-opplugin"),
                                WTSDateUtils.userDate2Str(rosterDate), dateTypeNumber));
                        break;
                    }
                } else {
                    // Shift-only cells use the value's string form as the shift number; unknown
                    // numbers use the message loaded under RosterTableImportValidator_0.
                    String shiftNumber = entry.getValue().toString();
                    DynamicObject shiftDy = shiftDyMap.get(shiftNumber);
                    if (shiftDy != null) {
                        rosterDy.set("shift", shiftDy);
                        // shift-only rows are candidates for date type adjustment
                        rosterDys2DateTypeAdj.add(rosterDy);
                        rosterDy.set("rostersource", RosterSourceEnum.TABLE_IMPORT.getCode());
                        dyList.add(rosterDy);
                    } else {
                        failMsgs.add(String.format(
                                ResManager.loadKDString("%1$s:\u7f16\u7801\u201c%2$s\u201d\u672a\u627e\u5230\u76f8\u5e94\u7684\u73ed\u6b21\u3002", "RosterTableImportValidator_0",
                                        "wtc-wts-opplugin"), WTSDateUtils.userDate2Str(rosterDate),
                                entry.getValue()));
                        break;
                    }
                }
            }
            // A row's rosters are added only if it stays within the limit and had no failed cell.
            // Because each failure breaks the loop, a row reports at most one cell message. Over
            // the limit, for example 40 rosters against a limit of 31, only the limit message is
            // shown and nothing is added.
            if (dyList.size() > importMaxDate) {
                this.addErrorMessage(tuple.getKey(),
                        String.format(RosterKDString.MAX_IMPORT_DAY_SIZE_TIP.loadKDString(), importMaxDate));
            } else if (failMsgs.isEmpty()) {
                this.rosterDys.addAll(dyList);
            } else {
                this.addErrorMessage(tuple.getKey(), String.join("\n", failMsgs));
            }
        }
    }

    /**
     * Puts the date type adjustment switch into the log parameters and, when enabled,
     * the rosters imported with a shift only.
     *
     * @param logParam  roster log parameters
     * @param optionMap operation option variables
     */
    private void handleDateTypeAdjForImport(RosterAddLogParam logParam, Map<String, String> optionMap) {
        // An explicit option value takes precedence; the system parameter is consulted only when
        // the option is blank. An explicit "false" therefore disables adjustment even if the
        // system parameter enables it.
        String dateTypeAdjEnable = optionMap.get("kd.wtc.wts.roster.import.datetypeadj.enable");
        // fall back to the system parameter when the option is not given
        if (StringUtils.isBlank(dateTypeAdjEnable) && RosterSysParamQueryUtil.isEnableImportDateTypeAdj()) {
            dateTypeAdjEnable = "true";
        }
        // Stored even when blank, so downstream code sees the key with whatever value was
        // resolved.
        logParam.getParamMap().put("kd.wtc.wts.roster.import.datetypeadj.enable", dateTypeAdjEnable);
        // The list is passed by reference, so it holds every shift-only roster built in
        // handleData.
        if ("true".equals(dateTypeAdjEnable)) {
            logParam.getParamMap().put("rosterDateTypeAdjDyList", this.rosterDys2DateTypeAdj);
        }

    }

}
