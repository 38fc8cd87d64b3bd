/*
 * Validates imported person roster rows in three stages, each working only on the rows that
 * survived the stage before it. validate runs the base checks and then doValidate. Rows that share
 * an attendance file, roster type and roster date are rejected first. Rows whose same-day rows
 * disagree on date type are rejected next. The remaining rows, sorted by attendance file id, go to
 * RosterValidateService for business checks. Every failure is reported with addErrorMessage on the
 * row itself, and the surviving-row list is pruned in place between the second and third stages.
 */
package kd.wtc.wts.opplugin.web.roster.validate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;
import kd.wtc.wts.business.web.roster.RosterValidateService;
import kd.wtc.wts.business.web.roster.log.RosterLogService;
import kd.wtc.wts.common.constants.roster.RosterKDString;
import kd.wtc.wts.common.enums.roster.RosterOpTypeEnum;
import kd.wtc.wts.common.enums.roster.RosterTypeEnum;
import kd.wtc.wts.common.model.roster.FailMsgVo;
import kd.wtc.wts.common.model.roster.log.RosterAddLogParam;
import kd.wtc.wts.common.util.RosterSysParamQueryUtil;

public class PersonRosterImportValidator extends HRDataBaseValidator {

    /**
     * Read once at class load from the project parameter kd.wtc.wts.roster.qureyAttfileBatchSize,
     * falling back to 50 when the parameter is not set.
     */
    private static final int DEFAULT_QUERY_ATTFILE_ROSTER_SIZE = WTCAppContextHelper.getProjectParams().getInteger("kd.wtc.wts.roster.qureyAttfileBatchSize", 50);

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = this.getDataEntities();
        // Base checks run before the roster-specific stages.
        this.doValidate(dataEntities);
    }

    private void doValidate(ExtendedDataEntity[] dataEntities) {
        // 单一校验
        List<ExtendedDataEntity> successList = validSameDateSameTypeWithMany(dataEntities);
        // 业务校验
        validPlanAndActualRosterDateType(successList);
        // 业务校验
        validBusiness(successList);
    }

    /**
     * 同一天的同一排班类型重复校验
     */
    private List<ExtendedDataEntity> validSameDateSameTypeWithMany(ExtendedDataEntity[] dataEntities) {
        List<ExtendedDataEntity> dataEntityList = Arrays.asList(dataEntities);
        List<DynamicObject> list = new ArrayList<>(dataEntityList.stream().map(ExtendedDataEntity::getDataEntity).collect(Collectors.toList()));
        // The grouping key joins the attendance file id, the roster type code and the date's
        // string form. For example, two rows for file 1001 with roster type "1" on the same day
        // fall into one group of size 2.
        Map<String, List<DynamicObject>> map = list.stream().collect(Collectors.groupingBy(dy -> dy.getLong("attfilebase.id") + dy.getString("rostertype") + dy.getDate("rosterdate")));
        List<ExtendedDataEntity> successList = new ArrayList<>(dataEntities.length);
        // Iterating the original array keeps successList in input order.
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject dy = dataEntity.getDataEntity();
            String key = dy.getLong("attfilebase.id") + dy.getString("rostertype") + dy.getDate("rosterdate");
            // The lookup always finds a group, because each row's key is built exactly as on the
            // grouping line.
            List<DynamicObject> objectList = map.get(key);
            // Every member of a duplicate group is rejected, not just the later ones, so neither
            // conflicting row is imported.
            if (objectList.size() > 1) {
                addErrorMessage(dataEntity, String.format(RosterKDString.VALID_MUL_REPEAT_DATA_IN_SAME_DAY_TIP.loadKDString(), RosterTypeEnum.getDesc(dy.getString("rostertype"))));
            } else {
                successList.add(dataEntity);
            }
        }
        return successList;
    }

    /**
     * 计划和实际排班业务日期类型校验
     */
    private void validPlanAndActualRosterDateType(List<ExtendedDataEntity> successList) {
        List<DynamicObject> list = successList.stream().map(ExtendedDataEntity::getDataEntity).collect(Collectors.toList());
        // 校验同一天的计划和实际排班的业务日期类型是否一致
        Map<String, List<DynamicObject>> map = list.stream().collect(Collectors.groupingBy(dy ->
                dy.getLong("attfilebase.id") + WTCDateUtils.date2Str(dy.getDate("rosterdate"), "yyyy-MM-dd")));
        // The map is built before any removal, so a removed row still counts in its group and its
        // partner is rejected too. For example, plan date type A and actual date type B give two
        // distinct types, and both rows fail.
        Iterator<ExtendedDataEntity> iterator = successList.iterator();
        while (iterator.hasNext()) {
            ExtendedDataEntity entity = iterator.next();
            DynamicObject dy = entity.getDataEntity();
            String key = dy.getLong("attfilebase.id") + WTCDateUtils.date2Str(dy.getDate("rosterdate"), "yyyy-MM-dd");
            List<DynamicObject> objectList = map.get(key);
            List<String> collect = objectList.stream().map(e -> e.getString("datetype")).distinct().collect(Collectors.toList());
            if (CollectionUtils.isEmpty(collect)) {
                continue;
            }
            if (collect.size() > 1) {
                addErrorMessage(entity, RosterKDString.VALID_DATE_TYPE_IN_SAME_DAY_TIP.loadKDString());
                // Removing through the iterator shrinks the caller's successList, so rejected rows
                // never reach validBusiness.
                iterator.remove();
            }
        }
    }

    private void validBusiness(List<ExtendedDataEntity> successList) {
        // When every row has already failed, the log and validation services are not called at
        // all.
        if (CollectionUtils.isEmpty(successList)) {
            return;
        }
        List<DynamicObject> rosterList = successList.stream().map(ExtendedDataEntity::getDataEntity).sorted(Comparator.comparing(e -> e.getLong("attfilebase.id"))).collect(Collectors.toList());
        RosterAddLogParam logParam = new RosterAddLogParam();
        logParam.shiftGrpIdSet = new HashSet<>(0);
        logParam.operateType = RosterOpTypeEnum.LIST_IMPORT_PERSON;
        Map<String, String> optionMap = this.getOption().getVariables();
        logParam.getParamMap().putAll(optionMap);
        // 如果开启导入业务日期类型调整功能 放入rosterDateTypeAdjDyList
        handleDateTypeAdjForImport(rosterList, logParam, optionMap);
        RosterLogService.getInstance().handleRosterAddLogParam(logParam, optionMap);

        RosterLogService.getInstance().beforeBeginRoster(logParam);
        // The service receives a fresh copy of rosterList, and its failures are collected into a
        // mutable list.
        List<FailMsgVo> failList = new ArrayList<>(RosterValidateService.getInstance().validateRosterDysForImport(logParam, new ArrayList<>(rosterList)));

        if (!CollectionUtils.isEmpty(failList)) {
            // 页面填写的person维度校验返回错误信息
            Map<String, String> failMap = failList.stream().collect(Collectors.toMap((failMsgVo) -> failMsgVo.getAttFileBaseBoId() + failMsgVo.getRosterDate() + failMsgVo.getRosterType(), FailMsgVo::getFailMsg, (k1, k2) -> k2));
            for (ExtendedDataEntity entity : successList) {
                DynamicObject dy = entity.getDataEntity();
                String key = dy.getLong("attfilebase.id") + WTCDateUtils.date2Str(dy.getDate("rosterdate"), "yyyy-MM-dd") + dy.getString("rostertype");
                String failMsg = failMap.get(key);
                // A blank or absent message means the row passed, so no error is added.
                if (StringUtils.isBlank(failMsg)) {
                    continue;
                }
                addErrorMessage(entity, failMsg);
            }

        }

    }

    private void handleDateTypeAdjForImport(List<DynamicObject> rosterList, RosterAddLogParam logParam, Map<String, String> optionMap) {
        // 如果开启导入业务日期类型调整功能 放入rosterDateTypeAdjDyList
        String dateTypeAdjEnable = optionMap.get("kd.wtc.wts.roster.import.datetypeadj.enable");
        // An explicit option value takes precedence. Only when it is blank does the system
        // parameter switch the feature on. For example, option "false" stays false even if the
        // system parameter is enabled.
        if (StringUtils.isBlank(dateTypeAdjEnable) && RosterSysParamQueryUtil.isEnableImportDateTypeAdj()) {
            dateTypeAdjEnable = Boolean.TRUE.toString();
        }
        logParam.getParamMap().put("kd.wtc.wts.roster.import.datetypeadj.enable", dateTypeAdjEnable);
        if (Boolean.TRUE.toString().equals(dateTypeAdjEnable)) {
            // 业务日期类型为空的排班数据需要进行调整
            logParam.getParamMap().put("rosterDateTypeAdjDyList", rosterList.stream().filter(rosterDy -> rosterDy.get("datetype") == null).collect(Collectors.toList()));
        }
    }
}
