/*
 * Declares no members of its own; all behaviour comes from Callbacks.AdapterBaseListener.
 */
package com.obrevio.melleria.activity;

import support.Callbacks;

public final class LifeTimeGoldEntryAdapter extends Callbacks.AdapterBaseListener {

}
