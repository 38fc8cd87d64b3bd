package kd.wtc.wts.business.web.swshift.model;

import kd.bos.entity.validate.ErrorLevel;

/**
 * One check message of a bill; an entry seq of 0 or less marks a bill-level message.
 */
public class SwValidateMsgVo {
    private final Long billId;
    private final int entrySeq;
    private final ErrorLevel errorLevel;
    private final String failMsg;

    public SwValidateMsgVo(Long billId, int entrySeq, ErrorLevel errorLevel, String failMsg) {
        this.billId = billId;
        this.entrySeq = entrySeq;
        this.errorLevel = errorLevel;
        this.failMsg = failMsg;
    }

    public Long getBillId() {
        return billId;
    }

    public int getEntrySeq() {
        return entrySeq;
    }

    public ErrorLevel getErrorLevel() {
        return errorLevel;
    }

    public String getFailMsg() {
        return failMsg;
    }
}
