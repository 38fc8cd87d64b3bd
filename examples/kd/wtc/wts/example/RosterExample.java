/*
 * Plays the host: seeds attendance files, shifts and date types in the stand-in store, runs each
 * of the four operation plug-ins once on a few rows, one of them with a mistake, and prints each
 * row's messages.
 */
package kd.wtc.wts.example;

import java.util.Date;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperateInfo;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wts.opplugin.web.roster.PersonRosterImportOp;
import kd.wtc.wts.opplugin.web.roster.RosterBatchOperateOp;
import kd.wtc.wts.opplugin.web.roster.RosterTableImportOp;
import kd.wtc.wts.opplugin.web.swshift.SwShiftBillOp;

public class RosterExample {

    public static void main(String[] args) {
        // File A has no bsled, so RosterValidateService.isFileEffective treats it as open-ended
        // from 2026-01-01.
        DynamicObject fileA = seed("wtp_attfilebase", "id", 1001L, "boid", 1001L, "number", "A", "iscurrentversion", true,
                "bsed", day("2026-01-01"));
        // File B ends on 2026-12-10, and isFileEffective includes that day in its range, so file B
        // is effective on 2026-12-10 and not on 2026-12-20.
        DynamicObject fileB = seed("wtp_attfilebase", "id", 1002L, "boid", 1002L, "number", "B", "iscurrentversion", true,
                "bsed", day("2026-01-01"), "bsled", day("2026-12-10"));
        // S1 is the only shift seeded, so the table import cell "S9/WD" names a shift number that
        // is not in the store.
        seed("wtbd_shift", "number", "S1", "iscurrentversion", true, "createtime", day("2026-01-01"));
        // Both roster rows below use this date type; its dateproperty is a bare record holding
        // only an id.
        DynamicObject workday = seed("wtbd_datetype", "number", "WD", "dateproperty", record("wtbd_dateproperty", "id", 1L));

        // The second row falls on 2026-12-20, after file B's bsled, so by isFileEffective its file
        // is not effective on that day.
        run("Person roster list import", new PersonRosterImportOp(), "wts_personroster", "import", OperateOption.create(),
                record("wts_personroster", "attfilebase", fileA, "rostertype", "1", "rosterdate", day("2026-12-01"), "datetype", workday),
                record("wts_personroster", "attfilebase", fileB, "rostertype", "1", "rosterdate", day("2026-12-20"), "datetype", workday));

        // Each content key joins "rosterdate" with a yyyyMMdd date. The "S9/WD" cell holds a shift
        // and a date type joined by "/", which is the default delimiter from
        // RosterSysParamQueryUtil.getRosterTableImportDelimiter.
        run("Roster table import", new RosterTableImportOp(), "wts_rostertableimport", "import", OperateOption.create(),
                record("wts_rostertableimport", "attfilebase", fileA, "rostertype", "1", "impttype", "A",
                        "content", "{\"rosterdate20261202\":\"S1\",\"rosterdate20261203\":\"S1\"}"),
                record("wts_rostertableimport", "attfilebase", fileB, "rostertype", "1", "impttype", "C",
                        "content", "{\"rosterdate20261202\":\"S9/WD\"}"));
        // An empty filter array selects every stored person roster, and the rows come back in
        // rosterdate order.
        for (DynamicObject roster : new HRBaseServiceHelper("wts_personroster").query("id", new QFilter[0], "rosterdate")) {
            System.out.printf("  saved roster: file %d, %s, shift %s%n", roster.getLong("attfilebase"),
                    WTCDateUtils.date2Str(roster.getDate("rosterdate"), "yyyy-MM-dd"), roster.getString("shift.number"));
        }

        OperateOption lockOption = OperateOption.create();
        // The rostertarget variable is set to "person", so the batch works on the rows in the
        // person collection.
        lockOption.setVariableValue("rostertarget", "person");
        DynamicObject lockForm = record("wts_rosterbatchop", "startdate", day("2026-12-01"), "enddate", day("2026-12-31"), "rostertype", "1");
        // The entry refers to id 1001, which is both the id and the boid of file A.
        lockForm.getDynamicObjectCollection("person").add(record("person_entry", "fbasedataid_id", 1001L));
        run("Batch lock of person rosters", new RosterBatchOperateOp(), "wts_personroster", "lockpersonroster", lockOption, lockForm);

        DynamicObject bill = record("wts_swshiftbill");
        bill.getDynamicObjectCollection("entryentity").add(record("entry", "seq", 1L, "attfilebase", fileA, "swshiftdate", day("2026-12-05")));
        // Both entries share file A and 2026-12-05. SwShiftBillValidateService's entryKey
        // therefore counts "1001|2026-12-05" twice, and SAME_DATE_REPEAT reports each of the two
        // entries.
        bill.getDynamicObjectCollection("entryentity").add(record("entry", "seq", 2L, "attfilebase", fileA, "swshiftdate", day("2026-12-05")));
        run("Shift-change bill submit", new SwShiftBillOp(), "wts_swshiftbill", "submit", OperateOption.create(), bill);
    }

    /**
     * Runs one plug-in over the given rows with the entity and operate keys. It prints each
     * message with its row index and level, then prints each row that passed.
     */
    private static void run(String title, AbstractOperationServicePlugIn plugIn, String entityKey, String operateKey,
            OperateOption option, DynamicObject... rows) {
        System.out.println(title + ":");
        OperationServiceHelper.Result result = OperationServiceHelper.executeOperate(plugIn, entityKey, operateKey, rows, option);
        for (OperateInfo info : result.messages) {
            // Line breaks in a message are replaced with " | ", so each message prints on one
            // line.
            System.out.printf("  row %d %s: %s%n", info.getDataEntityIndex(), info.getLevel(), info.getMessage().replace("\n", " | "));
        }
        for (DynamicObject passed : result.passed) {
            // The islock value is printed only for a row that carries one, which in practice means
            // the lock run.
            System.out.println("  passed" + (passed.get("islock") == null ? "" : ", islock " + passed.getBoolean("islock")));
        }
    }

    /**
     * The record is saved right away, so later loads by the plug-ins and services can find it.
     */
    public static DynamicObject seed(String entityName, Object... properties) {
        DynamicObject record = record(entityName, properties);
        new HRBaseServiceHelper(entityName).save(new DynamicObject[]{record});
        return record;
    }

    /**
     * The properties alternate between name and value, so record("x", "a", 1, "b", 2) sets a to 1
     * and b to 2. An odd count throws ArrayIndexOutOfBoundsException, and a name that is not a
     * String throws ClassCastException.
     */
    public static DynamicObject record(String entityName, Object... properties) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entityName);
        for (int i = 0; i < properties.length; i += 2) {
            record.set((String) properties[i], properties[i + 1]);
        }
        return record;
    }

    /**
     * Parses dates in the yyyy-MM-dd pattern, which every seed and row date here uses.
     */
    public static Date day(String text) {
        return WTCDateUtils.str2Date(text, "yyyy-MM-dd");
    }
}
