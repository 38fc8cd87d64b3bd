/*
 * Carries the bills of one shift-change operation along with the settings that
 * SwShiftBillValidateService reads. Those settings say whether warning checks such as WORK_EXP run
 * and which check types to skip by enum name. The right-attribute and attachment values can be set
 * on it, but no getters read them back.
 */
package kd.wtc.wts.business.web.swshift.model;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * The shift-change bills of one operation and how they are checked.
 */
public class SwShiftBillContext {
    /**
     * The caller's list is kept by reference, so changes the caller makes later are visible to the
     * checks.
     */
    private final List<DynamicObject> bills;
    private boolean checkWarning;
    private String appId;
    private String entityKey;
    private String rightField;
    private Map<String, Object> currOpAttachmentMap;
    /**
     * The default is empty, so validate can call contains without a null check; setting it to null
     * makes validate throw.
     */
    private Set<String> ignoreValidateTypes = Collections.emptySet();

    public SwShiftBillContext(List<DynamicObject> bills) {
        this.bills = bills;
    }

    public List<DynamicObject> getBills() {
        return bills;
    }

    public boolean isCheckWarning() {
        return checkWarning;
    }

    public void setCheckWarning(boolean checkWarning) {
        this.checkWarning = checkWarning;
    }

    /**
     * These three values are always set together in one call.
     */
    public void setRightAttr(String appId, String entityKey, String rightField) {
        this.appId = appId;
        this.entityKey = entityKey;
        this.rightField = rightField;
    }

    public void setCurrOpAttachmentMap(Map<String, Object> currOpAttachmentMap) {
        this.currOpAttachmentMap = currOpAttachmentMap;
    }

    public Set<String> getIgnoreValidateTypes() {
        return ignoreValidateTypes;
    }

    public void setIgnoreValidateTypes(Set<String> ignoreValidateTypes) {
        this.ignoreValidateTypes = ignoreValidateTypes;
    }
}
