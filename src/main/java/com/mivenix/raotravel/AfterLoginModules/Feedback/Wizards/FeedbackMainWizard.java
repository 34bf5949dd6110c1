/*
 * Ties a wizard page to FeedbackMainFragment: createFragment builds a new fragment on every call,
 * so no instance is reused.
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback.Wizards;

import com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments.FeedbackMainFragment;

import me.panavtec.wizard.WizardPage;

public class FeedbackMainWizard extends WizardPage<FeedbackMainFragment> {
    @Override
    public FeedbackMainFragment createFragment() {
        return new FeedbackMainFragment();
    }
}
