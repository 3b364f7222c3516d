/*
 * Requests search from the layout with a null argument, reaching the launcher through the listener
 * that created it.
 */
package com.cm.launcher;

final class SearchFeedbackRunnable
  implements Runnable
{
  SearchFeedbackRunnable(SearchFeedbackClickListener searchFeedbackClickListener)
  {
    this.parent = searchFeedbackClickListener;
  }

  final SearchFeedbackClickListener parent;  
  @Override
  public final void run()
  {
    this.parent.launcher.addSearchRequestedFromLayout(null);
  }
}
