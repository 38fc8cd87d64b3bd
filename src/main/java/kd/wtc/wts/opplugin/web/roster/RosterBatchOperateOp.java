/*
 * Operation plug-in that adds a new RosterBatchOperateValidator each time the host raises
 * onAddValidators; it keeps no state and has no other hook.
 */
package kd.wtc.wts.opplugin.web.roster;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.AddValidatorsEventArgs;
import kd.wtc.wts.opplugin.web.roster.validate.RosterBatchOperateValidator;

/**
 * Registers RosterBatchOperateValidator with the operation.
 */
public class RosterBatchOperateOp extends AbstractOperationServicePlugIn {
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new RosterBatchOperateValidator());
    }
}
