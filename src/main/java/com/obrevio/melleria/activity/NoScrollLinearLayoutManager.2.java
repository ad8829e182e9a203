/*
 * Layout manager that reports it cannot scroll vertically, so the RecyclerView never scrolls its
 * rows vertically itself.
 */
package com.obrevio.melleria.activity;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class NoScrollLinearLayoutManager
extends LinearLayoutManager
{
  public boolean canScrollVertically()
  {
    return false;
  }
  
  public NoScrollLinearLayoutManager(Context paramContext)
  {
    super(paramContext);
  }
}
