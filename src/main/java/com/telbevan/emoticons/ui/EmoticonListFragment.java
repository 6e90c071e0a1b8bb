/*
 * Shows one category as a flat LinearLayout with no adapter: a header TextView for each
 * subcategory, then one inflated row per emoticon, all added in order. Each row wires three
 * actions: tapping the text copies it, a long press shares it, and the star checkbox stores or
 * drops it through FavoritesManager. Every action then reports to the host, which onAttach
 * requires to implement EmoticonListener. The emoticon objects come from the parcel in the
 * arguments, so newInstance is the expected way to make one.
 */
package com.telbevan.emoticons.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telbevan.emoticons.R;
import com.telbevan.emoticons.catalog.FavoritesManager;
import com.telbevan.emoticons.model.Emoticon;
import com.telbevan.emoticons.model.EmoticonCategory;
import com.telbevan.emoticons.model.EmoticonSubCategory;

/**
 * Lists each subcategory's name followed by its emoticons. The category travels in the
 * arguments, so the list is rebuilt the same after a re-creation.
 */
public class EmoticonListFragment extends Fragment {

    private static final String ARG_CATEGORY = "category";

    private EmoticonListener listener;
    private FavoritesManager favoritesManager;

    public static EmoticonListFragment newInstance(final EmoticonCategory emoticonCategory) {
        final EmoticonListFragment fragment = new EmoticonListFragment();
        final Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_CATEGORY, emoticonCategory);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement EmoticonListener; the cast
        // happens before any view exists, so every click handler can rely on listener being set.
        this.listener = (EmoticonListener) context;
        this.favoritesManager = new FavoritesManager(context);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_emoticon_list, container, false);
        final LinearLayout list = (LinearLayout) view.findViewById(R.id.emoticon_list);
        // Arguments are set only by newInstance; a fragment made with the bare constructor has
        // none, and this line then throws NullPointerException.
        final EmoticonCategory category = this.getArguments().getParcelable(ARG_CATEGORY);
        for (final EmoticonSubCategory subCategory : category.getEmoticonSubCategoryList()) {
            // Inflated with attachToRoot false so the layout params come from list, then added by
            // hand to keep headers and rows in order.
            final TextView name = (TextView) inflater.inflate(R.layout.item_subcategory, list, false);
            name.setText(subCategory.getName());
            list.addView(name);
            for (final Emoticon emoticon : subCategory.getEmoticonList()) {
                list.addView(this.createEmoticonRow(inflater, list, emoticon));
            }
        }
        return view;
    }

    private View createEmoticonRow(final LayoutInflater inflater, final ViewGroup list, final Emoticon emoticon) {
        final View row = inflater.inflate(R.layout.item_emoticon, list, false);
        final TextView text = (TextView) row.findViewById(R.id.emoticon_text);
        final CheckBox favorite = (CheckBox) row.findViewById(R.id.emoticon_favorite);
        text.setText(emoticon.getEmoticon());
        favorite.setChecked(emoticon.isFavorite());
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                EmoticonListFragment.this.copy(emoticon.getEmoticon());
            }
        });
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                EmoticonListFragment.this.share(emoticon.getEmoticon());
                // Returning true consumes the long press, so the click listener does not also
                // copy.
                return true;
            }
        });
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The CheckBox has already toggled itself when the click arrives, so isChecked is
                // the new state the user chose.
                EmoticonListFragment.this.toggleFavorite(emoticon, favorite.isChecked());
            }
        });
        return row;
    }

    private void copy(final String emoticon) {
        final ClipboardManager clipboard = (ClipboardManager) this.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The emoticon serves as both the clip's label and its text.
        clipboard.setPrimaryClip(ClipData.newPlainText(emoticon, emoticon));
        Toast.makeText(this.getContext(), R.string.emoticon_copied, Toast.LENGTH_SHORT).show();
        // The host is told only after the clip is set and the toast shown.
        this.listener.onEmoticonClick(emoticon);
    }

    private void share(final String emoticon) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, emoticon);
        intent.setType("text/plain");
        this.startActivity(intent);
        this.listener.onEmoticonLongClick(emoticon);
    }

    /**
     * Storage is updated first, then the in-memory Emoticon, then the host, so the listener sees a
     * flag that already matches FavoritesManager. Example: unchecking (^_^) removes it from
     * storage, sets its flag false and passes that object on.
     */
    private void toggleFavorite(final Emoticon emoticon, final boolean favorite) {
        if (favorite) {
            this.favoritesManager.addFavorite(emoticon.getEmoticon());
        } else {
            this.favoritesManager.removeFavorite(emoticon.getEmoticon());
        }
        emoticon.setFavorite(favorite);
        this.listener.onFavoriteClick(emoticon);
    }
}
