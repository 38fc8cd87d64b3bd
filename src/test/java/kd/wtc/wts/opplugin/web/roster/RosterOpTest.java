/*
 * Runs the roster operation plug-ins end to end through TestRecords.run: the person-roster list
 * import, batch lock, unlock and complete for person and org rosters, and the table import. Each
 * test starts from freshly seeded base data, saves any existing rosters it needs through the
 * helper, and runs one operation. It then checks the flattened messages, the passed records and
 * what ends up stored. Expected texts come from RosterKDString rather than literals.
 */
package kd.wtc.wts.opplugin.web.roster;

import static kd.wtc.wts.example.RosterExample.day;
import static kd.wtc.wts.TestRecords.fileA;
import static kd.wtc.wts.TestRecords.fileB;
import static kd.wtc.wts.TestRecords.messages;
import static kd.wtc.wts.TestRecords.option;
import static kd.wtc.wts.example.RosterExample.record;
import static kd.wtc.wts.TestRecords.restday;
import static kd.wtc.wts.TestRecords.run;
import static kd.wtc.wts.example.RosterExample.seed;
import static kd.wtc.wts.TestRecords.workday;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wts.TestRecords;
import kd.wtc.wts.common.constants.roster.RosterKDString;
import kd.wtc.wts.common.model.roster.FailMsgVo;
import kd.wtc.wts.common.model.roster.RosterValidateResult;

class RosterOpTest {

    @BeforeEach
    void seedBaseData() {
        TestRecords.seedBaseData();
    }

    /**
     * The three fields are set after the extra pairs in more, so they override any pair with the
     * same name.
     */
    private static DynamicObject roster(DynamicObject file, String rosterType, String date, Object... more) {
        DynamicObject roster = record("wts_personroster", more);
        roster.set("attfilebase", file);
        roster.set("rostertype", rosterType);
        roster.set("rosterdate", day(date));
        return roster;
    }

    private static DynamicObject storedRoster(DynamicObject file, String rosterType, String date, Object... more) {
        DynamicObject roster = roster(file, rosterType, date, more);
        // Saved as the current version, these are the existing rosters that the operations are
        // expected to find and check against.
        roster.set("iscurrentversion", true);
        new HRBaseServiceHelper("wts_personroster").save(new DynamicObject[]{roster});
        return roster;
    }

    private static List<DynamicObject> storedRosters() {
        // An empty filter array returns every stored person roster, so callers sort or count the
        // whole set.
        return Arrays.asList(new HRBaseServiceHelper("wts_personroster").query("id", new QFilter[0], "rosterdate"));
    }

    @Test
    void personListImportRejectsRepeatsDateTypeConflictsAndBusinessFailures() {
        storedRoster(fileA, "2", "2026-12-04", "islock", true);
        // Row order gives the data entity index. Row 0 is the only clean row. Rows 1 and 2 repeat
        // one file, type and day. Rows 3 and 4 put WD and RD on the same day. Row 5 falls after
        // file B ends. Row 6 hits the locked type "2" roster stored just above.
        OperationServiceHelper.Result result = run(new PersonRosterImportOp(), "wts_personroster", "import", option(),
                roster(fileA, "1", "2026-12-01", "datetype", workday),
                roster(fileA, "1", "2026-12-02", "datetype", workday),
                roster(fileA, "1", "2026-12-02", "datetype", workday),
                roster(fileA, "1", "2026-12-03", "datetype", workday),
                roster(fileA, "2", "2026-12-03", "datetype", restday),
                roster(fileB, "1", "2026-12-20"),
                roster(fileA, "2", "2026-12-04"));

        // The repeat text is formatted with "Plan roster", the label expected for these roster
        // type "1" rows.
        String repeat = String.format(RosterKDString.VALID_MUL_REPEAT_DATA_IN_SAME_DAY_TIP.loadKDString(), "Plan roster");
        String dateType = RosterKDString.VALID_DATE_TYPE_IN_SAME_DAY_TIP.loadKDString();
        assertEquals(Arrays.asList("1 Error: " + repeat, "2 Error: " + repeat, "3 Error: " + dateType, "4 Error: " + dateType,
                "5 Error: " + RosterKDString.FILE_NOT_EFFECTIVE_TIP.loadKDString(),
                "6 Error: " + RosterKDString.ROSTER_LOCKED_TIP.loadKDString()), messages(result));
        // Only row 0 passes; each other row is expected to carry exactly one error.
        assertEquals(1, result.passed.size());
    }

