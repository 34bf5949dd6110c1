/*
 * A wizard page whose createFragment call returns a newly built PersonalInfoFragment each time, so
 * no fragment instance is reused.
 */
package com.mivenix.raotravel.Registration.Wizards;

import com.mivenix.raotravel.Registration.Fragments.PersonalInfoFragment;

import me.panavtec.wizard.WizardPage;

public class PersonalInfoWizard extends WizardPage<PersonalInfoFragment> {
    @Override
    public PersonalInfoFragment createFragment() {
        return new PersonalInfoFragment();
    }
}
