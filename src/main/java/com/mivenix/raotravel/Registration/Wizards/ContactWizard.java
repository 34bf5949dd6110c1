/*
 * A wizard page that supplies its step's screen by returning a new OTPFragment on every
 * createFragment call.
 */
package com.mivenix.raotravel.Registration.Wizards;

import com.mivenix.raotravel.Registration.Fragments.OTPFragment;

import me.panavtec.wizard.WizardPage;

public class ContactWizard extends WizardPage<OTPFragment> {
    @Override
    public OTPFragment createFragment() {
        return new OTPFragment();
    }
}
