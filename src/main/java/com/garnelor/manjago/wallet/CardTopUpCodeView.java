/*
 * Activation-code entry made of four text boxes of four characters each, filled in order and
 * joined with dashes. A shared TextWatcher moves focus forward when a box reaches four characters,
 * back when a box is emptied, and spills overflow into the next box, enabling only the boxes in
 * use. The listener gets true when all four boxes are full and false on any deletion. showError,
 * showSuccess and showDefaultState restyle the title and boxes, and an edit after an error resets
 * the view to its default state.
 */
package com.garnelor.manjago.wallet;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garnelor.manjago.R;

public class CardTopUpCodeView extends RelativeLayout {

    /**
     * Boxes in entry order; only editText1 starts enabled and the rest are enabled as focus
     * reaches them.
     */
    private EditText editText1, editText2, editText3, editText4;
    private Context context;
    private ActivationCodeListener listener;
    private static final int MAXIMUM_CHARACTER_LENGTH = 4;
    private ImageView successFailureImage;
    /**
     * Box that last received focus; overflow characters are written into it.
     */
    private EditText nextEditText;
    private TextView mActivationCodeTextView;
    /**
     * Set by showError so the next edit restores the default styling.
     */
    private Boolean isViewError = false;

    /**
     * All constructors go through init, so the layout is inflated and wired the same way however
     * the view is created.
     */
    public CardTopUpCodeView(Context context) {
        super(context);
        init(context);
    }

