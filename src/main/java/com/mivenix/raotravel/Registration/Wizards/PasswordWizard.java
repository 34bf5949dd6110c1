/*
 * A wizard page that gives the wizard its screen by building a new PasswordFragment on each
 * createFragment call.
 */
package com.mivenix.raotravel.Registration.Wizards;

import com.mivenix.raotravel.Registration.Fragments.PasswordFragment;

import me.panavtec.wizard.WizardPage;

public class PasswordWizard extends WizardPage<PasswordFragment> {
    @Override
    public PasswordFragment createFragment() {
        return new PasswordFragment();
    }
}
