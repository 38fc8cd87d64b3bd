/*
 * An operation plug-in that adds a new PersonRosterImportValidator when the platform collects
 * validators, so the validator's checks run on the operation's rows.
 */
package kd.wtc.wts.opplugin.web.roster;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.AddValidatorsEventArgs;
import kd.wtc.wts.opplugin.web.roster.validate.PersonRosterImportValidator;

/**
 * Registers PersonRosterImportValidator with the operation.
 */
public class PersonRosterImportOp extends AbstractOperationServicePlugIn {
    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        e.addValidator(new PersonRosterImportValidator());
    }
}