    public CardTopUpCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CardTopUpCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * One watcher per box drives focus movement, completion checks and overflow into the next box.
     */
    private void addTextWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                System.out.println("BeforeTextChangedCalled");
                // Any edit after an error clears the error styling before the text changes.
                if (isViewError) {
                    showDefaultState();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                System.out.println("OnTextChangedCalled");
                //backspace
                if (count == 0) {
                    // No characters inserted means a deletion, so the code can no longer be
                    // complete.
                    if (listener != null) {
                        listener.onActivationCodeChanged(false);
                    }

                    // Emptying a box moves focus back one box and skips the checks below.
                    if (editText.getText().toString().length() == 0) {
                        handleFocusChange(editText, true);
                        return;
                    }
                }

                // Filling a box to four characters moves focus forward and runs the completion
                // check.
                if (editText.getText().toString().length() == MAXIMUM_CHARACTER_LENGTH) {
                    handleFocusChange(editText, false);
                }

                // Boxes 1 to 3 have no length filter, so a fifth character can arrive; every
                // character past the fourth moves to the front of the next box.
                String enteredText = editText.getText().toString().trim();
                if (enteredText.length() > MAXIMUM_CHARACTER_LENGTH) {
                    // Example: typing "E" into "ABCD" gives "ABCDE"; setText("ABCD") fires this
                    // watcher again, which at length 4 moves focus and sets nextEditText to the
                    // next box before "E" is written there.
                    String textToRemain = enteredText.substring(0, MAXIMUM_CHARACTER_LENGTH);
                    String textToEnter = enteredText.substring(MAXIMUM_CHARACTER_LENGTH);
                    editText.setText(textToRemain);
                    nextEditText.setText(textToEnter + nextEditText.getText().toString());
                    nextEditText.setSelection(nextEditText.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("AfterTextChangedCalled");
            }
        });
    }

    /**
     * Only editText4 gets the length cap, because it has no next box to spill into.
     */
    private void setCodeFilters(EditText editText) {
        InputFilter[] FilterArray = new InputFilter[2];
        FilterArray[0] = new InputFilter.LengthFilter(MAXIMUM_CHARACTER_LENGTH);
        FilterArray[1] = new InputFilter.AllCaps();
        editText.setFilters(FilterArray);
    }

    /**
     * Without a length filter a box can briefly exceed four characters, which the watcher's
     * overflow step needs.
     */
    private void setAllCapsFilter(EditText editText) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.AllCaps();
        editText.setFilters(FilterArray);
    }

    /**
     * Enables and focuses the target before disabling the source, so one box always stays enabled
     * and focused.
     */
    private void moveFocus(EditText currentEditText, EditText newEditText) {
        currentEditText.clearFocus();
        newEditText.setEnabled(true);
        newEditText.requestFocus();
        newEditText.setCursorVisible(true);
        nextEditText = newEditText;
        // A box is disabled only if left empty, so filled boxes stay editable and the enabled
        // boxes always form a filled run plus the one being typed.
        if (currentEditText.getText().length() == 0) {
            currentEditText.setEnabled(false);
        }
        // Keeps the cursor at the end so further typing or backspace works on the last character.
        nextEditText.setSelection(nextEditText.getText().length());
    }

    /**
     * isBackPressed true moves to the previous box, false to the next; editText1 has no previous
     * and editText4 no next, so those cases do nothing.
     */
    private void handleFocusChange(EditText editText, Boolean isBackPressed) {
        // Runs before any focus move, so filling editText4 reports completion even though focus
        // stays there.
        checkCodeComplete();
        switch (editText.getId()) {
            case R.id.editText1: {
                if (isBackPressed) {
                } else {
                    moveFocus(editText1, editText2);
                }
                break;

            }
            case R.id.editText2: {
                if (isBackPressed) {
                    moveFocus(editText2, editText1);

                } else {
                    moveFocus(editText2, editText3);
                }
                break;
            }
            case R.id.editText3: {
                if (isBackPressed) {
                    moveFocus(editText3, editText2);
                } else {
                    moveFocus(editText3, editText4);
                }
                break;
            }
            case R.id.editText4: {
                if (isBackPressed) {
                    moveFocus(editText4, editText3);
                }
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Reports only the complete case; the false case is sent on deletion from the text watcher.
     */
    private void checkCodeComplete() {
        Boolean isCodeComplete = false;
        if (editText1.getText().length() == MAXIMUM_CHARACTER_LENGTH) {
            if (editText2.getText().length() == MAXIMUM_CHARACTER_LENGTH) {
                if (editText3.getText().length() == MAXIMUM_CHARACTER_LENGTH) {
                    if (editText4.getText().length() == MAXIMUM_CHARACTER_LENGTH) {
                        isCodeComplete = true;
                    }
                }
            }
        }
        if (isCodeComplete) {
            if (listener != null) {
                listener.onActivationCodeChanged(true);
            }
        }
    }

    /**
     * Context is kept for color lookups in the show methods.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.sample_card_top_up_code_view, this, true);
        bindViews();
        editText1.requestFocus();

    }

    private void bindViews() {
        editText1 = (EditText) findViewById(R.id.editText1);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        editText4 = (EditText) findViewById(R.id.editText4);
        // Cleared before the watchers are added, so these setText calls fire none of them.
        editText1.setText("");
        editText2.setText("");
        editText3.setText("");
        editText4.setText("");
        setAllCapsFilter(editText1);
        setAllCapsFilter(editText2);
        setAllCapsFilter(editText3);
        setCodeFilters(editText4);
        editText2.setEnabled(false);
        editText3.setEnabled(false);
        editText4.setEnabled(false);
        successFailureImage = (ImageView) findViewById(R.id.successFailureImageView);
        addTextWatcher(editText1);
        addTextWatcher(editText2);
        addTextWatcher(editText3);
        addTextWatcher(editText4);
        mActivationCodeTextView = (TextView) findViewById(R.id.activationCodeTitleTextView);
    }

    /**
     * When isDefault is true, isSuccess is ignored: icons are hidden and boxes get the plain
     * border.
     */
    private void setBoxStyles(Boolean isSuccess, Boolean isDefault) {
        int views = this.getChildCount();
        // Assumes the inflated layout's root is a RelativeLayout, the first child of this view;
        // another root type fails this cast.
        RelativeLayout container = (RelativeLayout) this.getChildAt(0);
        int childViews = container.getChildCount();
        for (int i = 0; i < container.getChildCount(); i++) {
            View v = container.getChildAt(i);
            // Inside the first LinearLayout, ImageViews show the success or invalid icon and every
            // other child gets the matching border background.
            if (v instanceof LinearLayout) {
                for (int j = 0; j < ((LinearLayout) v).getChildCount(); j++) {
                    View v2 = ((LinearLayout) v).getChildAt(j);
                    if (v2 instanceof ImageView) {
                        if (isDefault) {

                            v2.setVisibility(View.GONE);
                        } else {
                            if (isSuccess) {
                                ((ImageView) v2).setImageResource(R.drawable.ic_topup_successful);
                            } else {
                                ((ImageView) v2).setImageResource(R.drawable.ic_topup_invalid);
                            }
                            v2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (isDefault) {
                            v2.setBackgroundResource(R.drawable.topup_rounded_edges_with_border);
                        } else {
                            if (isSuccess) {
                                v2.setBackgroundResource(R.drawable.topup_rounded_edges_with_success_border);

                            } else {
                                v2.setBackgroundResource(R.drawable.topup_rounded_edges_with_error_border);
                            }
                        }
                    }
                }
                // only the first row of boxes is styled
                return;
            }
        }
    }


    /**
     * Returns the four boxes joined with dashes, for example "ABCD-EFGH-IJKL-MNOP"; boxes that are
     * not full are joined as they stand, and focus is cleared from all of them.
     */
    public String getActivationCode() {
        String activationCode = "";
        activationCode = editText1.getText() + "-" + editText2.getText() + "-" + editText3.getText() + "-" + editText4.getText();
        editText1.clearFocus();
        editText2.clearFocus();
        editText3.clearFocus();
        editText4.clearFocus();
        return activationCode;
    }

    public void clearState() {

    }

    public void showDefaultState() {
        mActivationCodeTextView.setText(R.string.activation_code_title);
        mActivationCodeTextView.setTextColor(ContextCompat.getColor(context, R.color.text_color_primary));
        setBoxStyles(false, true);
        isViewError = false;
    }

    public void showError() {
        mActivationCodeTextView.setText(R.string.activation_code_error_title);
        mActivationCodeTextView.setTextColor(ContextCompat.getColor(context, R.color.topup_activation_code_error_color));
        setBoxStyles(false, false);
        isViewError = true;
    }

    /**
     * After success every box is disabled, so the code can no longer be edited until the boxes are
     * enabled again.
     */
    public void showSuccess() {
        mActivationCodeTextView.setText(R.string.activation_code_success_title);
        mActivationCodeTextView.setTextColor(ContextCompat.getColor(context, R.color.manjalink_sub1));
        setBoxStyles(true, false);
        isViewError = false;
        editText1.setEnabled(false);
        editText2.setEnabled(false);
        editText3.setEnabled(false);
        editText4.setEnabled(false);
    }

    public void setListener(ActivationCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives true once all four boxes hold four characters and false after any deletion.
     */
    public interface ActivationCodeListener {
        void onActivationCodeChanged(Boolean isValid);
    }
}
