/*
 * Checks the entries of every bill in a context, one check type at a time. validate walks the
 * types in list order. For each type, check builds a predicate and tests it against each bill
 * entry, producing one message per failing entry. OTHER_ENTRY_ERR reads the errors that earlier
 * types produced in the same call, so it only has an effect when it comes after them in the list.
 * COMMON_VALIDATE_ENUM does not include it.
 */
package kd.wtc.wts.business.web.swshift;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.validate.ErrorLevel;
import kd.wtc.wts.business.web.roster.RosterValidateService;
import kd.wtc.wts.business.web.swshift.model.SwShiftBillContext;
import kd.wtc.wts.business.web.swshift.model.SwValidateMsgVo;
import kd.wtc.wts.business.web.util.WTSDateUtils;
import kd.wtc.wts.common.constants.swshift.SwShiftBillKDString;

/**
 * Checks of shift-change bill entries.
 */
public class SwShiftBillValidateService {
    /**
     * A single shared instance; the service keeps no state between calls.
     */
    private static final SwShiftBillValidateService INSTANCE = new SwShiftBillValidateService();

    /**
     * The constant names are also the strings that a context lists in getIgnoreValidateTypes to
     * skip a check.
     */
    public enum SwShiftValidateEnum {
        SAME_DATE_REPEAT, WORK_EXP, OTHER_ENTRY_ERR
    }

    /**
     * The list is unmodifiable, so callers must copy it before adding OTHER_ENTRY_ERR.
     */
    public static final List<SwShiftValidateEnum> COMMON_VALIDATE_ENUM = Collections.unmodifiableList(
            Arrays.asList(SwShiftValidateEnum.SAME_DATE_REPEAT, SwShiftValidateEnum.WORK_EXP));

    public static SwShiftBillValidateService getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the types in their order, but those the context ignores; with stopAtFirstError it
     * returns after the first type that found an error.
     */
    public List<SwValidateMsgVo> validate(SwShiftBillContext context, List<SwShiftValidateEnum> types, boolean stopAtFirstError) {
        // Messages accumulate across types, and this list is also what OTHER_ENTRY_ERR reads.
        List<SwValidateMsgVo> msgs = new ArrayList<>(0);
        for (SwShiftValidateEnum type : types) {
            // An ignored type adds nothing, so OTHER_ENTRY_ERR also cannot see errors from a type
            // that was skipped.
            if (context.getIgnoreValidateTypes().contains(type.name())) {
                continue;
            }
            // The messages so far are passed in, while the new ones are added only after the check
            // returns, so a type never sees its own messages.
            List<SwValidateMsgVo> found = check(type, context, msgs);
            msgs.addAll(found);
            // Only Error messages stop the run, never Warning messages. The failing type's
            // messages are already added when the loop breaks.
            if (stopAtFirstError && found.stream().anyMatch(msg -> msg.getErrorLevel() == ErrorLevel.Error)) {
                break;
            }
        }
        return msgs;
    }

    /**
     * The messages of one type over every entry of the context's bills.
     */
    private List<SwValidateMsgVo> check(SwShiftValidateEnum type, SwShiftBillContext context, List<SwValidateMsgVo> earlierMsgs) {
        List<DynamicObject> entries = allEntries(context);
        BiPredicate<DynamicObject, DynamicObject> fails;
        String failMsg;
        ErrorLevel level = ErrorLevel.Error;
        switch (type) {
            case SAME_DATE_REPEAT:
                // Counts are taken across all bills in the context, not per bill, so the same file
                // and date in two different bills makes both entries fail.
                Map<String, Long> keyCounts = entries.stream().collect(Collectors.groupingBy(SwShiftBillValidateService::entryKey, Collectors.counting()));
                // Every entry was counted above, so the lookup is never null. A count of 2 marks
                // both duplicates, for example seq 1 and seq 2.
                fails = (bill, entry) -> keyCounts.get(entryKey(entry)) > 1;
                failMsg = SwShiftBillKDString.sameDateRepeatTip();
                break;
            case WORK_EXP:
                // work experience is only a warning, and only checked when the context asks for it
                RosterValidateService rosterValidateService = RosterValidateService.getInstance();
                // When warnings are off, no files are loaded and the predicate below is false for
                // every entry.
                Map<Long, DynamicObject> fileMap = context.isCheckWarning() ? rosterValidateService.loadCurrentAttFiles(entries) : null;
                // An entry whose file is missing from the map counts as not effective and gets the
                // warning.
                fails = (bill, entry) -> fileMap != null && !rosterValidateService.isFileEffective(
                        fileMap.get(entry.getLong("attfilebase")), entry.getDate("swshiftdate"));
                failMsg = SwShiftBillKDString.workExpTip();
                level = ErrorLevel.Warning;
                break;
            default:
                // in a bill with a failed entry, the other entries fail too
                List<SwValidateMsgVo> entryErrors = earlierMsgs.stream()
                        .filter(msg -> msg.getErrorLevel() == ErrorLevel.Error && msg.getEntrySeq() > 0).collect(Collectors.toList());
                Set<Long> failedBills = entryErrors.stream().map(SwValidateMsgVo::getBillId).collect(Collectors.toSet());
                // The key joins bill id and seq with "|". If bill 5 has an error on seq 2,
                // failedBills is {5} and failedEntries is {"5|2"}, so seq 1 and seq 3 of bill 5
                // each get this message.
                Set<String> failedEntries = entryErrors.stream().map(msg -> msg.getBillId() + "|" + msg.getEntrySeq())
                        .collect(Collectors.toSet());
                fails = (bill, entry) -> failedBills.contains(bill.getLong("id"))
                        && !failedEntries.contains(bill.getLong("id") + "|" + entry.getLong("seq"));
                failMsg = SwShiftBillKDString.otherEntryErrTip();
        }
        List<SwValidateMsgVo> found = new ArrayList<>(0);
        // Entries are visited bill by bill in collection order, and that order is the order of the
        // found messages.
        for (DynamicObject bill : context.getBills()) {
            for (DynamicObject entry : bill.getDynamicObjectCollection("entryentity")) {
                if (fails.test(bill, entry)) {
                    // The seq is narrowed to an int for the message.
                    found.add(new SwValidateMsgVo(bill.getLong("id"), (int) entry.getLong("seq"), level, failMsg));
                }
            }
        }
        return found;
    }

    private static List<DynamicObject> allEntries(SwShiftBillContext context) {
        return context.getBills().stream().flatMap(bill -> bill.getDynamicObjectCollection("entryentity").stream())
                .collect(Collectors.toList());
    }

    /**
     * The key is the file id, "|" and the yyyy-MM-dd date, for example "1001|2026-12-05".
     */
    private static String entryKey(DynamicObject entry) {
        return entry.getLong("attfilebase") + "|" + WTSDateUtils.defaultDate2Str(entry.getDate("swshiftdate"));
    }
}
