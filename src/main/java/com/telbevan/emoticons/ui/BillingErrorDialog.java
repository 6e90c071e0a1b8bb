/*
 * Shows a fixed billing error alert whose single button dismisses it. MainActivity shows it when
 * the billing connection cannot be set up.
 */
package com.telbevan.emoticons.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.telbevan.emoticons.R;

import java.util.HashMap;

public final class BillingErrorDialog extends DialogFragment
{
    private HashMap findViewCache;
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFindViewByIdCache();
    }
    
    /**
     * Called from onDestroyView; does nothing while the cache is null.
     */
    public void clearFindViewByIdCache() {
        final HashMap findViewCache = this.findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
    
    /**
     * Needs an attached context; without one this throws NullPointerException before any dialog is
     * built.
     */
    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final Context context = this.getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.billing_error_title);
        builder.setMessage(R.string.billing_error_message);
        // The only button is set as the negative one and just dismisses, so the dialog offers no
        // other action.
        builder.setNegativeButton(R.string.billing_error_button, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                BillingErrorDialog.this.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        return dialog;
    }
}
