/*
 * Turns an EditText into a PIN field. Every text change runs onTextChanged, which clears the red
 * error colour when characters are added and hands the text to the listener whenever its length is
 * exactly four. Callers use setError to flag a rejected PIN.
 */
package in.co.ixvoto.watchandearn.CustomUtils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import in.co.ixvoto.watchandearn.R;

/** An EditText for a 4-digit PIN: OnPinEnteredListener hears the PIN once it is complete. */
public class PinEntryEditText extends AppCompatEditText {
    private static final int PIN_LENGTH = 4;
    /**
     * Stays null until it is set, and until then a complete PIN is not reported to anyone.
     */
    private OnPinEnteredListener mOnPinEnteredListener;

    public interface OnPinEnteredListener {
        void onPinEntered(CharSequence str);
    }

    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPinEnteredListener(OnPinEnteredListener listener) {
        mOnPinEnteredListener = listener;
    }

    /** Shows the PIN in red while it is wrong. */
    public void setError(boolean hasError) {
        setTextColor(getResources().getColor(hasError ? R.color.red : R.color.black));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Typing after an error turns the text back to black, while deleting characters leaves it
        // red.
        if (lengthAfter > lengthBefore) {
            setError(false);
        }
        // The length is checked on every change, so the listener fires again each time the text
        // returns to four characters, for example after deleting one digit and typing another.
        // Text that jumps from three to five characters does not fire it.
        if (mOnPinEnteredListener != null && text.length() == PIN_LENGTH) {
            mOnPinEnteredListener.onPinEntered(text);
        }
    }
}
