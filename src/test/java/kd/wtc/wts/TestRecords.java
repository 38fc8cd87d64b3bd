/*
 * Shared fixture for the operation tests: seedBaseData resets the helper's store and reseeds fixed
 * base records, four of which it publishes in static fields. option, run and messages then build
 * an operation's variables, run a plug-in through OperationServiceHelper, and flatten the outcome
 * into comparable strings.
 */
package kd.wtc.wts;

import static kd.wtc.wts.example.RosterExample.day;
import static kd.wtc.wts.example.RosterExample.record;
import static kd.wtc.wts.example.RosterExample.seed;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * Records for the tests: attendance files A (open-ended) and B (until 2026-12-10), shift S1 and
 * date types WD and RD, made with the example's helpers, and the host's run of an operation.
 */
public class TestRecords {
    public static DynamicObject fileA;
    public static DynamicObject fileB;
    public static DynamicObject workday;
    public static DynamicObject restday;

    public static void seedBaseData() {
        // The table-import test reseeds partway through and then expects no stored rosters, so it
        // relies on this clearing rosters saved earlier.
        HRBaseServiceHelper.clearAll();
        fileA = seed("wtp_attfilebase", "id", 1001L, "boid", 1001L, "iscurrentversion", true, "bsed", day("2026-01-01"));
        // B ends on 2026-12-10; the tests use later dates such as 2026-12-11 and 2026-12-20 to get
        // errors for a file that is no longer in effect.
        fileB = seed("wtp_attfilebase", "id", 1002L, "boid", 1002L, "iscurrentversion", true, "bsed", day("2026-01-01"),
                "bsled", day("2026-12-10"));
        seed("wtbd_shift", "number", "S1", "iscurrentversion", true, "createtime", day("2026-01-01"));
        workday = seed("wtbd_datetype", "number", "WD", "dateproperty", record("wtbd_dateproperty", "id", 1L));
        restday = seed("wtbd_datetype", "number", "RD", "dateproperty", record("wtbd_dateproperty", "id", 2L));
    }

    public static OperateOption option(String... variables) {
        OperateOption option = OperateOption.create();
        // Arguments alternate name and value: option("rostertarget", "person") sets one variable,
        // and an odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < variables.length; i += 2) {
            option.setVariableValue(variables[i], variables[i + 1]);
        }
        return option;
    }

    public static OperationServiceHelper.Result run(AbstractOperationServicePlugIn plugIn, String entityKey, String operateKey,
            OperateOption option, DynamicObject... rows) {
        // Same call as executeOperate with the rows moved last so they can be listed as varargs;
        // the tests expect each row's data entity index to be its position here.
        return OperationServiceHelper.executeOperate(plugIn, entityKey, operateKey, rows, option);
    }

    /** Each message as "index Level: text", in the order given. */
    public static List<String> messages(OperationServiceHelper.Result result) {
        return result.messages.stream().map(info -> info.getDataEntityIndex() + " " + info.getLevel() + ": " + info.getMessage())
                .collect(Collectors.toList());
    }
}
