package kd.wtc.wts.common.model.roster;

import java.io.Serializable;

/**
 * One roster failure: the attendance file's bo id, the roster date as yyyy-MM-dd, the roster type
 * and the message.
 */
public class FailMsgVo implements Serializable {
    private final Long attFileBaseBoId;
    private final String rosterDate;
    private final String rosterType;
    private final String failMsg;
    /**
     * Whether the file is not effective on the date.
     */
    private final boolean unEffectFile;

    public FailMsgVo(Long attFileBaseBoId, String rosterDate, String rosterType, String failMsg, boolean unEffectFile) {
        this.attFileBaseBoId = attFileBaseBoId;
        this.rosterDate = rosterDate;
        this.rosterType = rosterType;
        this.failMsg = failMsg;
        this.unEffectFile = unEffectFile;
    }

    public Long getAttFileBaseBoId() {
        return attFileBaseBoId;
    }

    public String getRosterDate() {
        return rosterDate;
    }

    public String getRosterType() {
        return rosterType;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public boolean isUnEffectFile() {
        return unEffectFile;
    }
}
