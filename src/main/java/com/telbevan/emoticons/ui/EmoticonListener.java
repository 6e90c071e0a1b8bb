/*
 * Callbacks the host activity implements; EmoticonListListFragment calls each after it has copied,
 * shared or stored the change.
 */
package com.telbevan.emoticons.ui;

import com.telbevan.emoticons.model.Emoticon;

/**
 * Receives what the user does with an emoticon in the list.
 */
public interface EmoticonListener {

    void onFavoriteClick(Emoticon emoticon);

    void onEmoticonClick(String emoticon);

    void onEmoticonLongClick(String emoticon);
}
