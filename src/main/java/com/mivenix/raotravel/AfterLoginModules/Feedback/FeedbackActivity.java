/*
 * Hosts a four-page feedback wizard and hands it to its pages so they can move between steps.
 * onCreate builds the wizard with the pages in the order main, service and tour, hotels and
 * cities, suggestions. It sets card slide animations for forward and back moves, registers this
 * activity for page and finish callbacks, and then calls init.
 */
package com.mivenix.raotravel.AfterLoginModules.Feedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mivenix.raotravel.AfterLoginModules.Feedback.Wizards.FeedbackMainWizard;
import com.mivenix.raotravel.AfterLoginModules.Feedback.Wizards.HotelsCitiesWizard;
import com.mivenix.raotravel.AfterLoginModules.Feedback.Wizards.ServiceTourWizard;
import com.mivenix.raotravel.AfterLoginModules.Feedback.Wizards.SuggestionsWizard;
import com.mivenix.raotravel.R;

import me.panavtec.wizard.Wizard;
import me.panavtec.wizard.WizardListener;
import me.panavtec.wizard.WizardPage;
import me.panavtec.wizard.WizardPageListener;

public class FeedbackActivity extends AppCompatActivity implements WizardPageListener,WizardListener {

    Wizard wizard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

         // Pages are placed in android.R.id.content, the activity's root content container, not in
         // a view taken from activity_feedback.
         wizard = new Wizard.Builder(this, new FeedbackMainWizard(),new ServiceTourWizard(),new HotelsCitiesWizard(),new SuggestionsWizard())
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

    /**
     * Fragments cast their host to this class and call navigateNext or navigatePrevious on the
     * returned wizard; it is null until onCreate has run.
     */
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
