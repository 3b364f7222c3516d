/*
 * Holds a list row's title and container views for DialogAdapter; both start null until assigned.
 */
package com.cm.launcher;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder
{
  ItemViewHolder(DialogAdapter adapter)
  {
    this.adapter = adapter;
    this.title = null;
    this.container = null;
  }

  final DialogAdapter adapter;
  TextView title;
  LinearLayout container;
}
