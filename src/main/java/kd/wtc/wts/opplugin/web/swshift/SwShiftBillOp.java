package kd.wtc.wts.opplugin.web.swshift;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.AddValidatorsEventArgs;
import kd.wtc.wts.opplugin.web.swshift.validate.SwShiftBillOpValidator;

/**
 * Registers SwShiftBillOpValidator with the save, submit, submiteffect and discard operations.
 */
public class SwShiftBillOp extends AbstractOperationServicePlugIn {
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new SwShiftBillOpValidator());
    }
}
