/*
 * Ties a wizard page to HotelsCitiesFragment: each createFragment call returns a new fragment,
 * with no state carried over between calls.
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback.Wizards;

import com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments.HotelsCitiesFragment;

import me.panavtec.wizard.WizardPage;

public class HotelsCitiesWizard extends WizardPage<HotelsCitiesFragment> {
    @Override
    public HotelsCitiesFragment createFragment() {
        return new HotelsCitiesFragment();
    }
}
