package com.zalvetia.android.social;

import android.content.Context;

/**
 * Lifecycle contract: create and destroy may throw IllegalStateException when called in the wrong
 * state.
 */
public interface Engine
{
  /** Returns true if the Engine has been started, false otherwise. */
  public abstract boolean isCreated();
  
  /** Starts the Engine. */
  public abstract void create(Context context) throws IllegalStateException;
  
  /** Stops the Engine. */
  public abstract void destroy() throws IllegalStateException;

}
