/*
 * Builds a non-cancelable alert dialog from values set through chained setters, then shows it
 * under a tag that includes the type. Callers use init, the setters they need and
 * setOnClickListener, then show. onCreateDialog reads the fields only when the fragment creates
 * its dialog, so every setter must run before show.
 */
package com.example.common.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Prompt with a title, an icon, a message and up to two buttons: only the buttons given a text
 * show. Yes calls clickYes, no calls clickNo.
 */
public class CommonDialogFragment extends DialogFragment {
    /**
     * Used only to build the fragment tag in show, so dialogs of different types get different
     * tags.
     */
    private int type;
    private String title, content, yes, no;
    private int image;
    private OnYesOrNoListener listener;

    public static CommonDialogFragment init() {
        return new CommonDialogFragment();
    }

    public CommonDialogFragment setType(int type) {
        this.type = type;
        return this;
    }

    public CommonDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialogFragment setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialogFragment setImage(int image) {
        this.image = image;
        return this;
    }

    public CommonDialogFragment setShowYes(String yes) {
        this.yes = yes;
        return this;
    }

    public CommonDialogFragment setShowNo(String no) {
        this.no = no;
        return this;
    }

    public CommonDialogFragment setOnClickListener(OnYesOrNoListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager) {
        // Tag example: type 2 gives "CommonDialogFragment2".
        show(manager, "CommonDialogFragment" + type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(content).setIcon(image);
        // A null text leaves that button out. When a text is set, a listener must be set too,
        // because the click calls it directly.
        if (yes != null) {
            builder.setPositiveButton(yes, (dialog, which) -> listener.clickYes());
        }
        if (no != null) {
            builder.setNegativeButton(no, (dialog, which) -> listener.clickNo());
        }
        // Back presses and taps outside do not dismiss it, so the user has to close it with a
        // button.
        setCancelable(false);
        return builder.create();
    }

    public interface OnYesOrNoListener {
        void clickYes();

        void clickNo();
    }
}
