/*
 * Builds a four-page wizard that fills android.R.id.content, with slide animations for moving
 * forward and back, and registers this activity as both page listener and wizard listener. The
 * wizard is initialised right after build, and pages reach the instance through getWizard. Both
 * listener callbacks are empty, so neither a page change nor the end of the wizard does anything
 * here.
 */
package com.mivenix.raotravel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mivenix.raotravel.Registration.Wizards.GenderWizard;
import com.mivenix.raotravel.Registration.Wizards.MealWizard;
import com.mivenix.raotravel.Registration.Wizards.PasswordWizard;
import com.mivenix.raotravel.Registration.Wizards.PersonalInfoWizard;

import me.panavtec.wizard.Wizard;
import me.panavtec.wizard.WizardListener;
import me.panavtec.wizard.WizardPage;
import me.panavtec.wizard.WizardPageListener;

/**
 * Hosts the registration wizard: personal info, meal, password, then passport info, which sends the
 * registration. Its pages cast their activity to this class and call getWizard.
 */
public class MainActivity extends AppCompatActivity implements WizardPageListener, WizardListener {

    /**
     * Package-private and assigned in onCreate; getWizard returns null before that.
     */
    Wizard wizard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        wizard = new Wizard.Builder(this, new PersonalInfoWizard(), new MealWizard(), new PasswordWizard(), new GenderWizard())
                .containerId(android.R.id.content)
                .enterAnimation(R.animator.card_slide_right_in)
                .exitAnimation(R.animator.card_slide_left_out)
                .popEnterAnimation(R.animator.card_slide_left_in)
                .popExitAnimation(R.animator.card_slide_right_out)
                .pageListener(this)
                .wizardListener(this)
                .build();

        wizard.init();
    }

    public Wizard getWizard() {
        return wizard;
    }

    @Override
    public void onWizardFinished() {

    }

    @Override
    public void onPageChanged(int currentPageIndex, WizardPage currentPage) {

    }
}
