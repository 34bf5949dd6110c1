/*
 * Builds a form screen at runtime from the field list the server returns for the form_id in the
 * launching intent, then validates and posts the entered values. Fields are sorted by sort_no, and
 * each becomes a label plus an input added to ll_fields; formDataPojoArrayList and inputs are
 * filled in the same pass, so index i of one always pairs with index i of the other. On submit,
 * validate writes each value into its FormDataPojo, and callSubmitApi sends those same objects
 * with the tour, hub and user ids; success finishes the activity.
 */
package com.mivenix.raotravel.AfterLoginModules;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.mivenix.raotravel.AfterLoginModules.Adapters.FormListAdapter;
import com.mivenix.raotravel.AfterLoginModules.Pojos.FormDataPojo;
import com.mivenix.raotravel.AfterLoginModules.Pojos.FormPojo;
import com.mivenix.raotravel.R;
import com.mivenix.raotravel.Utils.ApiRequest;
import com.mivenix.raotravel.Utils.BackToolbar;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One form of FormListAdapter: its fields in sort_no order, one input each by field_type (text,
 * number, email, date, or radio with option_value's comma-separated options), required ones marked
 * with "*". Required values and validation_type are checked before the form is sent.
 */
public class FormActivity extends AppCompatActivity {

    private String form_id;
    private LinearLayout ll_fields;
    /**
     * Fields in display order; this is also the list sent on submit, carrying the values set by
     * validate.
     */
    private final ArrayList<FormDataPojo> formDataPojoArrayList = new ArrayList<>();
    /**
     * One input per field, a RadioGroup or an EditText, at the same index as its field.
     */
    private final ArrayList<View> inputs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form);
        BackToolbar.show(this, "Forms & Polls");
        // Sent both to load the fields and with the submitted form.
        form_id = getIntent().getStringExtra("form_id");
        ((TextView) findViewById(R.id.tv_form_name)).setText(getIntent().getStringExtra("form_name"));
        ((TextView) findViewById(R.id.tv_form_desc)).setText(getIntent().getStringExtra("form_desc"));
        ll_fields = (LinearLayout) findViewById(R.id.ll_fields);
        findViewById(R.id.btn_submit_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every field passes; validate has already shown the
                // reason.
                if (validate()) {
                    callSubmitApi();
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("form_id", form_id);
        new ApiRequest(this, "https://api.tours.example/api/eform/fields", new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If data is missing, the JSONException is logged and the list stays empty, so
                    // no fields are shown.
                    formDataPojoArrayList.addAll(Arrays.asList(new Gson().fromJson(response.getJSONArray("data").toString(), FormDataPojo[].class)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sorting must come before addField so that inputs is built in the same order;
                // sort_no 3, 1, 2 are laid out as 1, 2, 3.
                Collections.sort(formDataPojoArrayList, new Comparator<FormDataPojo>() {
                    @Override
                    public int compare(FormDataPojo a, FormDataPojo b) {
                        return a.getSort_no() - b.getSort_no();
                    }
                });
                for (FormDataPojo field : formDataPojoArrayList) {
                    addField(field);
                }
            }
        }).send();
    }

    private void addField(FormDataPojo field) {
        TextView label = new TextView(this);
        // is_required 1 appends " *"; any other value adds nothing.
        label.setText(field.getField_name() + (field.getIs_required() == 1 ? " *" : ""));
        ll_fields.addView(label);
        View input;
        if ("radio".equalsIgnoreCase(field.getField_type())) {
            RadioGroup radioGroup = new RadioGroup(this);
            // Options are split on commas and trimmed, so "Yes, No" gives buttons Yes and No; no
            // button is checked at first.
            for (String option : field.getOption_value().split(",")) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(option.trim());
                radioGroup.addView(radioButton);
            }
            input = radioGroup;
        } else {
            final EditText editText = new EditText(this);
            if ("number".equalsIgnoreCase(field.getField_type())) {
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("email".equalsIgnoreCase(field.getField_type())) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            } else if ("date".equalsIgnoreCase(field.getField_type())) {
                // The field is not focusable, so no keyboard opens; it is filled only through the
                // date picker, which starts on today.
                editText.setFocusable(false);
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Calendar c = Calendar.getInstance();
                        new DatePickerDialog(FormActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                                // DatePicker months are zero-based, so month + 1 is written: a
                                // month of 0 becomes "01", with a zero-padded day and a four-digit
                                // year.
                                editText.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    }
                });
            }
            input = editText;
        }
        inputs.add(input);
        ll_fields.addView(input);
    }

    /**
     * An unchecked RadioGroup has no checked id, so findViewById finds nothing and the value is
     * ""; EditText values are trimmed, so blank text also counts as empty.
     */
    private String valueOf(View input) {
        if (input instanceof RadioGroup) {
            RadioButton checked = (RadioButton) input.findViewById(((RadioGroup) input).getCheckedRadioButtonId());
            return checked == null ? "" : checked.getText().toString();
        }
        return ((EditText) input).getText().toString().trim();
    }

    /** Sets each field's value; the first missing or malformed one shows a toast and stops. */
    private boolean validate() {
        for (int i = 0; i < formDataPojoArrayList.size(); i++) {
            FormDataPojo field = formDataPojoArrayList.get(i);
            String value = valueOf(inputs.get(i));
            // A required field fails when it is empty after trimming, such as a required text
            // field holding only spaces.
            if (field.getIs_required() == 1 && value.equals("")) {
                Toasty.error(this, "Please fill " + field.getField_name(), Toast.LENGTH_SHORT).show();
                return false;
            }
            // Format is checked only on non-empty values, so a blank optional field passes; number
            // allows digits only, so "42" passes while "-3" or "1.5" fail.
            if (!value.equals("") && (("email".equalsIgnoreCase(field.getValidation_type()) && !Patterns.EMAIL_ADDRESS.matcher(value).matches())
                    || ("number".equalsIgnoreCase(field.getValidation_type()) && !value.matches("[0-9]+")))) {
                Toasty.error(this, "Please enter a valid " + field.getField_name(), Toast.LENGTH_SHORT).show();
                return false;
            }
            // Fields before a failing one keep the value set here; the next submit sets them
            // again.
            field.setValue(value);
        }
        return true;
    }

    private void callSubmitApi() {
        FormPojo formPojo = new FormPojo();
        formPojo.setForm_id(form_id);
        // tour_id and user_id come from the login preferences and are null when not saved.
        formPojo.setTour_id(getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE).getString("tour_id", null));
        // hub_id is read from FormListAdapter's static field, so it holds whatever that adapter
        // last stored.
        formPojo.setHub_id(FormListAdapter.hub_id);
        formPojo.setSelected_user_id(getSharedPreferences("LOGIN_PREFS", MODE_PRIVATE).getString("user_id", null));
        formPojo.setFormDataPojoArrayList(formDataPojoArrayList);
        try {
            new ApiRequest(this, "https://api.tours.example/api/eform/submit", new JSONObject(new Gson().toJson(formPojo)), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Toasty.success(FormActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }).send();
        } catch (JSONException e) {
            // If the form can't be turned into JSON, the error is only logged and nothing is sent.
            e.printStackTrace();
        }
    }
}
