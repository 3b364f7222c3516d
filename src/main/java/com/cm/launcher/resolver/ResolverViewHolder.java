/*
 * Caches the title, subtitle and icon views of an inflated row, found by the standard android ids,
 * so ResolverAdapter looks them up once per view rather than on every bind.
 */
package com.cm.launcher.resolver;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ResolverViewHolder
{
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    
    public ResolverViewHolder(final View view) {
        this.title = (TextView)view.findViewById(android.R.id.text1);
        this.subtitle = (TextView)view.findViewById(android.R.id.text2);
        this.icon = (ImageView)view.findViewById(android.R.id.icon);
    }
}
