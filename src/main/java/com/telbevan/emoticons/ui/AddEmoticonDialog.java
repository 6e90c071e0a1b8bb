/*
 * Shows a dialog with a text field whose Save button stores the typed text through
 * FavoritesManager, then runs an optional callback and closes. The host sets the callback with
 * setOnSaved before showing the dialog. onCreateDialog creates the manager and inflates the view,
 * and the Save listener uses both later, when it is clicked.
 */
package com.telbevan.emoticons.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.telbevan.emoticons.R;
import com.telbevan.emoticons.catalog.FavoritesManager;

import java.util.HashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AddEmoticonDialog extends DialogFragment
{
    /**
     * Created in onCreateDialog, so it is non-null whenever the Save listener runs.
     */
    private FavoritesManager favoritesManager;
    /**
     * May stay null; the Save handler checks it before invoking it, so the dialog can save without
     * a callback.
     */
    private Function0<Unit> onSaved;
    private HashMap findViewCache;
    
    /**
     * Clears the view cache only after the base class has torn down the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearFindViewByIdCache();
    }
    
    public final void setOnSaved(final Function0<Unit> onSaved) {
        this.onSaved = onSaved;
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
     * Each of the three getActivity checks throws NullPointerException when the fragment has no
     * activity, so this must run while the fragment is attached.
     */
    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        this.favoritesManager = new FavoritesManager(activity);
        final FragmentActivity builderActivity = this.getActivity();
        if (builderActivity == null) {
            throw new NullPointerException();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(builderActivity);
        final Activity inflaterActivity = this.getActivity();
        if (inflaterActivity == null) {
            throw new NullPointerException();
        }
        final LayoutInflater layoutInflater = inflaterActivity.getLayoutInflater();
        // Inflated with a null parent because the dialog supplies the container through setView;
        // the Save listener keeps this reference to find the text field.
        final View view = layoutInflater.inflate(R.layout.dialog_emoticon_add, null);
        builder.setView(view);
        builder.setTitle(R.string.dialog_emoticon_add_title);
        builder.setMessage(R.string.dialog_emoticon_add_message);
        builder.setPositiveButton(this.getString(R.string.dialog_emoticon_add_save), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                final FavoritesManager favoritesManager = AddEmoticonDialog.this.favoritesManager;
                final EditText editText = (EditText)view.findViewById(R.id.dialog_emoticon_add_et);
                // The field's text is passed as it is, with no trimming or empty check, and the
                // callback runs only after addFavorite returns.
                favoritesManager.addFavorite(editText.getText().toString());
                if (AddEmoticonDialog.this.onSaved != null) {
                    AddEmoticonDialog.this.onSaved.invoke();
                }
                AddEmoticonDialog.this.dismiss();
            }
        });
        // Cancel only dismisses; nothing is stored and onSaved is not called.
        builder.setNegativeButton(this.getString(R.string.dialog_emoticon_add_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                AddEmoticonDialog.this.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        return dialog;
    }
}
