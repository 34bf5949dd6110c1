/*
 * Ties a wizard page to ServiceTourFragment: createFragment makes a new fragment whenever the
 * wizard library asks for this page's view.
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback.Wizards;

import com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments.ServiceTourFragment;

import me.panavtec.wizard.WizardPage;

public class ServiceTourWizard extends WizardPage<ServiceTourFragment> {
    @Override
    public ServiceTourFragment createFragment() {
        return new ServiceTourFragment();
    }
}
