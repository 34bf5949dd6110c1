package me.panavtec.wizard;

/**
 * Stand-in for the wizard library: told each time the wizard shows a page.
 */
public interface WizardPageListener {
    void onPageChanged(int currentPageIndex, WizardPage currentPage);
}
