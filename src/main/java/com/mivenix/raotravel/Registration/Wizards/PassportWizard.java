/*
 * A wizard page that gives the wizard its screen by building a new PassportFragment on each
 * createFragment call.
 */
package com.mivenix.raotravel.Registration.Wizards;

import com.mivenix.raotravel.Registration.Fragments.PassportFragment;

import me.panavtec.wizard.WizardPage;

public class PassportWizard extends WizardPage<PassportFragment> {
    @Override
    public PassportFragment createFragment() {
        return new PassportFragment();
    }
}
