/*
 * A wizard page that returns a new MealFragment each time the wizard calls createFragment.
 */
package com.mivenix.raotravel.Registration.Wizards;

import com.mivenix.raotravel.Registration.Fragments.MealFragment;

import me.panavtec.wizard.WizardPage;

public class MealWizard extends WizardPage<MealFragment> {
    @Override
    public MealFragment createFragment() {
        return new MealFragment();
    }
}
