/*
 * A wizard page whose createFragment call returns a newly built PassportInfoFragment each time, so
 * no fragment instance is reused.
 */
package com.mivenix.raotravel.Registration.Wizards;

import com.mivenix.raotravel.Registration.Fragments.PassportInfoFragment;

import me.panavtec.wizard.WizardPage;

public class GenderWizard extends WizardPage<PassportInfoFragment> {
    @Override
    public PassportInfoFragment createFragment() {
        return new PassportInfoFragment();
    }
}