    @Test
    void personListImportChecksCompletedPlansAndAdjustsDateTypes() {
        // The completed type "1" plan on 12-01 is expected to reject the new type "1" row for that
        // day (index 0) but not the type "2" row (index 1).
        storedRoster(fileA, "1", "2026-12-01", "plancomplete", true);
        storedRoster(fileA, "1", "2026-12-02", "datetype", restday);
        // This row has no date type; with the date-type adjust option on, it is expected to take
        // RD from the type "1" roster stored for 12-02.
        DynamicObject noDateType = roster(fileA, "2", "2026-12-02");
        OperationServiceHelper.Result result = run(new PersonRosterImportOp(), "wts_personroster", "import",
                option("kd.wtc.wts.roster.import.datetypeadj.enable", "true"),
                roster(fileA, "1", "2026-12-01"), roster(fileA, "2", "2026-12-01"), noDateType);

        assertEquals(Arrays.asList("0 Error: " + RosterKDString.PLAN_COMPLETED_TIP.loadKDString()), messages(result));
        // getLong on a record-valued field reads the record's id, so this compares the filled-in
        // date type with RD's id.
        assertEquals(restday.getLong("id"), noDateType.getLong("datetype"));
    }

    private static OperationServiceHelper.Result batch(OperateOption option, String operateKey, String rosterType, Long... selected) {
        // One form over all of December is the only data entity, so an error about the selection
        // lands on index 0.
        DynamicObject form = record("wts_rosterbatchop", "startdate", day("2026-12-01"), "enddate", day("2026-12-31"),
                "rostertype", rosterType);
        for (Long id : selected) {
            // The option's "rostertarget" value ("person" or "org") names the collection the
            // selected ids go into, so it must be set before calling.
            form.getDynamicObjectCollection(option.getVariableValue("rostertarget")).add(record("selection", "fbasedataid_id", id));
        }
        return run(new RosterBatchOperateOp(), "wts_personroster", operateKey, option, form);
    }

