/*
 * Ties a wizard page to SuggestionsFragment: createFragment returns a new fragment on every call,
 * so each request gets its own instance.
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback.Wizards;

import com.mivenix.raotravel.AfterLoginModules.Feedback.Fragments.SuggestionsFragment;

import me.panavtec.wizard.WizardPage;

public class SuggestionsWizard extends WizardPage<SuggestionsFragment> {
    @Override
    public SuggestionsFragment createFragment() {
        return new SuggestionsFragment();
    }
}
