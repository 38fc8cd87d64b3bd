/*
 * Import plug-in that keeps the one RosterTableImportValidator it registers, so the same instance
 * that validated the rows saves its rosters once the transaction begins.
 */
package kd.wtc.wts.opplugin.web.roster;

import java.util.ArrayList;

import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.wtc.wts.opplugin.web.roster.validate.RosterTableImportValidator;

/**
 * Registers RosterTableImportValidator and saves the rosters of the rows that passed.
 */
public class RosterTableImportOp extends AbstractOperationServicePlugIn {
    /**
     * Set in onAddValidators, so that event must run on this instance before
     * beginOperationTransaction.
     */
    private RosterTableImportValidator validator;

    @Override
    public void onAddValidators(AddValidatorsEventArgs e) {
        validator = new RosterTableImportValidator(new ArrayList<>(100));
        e.addValidator(validator);
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        validator.saveRosterList();
    }
}