    @Test
    void batchLockUnlockAndCompletePersonRosters() throws Exception {
        // File 1003 is in effect but gets no rosters at all.
        seed("wtp_attfilebase", "id", 1003L, "boid", 1003L, "iscurrentversion", true, "bsed", day("2026-01-01"));
        storedRoster(fileA, "1", "2026-12-01");
        storedRoster(fileA, "2", "2026-12-01");
        storedRoster(fileB, "1", "2026-12-15");

        OperateOption lockOption = option("rostertarget", "person");
        // Only A's type "1" roster matches both the type and a usable file: B's single roster
        // (12-15) lies after B ends on 12-10, and 1003 has none.
        OperationServiceHelper.Result locked = batch(lockOption, "lockpersonroster", "1", 1001L, 1002L, 1003L);
        assertEquals(1, locked.passed.size());
        DynamicObject lockedRoster = locked.passed.get(0);
        assertTrue(lockedRoster.getBoolean("islock"));
        assertEquals("1", lockedRoster.getString("rostertype"));
        // The lock run is expected to leave its per-file outcome in the option as Base64 Java
        // serialization, which this reverses.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(
                Base64.getDecoder().decode(lockOption.getVariableValue("rosterValidateResult"))))) {
            RosterValidateResult validateResult = (RosterValidateResult) in.readObject();
            // Both failures are listed in the same order the files were selected.
            assertEquals(Arrays.asList(1002L, 1003L), validateResult.getFailList().stream()
                    .map(FailMsgVo::getAttFileBaseBoId).collect(Collectors.toList()));
        }

        storedRoster(fileA, "2", "2026-12-02", "islock", true);
        OperationServiceHelper.Result unlocked = batch(option("rostertarget", "person"), "unlockpersonroster", "2", 1001L);
        // Both of A's type "2" rosters come back: 12-01, which was never locked, and 12-02, which
        // was stored locked just above.
        assertEquals(2, unlocked.passed.size());
        assertTrue(unlocked.passed.stream().noneMatch(roster -> roster.getBoolean("islock")));

        OperationServiceHelper.Result completed = batch(option("rostertarget", "person"), "completepersonroster", "2", 1001L);
        // Expected to pass exactly one roster, marked plancomplete.
        assertEquals(1, completed.passed.size());
        assertTrue(completed.passed.get(0).getBoolean("plancomplete"));

        // With no selected ids the run reports TIP_NO_DATA once, on the form's index 0.
        OperationServiceHelper.Result noData = batch(option("rostertarget", "person"), "lockpersonroster", "1");
        assertEquals(Arrays.asList("0 Error: " + RosterKDString.TIP_NO_DATA.loadKDString()), messages(noData));
    }

    @Test
    void batchLockAndUnlockOrgRosters() {
        HRBaseServiceHelper orgRosters = new HRBaseServiceHelper("wts_orgroster");
        orgRosters.save(new DynamicObject[]{record("wts_orgroster", "adminorg", 501L, "rosterdate", day("2026-12-01"),
                "rostertype", "1", "iscurrentversion", true), record("wts_orgroster", "adminorg", 502L,
                "rosterdate", day("2026-12-01"), "rostertype", "1", "iscurrentversion", true)});

        // Only org 501 is selected, so org 502's roster on the same day must not be among those
        // passed.
        OperationServiceHelper.Result locked = batch(option("rostertarget", "org"), "lockorgroster", "1", 501L);
        assertEquals(1, locked.passed.size());
        assertTrue(locked.passed.get(0).getBoolean("islock"));
        assertEquals(501L, locked.passed.get(0).getLong("adminorg"));

        // The test saves the locked records itself, so the unlock run starts from the locked
        // state.
        orgRosters.save(locked.passed.toArray(new DynamicObject[0]));
        assertFalse(batch(option("rostertarget", "org"), "unlockorgroster", "1", 501L).passed.get(0).getBoolean("islock"));
    }

    private static DynamicObject tableRow(DynamicObject file, String imptType, String content) {
        // Always roster type "1"; content maps "rosterdate" plus yyyyMMdd keys to the cell text
        // for that day.
        return record("wts_rostertableimport", "attfilebase", file, "rostertype", "1", "impttype", imptType, "content", content);
    }

    @Test
    void tableImportSavesShiftDateTypeAndCombinedRows() {
        storedRoster(fileA, "2", "2026-12-05", "datetype", restday);
        // Traced against the saved list below: type A with "S1" gives a shift and no date type,
        // type B with "WD" gives only a date type, type C with "S1/WD" gives both. The unknown
        // shift S9 fails on its own day.
        OperationServiceHelper.Result result = run(new RosterTableImportOp(), "wts_rostertableimport", "import", option(),
                tableRow(fileA, "A", "{\"rosterdate20261201\":\"S1\"}"),
                tableRow(fileB, "B", "{\"rosterdate20261201\":\"WD\"}"),
                tableRow(fileA, "C", "{\"rosterdate20261205\":\"S1/WD\"}"),
                tableRow(fileB, "A", "{\"rosterdate20261202\":\"S9\"}"));

        // One message for the S9 row, with its text prefixed by the failing day.
        assertEquals(1, result.messages.size());
        assertTrue(result.messages.get(0).getMessage().startsWith("2026-12-02:"));
        assertTrue(result.messages.get(0).getMessage().contains("S9"));
        // Each stored roster is rendered as "file type shift datetype". getString on a record
        // field gives its id, which is why the date type is compared with workday's id; it gives
        // null when the field is unset. The list is sorted so query order doesn't matter.
        List<String> saved = storedRosters().stream().map(roster -> roster.getLong("attfilebase") + " " + roster.getString("rostertype")
                + " " + roster.getString("shift.number") + " " + roster.getString("datetype")).sorted().collect(Collectors.toList());
        String wd = workday.getString("id");
        // The type "2" roster stored for 12-05 is expected to end with WD as well, matching the
        // S1/WD cell imported for that day.
        assertEquals(Arrays.asList("1001 1 S1 " + wd, "1001 1 S1 null", "1001 2 null " + wd, "1002 1 null " + wd), saved);
    }

    @Test
    void tableImportKeepsPassingDaysOfFailedRowsAndLimitsDays() {
        OperationServiceHelper.Result partly = run(new RosterTableImportOp(), "wts_rostertableimport", "import", option(),
                tableRow(fileB, "A", "{\"rosterdate20261209\":\"S1\",\"rosterdate20261211\":\"S1\"}"));
        String message = partly.messages.get(0).getMessage();
        // Messages for several days are expected joined by newlines, each as "day:text"; 12-11
        // fails because file B ended on 12-10.
        assertTrue(message.endsWith("\n2026-12-11:" + RosterKDString.FILE_NOT_EFFECTIVE_TIP.loadKDString()), message);
        assertTrue(partly.passed.isEmpty());
        // The row is not passed, yet its good day 12-09 is still expected to be stored, giving one
        // roster.
        assertEquals(1, storedRosters().size());

        TestRecords.seedBaseData();
        // With unAllowErrRosterInfo set, the same row is expected to store nothing, not even
        // 12-09.
        run(new RosterTableImportOp(), "wts_rostertableimport", "import", option("unAllowErrRosterInfo", "true"),
                tableRow(fileB, "A", "{\"rosterdate20261209\":\"S1\",\"rosterdate20261211\":\"S1\"}"));
        assertTrue(storedRosters().isEmpty());

        // A limit of one day per row makes this two-day row fail as a whole on index 0, with the
        // limit formatted into the text.
        System.setProperty("kd.wtc.wts.roster.import.maxdate", "1");
        try {
            OperationServiceHelper.Result tooLong = run(new RosterTableImportOp(), "wts_rostertableimport", "import", option(),
                    tableRow(fileA, "A", "{\"rosterdate20261201\":\"S1\",\"rosterdate20261202\":\"S1\"}"));
            assertEquals(Arrays.asList("0 Error: " + String.format(RosterKDString.MAX_IMPORT_DAY_SIZE_TIP.loadKDString(), 1)),
                    messages(tooLong));
        } finally {
            // Cleared in finally so the limit never reaches other tests in the same JVM.
            System.clearProperty("kd.wtc.wts.roster.import.maxdate");
        }
    }
}
