package me.panavtec.wizard;

/**
 * Stand-in for the wizard library: told when navigateNext() is called on the last page.
 */
public interface WizardListener {
    void onWizardFinished();
}
