package me.panavtec.wizard;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Stand-in for the wizard library (not served by any registry): shows its pages' fragments one at a
 * time in a container, with the given animations, going forward on request and back through the
 * fragment back stack, and telling its listeners.
 */
public class Wizard {

    private final FragmentActivity activity;
    private final WizardPage[] pages;
    private int containerId, enter, exit, popEnter, popExit;
    private WizardPageListener pageListener;
    private WizardListener wizardListener;
    private int current = -1;

    private Wizard(FragmentActivity activity, WizardPage[] pages) {
        this.activity = activity;
        this.pages = pages;
        // The index follows the back stack however it is popped (up arrow or the device's Back).
        activity.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = activity.getSupportFragmentManager().getBackStackEntryCount();
                if (count != current) {
                    current = count;
                    pageChanged();
                }
            }
        });
    }

    /** Shows the first page. */
    public void init() {
        show(0, false);
    }

    /** Shows the next page, or tells the wizard listener that the last page is done. */
    public void navigateNext() {
        if (current + 1 < pages.length) {
            show(current + 1, true);
        } else if (wizardListener != null) {
            wizardListener.onWizardFinished();
        }
    }

    /** Shows the previous page as it was left, from the back stack; on the first page it does nothing. */
    public void navigatePrevious() {
        if (current > 0) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    private void show(int index, boolean stack) {
        current = index;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(enter, exit, popEnter, popExit)
                .replace(containerId, pages[index].createFragment());
        if (stack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        pageChanged();
    }

    private void pageChanged() {
        if (pageListener != null) {
            pageListener.onPageChanged(current, pages[current]);
        }
    }

    public static class Builder {
        private final Wizard wizard;

        public Builder(FragmentActivity activity, WizardPage... pages) {
            wizard = new Wizard(activity, pages);
        }

        public Builder containerId(int containerId) {
            wizard.containerId = containerId;
            return this;
        }

        public Builder enterAnimation(int animation) {
            wizard.enter = animation;
            return this;
        }

        public Builder exitAnimation(int animation) {
            wizard.exit = animation;
            return this;
        }

        public Builder popEnterAnimation(int animation) {
            wizard.popEnter = animation;
            return this;
        }

        public Builder popExitAnimation(int animation) {
            wizard.popExit = animation;
            return this;
        }

        public Builder pageListener(WizardPageListener listener) {
            wizard.pageListener = listener;
            return this;
        }

        public Builder wizardListener(WizardListener listener) {
            wizard.wizardListener = listener;
            return this;
        }

        public Wizard build() {
            return wizard;
        }
    }
}
