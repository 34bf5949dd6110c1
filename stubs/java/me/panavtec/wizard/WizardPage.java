package me.panavtec.wizard;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the wizard library (not served by any registry): one page of a Wizard, which makes
 * the fragment shown for it.
 */
public abstract class WizardPage<F extends Fragment> {
    public abstract F createFragment();
}
