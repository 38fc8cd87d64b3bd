/*
 * Runs SwShiftBillOp through TestRecords.run on wts_swshiftbill bills built in memory. Each bill
 * is one data entity whose entries carry a file, a date and a seq from 1. Messages are expected as
 * the bill's index, the level, and an entry prefix followed by the text. The cases cover the
 * empty-bill check on discard, same-date repeats on every save-like operation, and the
 * work-experience warning, which appears only on submit and only for bills without errors. They
 * also cover the import tag, the ignore-types variable and a validator given its context in
 * advance.
 */
package kd.wtc.wts.opplugin.web.swshift;

import static kd.wtc.wts.example.RosterExample.day;
import static kd.wtc.wts.TestRecords.fileA;
import static kd.wtc.wts.TestRecords.fileB;
import static kd.wtc.wts.TestRecords.messages;
import static kd.wtc.wts.TestRecords.option;
import static kd.wtc.wts.example.RosterExample.record;
import static kd.wtc.wts.TestRecords.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.AddValidatorsEventArgs;
import kd.wtc.wts.TestRecords;
import kd.wtc.wts.business.web.swshift.model.SwShiftBillContext;
import kd.wtc.wts.common.constants.swshift.SwShiftBillKDString;
import kd.wtc.wts.opplugin.web.swshift.validate.SwShiftBillOpValidator;

class SwShiftBillOpTest {
    private static final String REPEAT = SwShiftBillKDString.sameDateRepeatTip();
    private static final String WORK_EXP = SwShiftBillKDString.workExpTip();

    @BeforeEach
    void seedBaseData() {
        TestRecords.seedBaseData();
    }

    /** A bill with one entry per file and date pair, numbered from 1. */
    private static DynamicObject bill(Object... fileDates) {
        DynamicObject bill = record("wts_swshiftbill");
        for (int i = 0; i < fileDates.length; i += 2) {
            // Arguments alternate file and date text; the cast binds to i before the division, so
            // i = 2 gives seq 2, and an odd count throws on the missing date.
            bill.getDynamicObjectCollection("entryentity").add(record("entryentity", "seq", (long) i / 2 + 1,
                    "attfilebase", fileDates[i], "swshiftdate", day((String) fileDates[i + 1])));
        }
        return bill;
    }

    private static String row(int seq, String msg) {
        // Builds the per-entry prefix for a seq, followed by the message, as the validator's entry
        // messages are expected to read.
        return SwShiftBillKDString.entryIndex(String.valueOf(seq)) + msg;
    }

    @Test
    void discardNeedsAnEntry() {
        // The empty first bill (index 0) gets the error; the second bill has one entry and passes
        // silently.
        assertEquals(Arrays.asList("0 Error: " + SwShiftBillKDString.minEntryNumTip()),
                messages(run(new SwShiftBillOp(), "wts_swshiftbill", "discard", option(), bill(), bill(fileA, "2026-12-01"))));
    }

    @Test
    void saveAndSubmitReportRepeatsAndWorkExperience() {
        DynamicObject repeated = bill(fileA, "2026-12-01", fileA, "2026-12-01");
        // entries out of row order are still reported in row order
        Collections.reverse(repeated.getDynamicObjectCollection("entryentity"));
        // The entry is dated after file B ends on 2026-12-10.
        DynamicObject outsideFile = bill(fileB, "2026-12-20");
        for (String operateKey : new String[]{"save", "submit", "submiteffect"}) {
            boolean submitType = !"save".equals(operateKey);
            // Every operation reports the repeats on bill 0. Only submit and submiteffect add the
            // warning on bill 1; save does not. The operation key is the assertion message.
            assertEquals(submitType ? Arrays.asList("0 Error: " + row(1, REPEAT), "0 Error: " + row(2, REPEAT), "1 Warning: " + row(1, WORK_EXP))
                            : Arrays.asList("0 Error: " + row(1, REPEAT), "0 Error: " + row(2, REPEAT)),
                    messages(run(new SwShiftBillOp(), "wts_swshiftbill", operateKey, option(), repeated, outsideFile)), operateKey);
        }
    }

    @Test
    void warningsOnlyForBillsWithoutErrors() {
        DynamicObject bill = bill(fileA, "2026-12-01", fileA, "2026-12-01", fileB, "2026-12-20");
        // The same entries on one bill: the repeat errors suppress the warning that entry 3 would
        // get on its own.
        assertEquals(Arrays.asList("0 Error: " + row(1, REPEAT), "0 Error: " + row(2, REPEAT)),
                messages(run(new SwShiftBillOp(), "wts_swshiftbill", "submit", option(), bill)));
    }

    @Test
    void importTagAddsOtherEntryErrorsAndIgnoredTypesAreSkipped() {
        String other = SwShiftBillKDString.otherEntryErrTip();
        // With the import tag, entry 3, which is not repeated, is still expected to get the
        // other-entry error because its siblings failed.
        assertEquals(Arrays.asList("0 Error: " + row(1, REPEAT), "0 Error: " + row(2, REPEAT), "0 Error: " + row(3, other)),
                messages(run(new SwShiftBillOp(), "wts_swshiftbill", "save", option("importtag_of_datasource", "true"),
                        bill(fileA, "2026-12-01", fileA, "2026-12-01", fileA, "2026-12-02"))));
        // Ignoring SAME_DATE_REPEAT drops the errors for entries 1 and 3, so the bill has no
        // errors and entry 2's warning appears.
        assertEquals(Arrays.asList("0 Warning: " + row(2, WORK_EXP)),
                messages(run(new SwShiftBillOp(), "wts_swshiftbill", "submit", option("ignore_wts_swshift_validate_types", "SAME_DATE_REPEAT"),
                        bill(fileA, "2026-12-01", fileB, "2026-12-20", fileA, "2026-12-01"))));
    }

    @Test
    void injectedContextIsUsedAsGiven() {
        DynamicObject bill = bill(fileA, "2026-12-01");
        // The context holds a second bill with the same file and date, which is never passed to
        // the operation.
        SwShiftBillContext context = new SwShiftBillContext(Arrays.asList(bill, bill(fileA, "2026-12-01")));
        SwShiftBillOpValidator validator = new SwShiftBillOpValidator();
        validator.setSwShiftBillContext(context);
        // A bare plug-in registers the prepared validator, where SwShiftBillOp would create a
        // fresh one.
        AbstractOperationServicePlugIn plugIn = new AbstractOperationServicePlugIn() {
            @Override
            public void onAddValidators(AddValidatorsEventArgs e) {
                e.addValidator(validator);
            }
        };
        // Only bill is run, yet its entry is expected to be reported as a repeat, which holds only
        // if the validator checks against the injected context. No message is expected for the
        // other bill, since it is not a data entity.
        assertEquals(Arrays.asList("0 Error: " + row(1, REPEAT)), messages(run(plugIn, "wts_swshiftbill", "save", option(), bill)));
    }
}
