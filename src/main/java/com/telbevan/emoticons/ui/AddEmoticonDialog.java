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

public final class AddEmoticonDialog extends DialogFragment
{
    private FavoritesManager favoritesManager;
    private e.f.a.a_2<e.e_2> onSaved;
    private HashMap findViewCache;
    
    @Override
    public void Q() {
        super.Q();
        this.clearFindViewByIdCache();
    }
    
    public final void setOnSaved(final e.f.a.a_2<e.e_2> onSaved) {
        this.onSaved = onSaved;
    }
    
    public void clearFindViewByIdCache() {
        final HashMap findViewCache = this.findViewCache;
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }
    
    @Override
    public Dialog onCreateDialog(final Bundle bundle) {
        final FragmentActivity activity = this.f();
        if (activity == null) {
            throw new NullPointerException();
        }
        this.favoritesManager = new FavoritesManager(activity);
        final FragmentActivity builderActivity = this.f();
        if (builderActivity == null) {
            throw new NullPointerException();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(builderActivity);
        final Activity inflaterActivity = this.f();
        if (inflaterActivity == null) {
            throw new NullPointerException();
        }
        final LayoutInflater layoutInflater = inflaterActivity.getLayoutInflater();
        final View inflate = layoutInflater.inflate(R.layout.dialog_emoticon_add, null);
        builder.b(inflate);
        builder.b(R.string.dialog_emoticon_add_title);
        builder.a(R.string.dialog_emoticon_add_message);
        builder.b(this.a(R.string.dialog_emoticon_add_save), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                final FavoritesManager favoritesManager = AddEmoticonDialog.this.favoritesManager;
                final EditText editText = (EditText)inflate.findViewById(R.id.dialog_emoticon_add_et);
                favoritesManager.addFavorite(editText.getText().toString());
                AddEmoticonDialog.this.onSaved.a();
                AddEmoticonDialog.this.l0();
            }
        });
        builder.a(this.a(R.string.dialog_emoticon_add_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                AddEmoticonDialog.this.l0();
            }
        });
        final AlertDialog dialog = builder.a();
        return dialog;
    }
}
