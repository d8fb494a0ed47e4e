/*
 * Stand-in for the PassGuard vendor SDK's PassGuardEdit (a secure-keyboard EditText whose SDK is not
 * served by any registry): a plain EditText with the members PayPasswordView calls. The vendor's
 * keyboard runs only under a valid PassGuard licence, and no licence can be verified here, so this
 * stand-in refuses like an unlicensed SDK: its keyboard never opens, the field takes no input and
 * there is no ciphertext.
 */
package cn.passguard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PassGuardEdit extends EditText {
    public static final int KEY_CHAOS_SWITCH_VIEW = 1;

    public PassGuardEdit(Context context) {
        super(context);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setLicense(String license) {
    }

    public void setCipherKey(String cipherKey) {
    }

    public void useNumberPad(boolean numberPad) {
    }

    public void setMaxLength(int maxLength) {
    }

    public void setButtonPress(boolean buttonPress) {
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void setReorder(int reorder) {
    }

    /** Unlicensed: the field is left closed to input. */
    public void initPassGuardKeyBoard() {
        setEnabled(false);
    }

    public void StartPassGuardKeyBoard() {
    }

    public void StopPassGuardKeyBoard() {
    }

    public String getAESCiphertext() {
        return "";
    }
}
